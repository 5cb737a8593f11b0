/*
 * Adapts the fragment's onUploadFailed callback to the ErrorAwareConsumer interface, so each
 * ApiError handed to onError reaches the fragment unchanged.
 */
package unnamed;

import com.alvebex.park.fragment.IdentityAuthDeepFragment;

public final class IdentityAuthErrorHandler2 implements ErrorAwareConsumer {
    public final IdentityAuthDeepFragment fragment;

    public IdentityAuthErrorHandler2(IdentityAuthDeepFragment identityAuthDeepFragment) {
        this.fragment = identityAuthDeepFragment;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.fragment.onUploadFailed(apiError);
    }
}
