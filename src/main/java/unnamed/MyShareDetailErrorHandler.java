/*
 * Routes any ApiError passed to onError straight to the fragment's onInitDetailFailure, adapting
 * that callback to the ErrorAwareConsumer interface.
 */
package unnamed;

import com.alvebex.park.fragment.share.MyShareDetailFragment;

public final class MyShareDetailErrorHandler implements ErrorAwareConsumer {
    public final MyShareDetailFragment fragment;

    public MyShareDetailErrorHandler(MyShareDetailFragment myShareDetailFragment) {
        this.fragment = myShareDetailFragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.onInitDetailFailure(apiError);
    }
}
