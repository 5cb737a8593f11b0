/*
 * Shared, stateless handler that only logs the ApiError's throwable under the
 * JSecurityManager.tryRequestAddUserActive message.
 */
package unnamed;

import com.alvebex.core.Log;

public final class UserActiveErrorLogger implements ErrorAwareConsumer {
    public static final UserActiveErrorLogger INSTANCE = new UserActiveErrorLogger();

    @Override
    public final void onError(ApiError it) {
        Log.e("JSecurityManager.tryRequestAddUserActive error", it.getThrowable());
    }
}
