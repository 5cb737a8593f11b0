/*
 * Error callback that forwards each ApiError unchanged to the held ShareRemoveFragment's
 * onInitDetailError.
 */
package unnamed;

import com.alvebex.park.fragment.share.ShareRemoveFragment;

public final class ShareRemoveErrorHandler implements ErrorAwareConsumer {
    public final ShareRemoveFragment fragment;

    public ShareRemoveErrorHandler(ShareRemoveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError err) {
        fragment.onInitDetailError(err);
    }
}
