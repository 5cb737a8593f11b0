/*
 * Stateless shared error callback for the identity auth request; it passes the ApiError to
 * CommonUtil.logError with a fixed tag.
 */
package unnamed;

import com.alvebex.park.fragment.IdentityAuthFragment;

public final class IdentityAuthErrorHandler3 implements ErrorAwareConsumer {
    public static final IdentityAuthErrorHandler3 INSTANCE = new IdentityAuthErrorHandler3();

    @Override
    public final void onError(ApiError apiError) {
        int i = IdentityAuthFragment.DEFAULT_CODE;
        CommonUtil.logError(apiError, "IdentityAuthFragment.toAuth error");
    }
}
