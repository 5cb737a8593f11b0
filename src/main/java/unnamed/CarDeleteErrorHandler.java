/*
 * Handles a failed car-delete request by posting a failed ActionResultEvent with an empty message
 * on the default EventBus, then logging the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * error handle
 */
public final class CarDeleteErrorHandler implements ErrorAwareConsumer {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final CarDeleteErrorHandler instance = new CarDeleteErrorHandler();

    @Override
    public final void onError(ApiError apiError) {
        EventBus.getDefault().post(ActionResultEvent.fail(""));
        Log.e("CarManager.tryRequestDeleteCar error", apiError.getThrowable());
    }
}
