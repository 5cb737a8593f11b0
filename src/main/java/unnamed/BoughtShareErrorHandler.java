/*
 * Handles a failed bought-share request by dismissing through the fragment first, then logging the
 * error's throwable, then showing a generic error toast.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.share.BoughtShareListFragment;

public final class BoughtShareErrorHandler implements ErrorAwareConsumer {

    /**
     * The list page whose dialog this handler closes.
     */
    public final BoughtShareListFragment fragment;

    public BoughtShareErrorHandler(BoughtShareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.dismiss();
        Log.e("BoughtShareListFragment.onClick error", apiError.getThrowable());
        ActivityUtil.toastError();
    }
}
