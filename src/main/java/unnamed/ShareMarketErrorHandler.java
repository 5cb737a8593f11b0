/*
 * Error callback that passes each ApiError unchanged to the held ShareMarketDetailFragment's
 * onDetailRequestFailed and does nothing more.
 */
package unnamed;

import com.alvebex.park.fragment.share.ShareMarketDetailFragment;

public final class ShareMarketErrorHandler implements ErrorAwareConsumer {
    public final ShareMarketDetailFragment fragment;

    public ShareMarketErrorHandler(ShareMarketDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError err) {
        fragment.onDetailRequestFailed(err);
    }
}
