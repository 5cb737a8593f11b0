/*
 * Passes request errors, wrapped as ApiError, to the share-buy fragment's onBcPriceError handler.
 */
package unnamed;

import com.alvebex.park.fragment.share.ShareBuyFragment;

public final class ShareBuyErrorConsumer implements ErrorAwareConsumer {
    public final ShareBuyFragment shareBuyFragment;

    public ShareBuyErrorConsumer(ShareBuyFragment shareBuyFragment) {
        this.shareBuyFragment = shareBuyFragment;
    }

    @Override
    public final void onError(ApiError error) {
        this.shareBuyFragment.onBcPriceError(error);
    }
}
