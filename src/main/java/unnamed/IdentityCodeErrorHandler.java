/*
 * On a failed identity-code request, posts a failure OperationResultEvent2 with a fixed
 * network-error message and logs the error's throwable, using a single shared stateless instance.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class IdentityCodeErrorHandler implements ErrorAwareConsumer {
    public static final IdentityCodeErrorHandler instance = new IdentityCodeErrorHandler();

    @Override
    public final void onError(ApiError error) {
        EventBus.getDefault().post(OperationResultEvent2.fail("网路错误，请稍后重试！"));
        Log.e("JSecurityManager.tryRequestIdentityCode error", error.getThrowable());
    }
}
