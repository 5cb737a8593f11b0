/*
 * Error callback that hands each ApiError unchanged to the held RegisterFragment's
 * onRegisterFailed and does nothing else itself.
 */
package unnamed;

import com.alvebex.park.fragment.RegisterFragment;

public final class RegisterErrorHandler implements ErrorAwareConsumer {
    public final RegisterFragment fragment;

    public RegisterErrorHandler(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError err) {
        fragment.onRegisterFailed(err);
    }
}
