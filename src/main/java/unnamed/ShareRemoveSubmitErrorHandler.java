/*
 * Passes each ApiError straight to ShareRemoveFragment.onToRemoveError, keeping a final reference
 * to that fragment for as long as the handler lives.
 */
package unnamed;

import com.alvebex.park.fragment.share.ShareRemoveFragment;

public final class ShareRemoveSubmitErrorHandler implements ErrorAwareConsumer {
    public final ShareRemoveFragment fragment;

    public ShareRemoveSubmitErrorHandler(ShareRemoveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError error) {
        fragment.onToRemoveError(error);
    }
}
