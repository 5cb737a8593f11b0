/*
 * Forwards each ApiError unchanged to the fragment, which does all the handling. The handler holds
 * a strong reference to the fragment for as long as the handler itself is reachable.
 */
package unnamed;

import com.alvebex.park.fragment.IdentityAuthDeepFragment;

/**
 * Routes photo-authentication request errors to the fragment's onAuthFailed.
 */
public final class IdentityAuthErrorHandler implements ErrorAwareConsumer {
    public final IdentityAuthDeepFragment fragment;

    public IdentityAuthErrorHandler(IdentityAuthDeepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError error) {
        fragment.onAuthFailed(error);
    }
}
