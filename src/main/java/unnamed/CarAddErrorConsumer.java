/*
 * Shared error consumer for the car-add request: it posts a failed BooleanResultEvent with fixed
 * network-error text, then logs the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class CarAddErrorConsumer implements ErrorAwareConsumer {
    public static final CarAddErrorConsumer INSTANCE = new CarAddErrorConsumer();

    @Override
    public final void onError(ApiError e) {
        EventBus.getDefault().post(BooleanResultEvent.fail("网络错误，请稍后重试"));
        Log.e("CarManager.tryRequestAdd error", e.getThrowable());
    }
}
