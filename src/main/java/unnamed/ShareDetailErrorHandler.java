/*
 * Passes each ApiError straight to MyShareDetailFragment.onToCloseFailure, keeping a final
 * reference to that fragment for as long as the handler lives.
 */
package unnamed;

import com.alvebex.park.fragment.share.MyShareDetailFragment;

public final class ShareDetailErrorHandler implements ErrorAwareConsumer {
    public final MyShareDetailFragment fragment;

    public ShareDetailErrorHandler(MyShareDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError error) {
        fragment.onToCloseFailure(error);
    }
}
