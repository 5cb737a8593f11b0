/*
 * Shared error consumer for car-list requests. Both accept overloads delegate to
 * ErrorConsumerHelper with this handler, and onError posts a failed CarListEvent with a fixed
 * message and logs the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class CarListErrorHandler implements ErrorAwareConsumer {

    /**
     * Holds no state, so one instance serves every subscriber.
     */
    public static final CarListErrorHandler INSTANCE = new CarListErrorHandler();

    @Override
    public final void onError(ApiError error) {
        EventBus.getDefault().post(CarListEvent.fail("网络错误，请稍后重试"));
        Log.e("CarManager.tryRequestCarList error", error.getThrowable());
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
