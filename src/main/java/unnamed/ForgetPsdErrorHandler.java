/*
 * Forwards an API error from the password-change request to the given ForgetPsdFragment's
 * onModifyPsdError, with no handling of its own.
 */
package unnamed;

import com.alvebex.park.fragment.ForgetPsdFragment;

public final class ForgetPsdErrorHandler implements ErrorAwareConsumer {
    public final ForgetPsdFragment fragment;

    public ForgetPsdErrorHandler(ForgetPsdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError error) {
        fragment.onModifyPsdError(error);
    }
}
