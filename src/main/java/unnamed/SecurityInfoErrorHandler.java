/*
 * Shared, stateless handler exposed as INSTANCE that only logs the throwable of a failed user-info
 * request; both accept overloads route through ErrorConsumerHelper with this handler.
 */
package unnamed;

import com.alvebex.core.Log;

public final class SecurityInfoErrorHandler implements ErrorAwareConsumer {

    public static final SecurityInfoErrorHandler INSTANCE = new SecurityInfoErrorHandler();

    @Override
    public final void onError(ApiError apiError) {
        Log.e("JSecurityManager.tryRequestUserInfo error", apiError.getThrowable());
    }

    @Override
    public void accept(Object o) {
        ErrorConsumerHelper.accept(this, o);
    }

    @Override
    public void accept(Throwable e) {
        ErrorConsumerHelper.accept(this, e);
    }
}
