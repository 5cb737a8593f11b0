/*
 * Shared, stateless error callback for the car detail request: it posts a failure event with an
 * empty message on EventBus, then logs the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class CarDetailErrorHandler implements ErrorAwareConsumer {
    public static final CarDetailErrorHandler INSTANCE = new CarDetailErrorHandler();

    @Override
    public final void onError(ApiError apiError) {
        EventBus.getDefault().post(FailEventFactory.fail(""));
        Log.e("CarManager.tryRequestCarDetail error", apiError.getThrowable());
    }
}
