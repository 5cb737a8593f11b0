/*
 * Forwards API errors from an upload request to the add-car fragment, which decides how to report
 * them.
 */
package unnamed;

import com.alvebex.park.fragment.AddCarFragment;

public final class AddCarErrorHandler implements ErrorAwareConsumer {
    public final AddCarFragment fragment;

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.onUploadError(apiError);
    }

    public AddCarErrorHandler(AddCarFragment addCarFragment) {
        this.fragment = addCarFragment;
    }
}
