/*
 * Handles a failed add-share request by dismissing the fragment, showing a generic error toast,
 * and logging the error's throwable under a fixed tag.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.share.AddShareFragment3;

public final class AddShareErrorHandler implements ErrorAwareConsumer {
    public final AddShareFragment3 fragment;

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.dismiss();
        ActivityUtil.toastError();
        Log.e("AddShareFragment3.toAdd error", apiError.getThrowable());
    }

    public AddShareErrorHandler(AddShareFragment3 fragment) {
        this.fragment = fragment;
    }
}
