/*
 * Shared stateless handler that only logs the throwable; it posts no event, so subscribers hear
 * nothing of the failure.
 */
package unnamed;

import com.alvebex.core.Log;

public final class NewsListErrorHandler implements ErrorAwareConsumer {
    public static final NewsListErrorHandler INSTANCE = new NewsListErrorHandler();

    @Override
    public void onError(ApiError error) {
        Log.e("UserSettingManager.tryRequestNewsList error", error.getThrowable());
    }
}
