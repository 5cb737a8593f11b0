/*
 * Forwards a failed request's ApiError to the owning IdentityStatusFragment, which shows it
 * through showDetailError; the handler keeps no other state.
 */
package unnamed;

import com.alvebex.park.fragment.IdentityStatusFragment;

/**
 * error handle
 */


public final class IdentityStatusErrorHandler implements ErrorAwareConsumer {

    public final IdentityStatusFragment fragment;

    public IdentityStatusErrorHandler(IdentityStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.showDetailError(apiError);
    }
}
