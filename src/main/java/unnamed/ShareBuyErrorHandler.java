/*
 * Forwards an API error to the share-buy fragment's to-pay error handler, holding that fragment
 * for as long as the handler lives.
 */
package unnamed;

import com.alvebex.park.fragment.share.ShareBuyFragment;

public final class ShareBuyErrorHandler implements ErrorAwareConsumer {
    public final ShareBuyFragment fragment;

    public ShareBuyErrorHandler(ShareBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError error) {
        fragment.onToPayError(error);
    }
}
