/*
 * Shared handler with no state that only logs the failed request's throwable under a fixed tag.
 */
package unnamed;

import com.alvebex.core.Log;

public final class BannerListErrorHandler implements ErrorAwareConsumer {
    public static final BannerListErrorHandler INSTANCE = new BannerListErrorHandler();

    @Override
    public void onError(ApiError error) {
        Log.e("UserSettingManager.tryRequestBannerList error", error.getThrowable());
    }
}
