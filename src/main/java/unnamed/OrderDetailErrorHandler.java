/*
 * Handles a failed request by posting a failed PaymentEvent with a fixed network-error message on
 * the default EventBus and logging the throwable. It keeps no state, so the shared INSTANCE can
 * serve every call.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class OrderDetailErrorHandler implements ErrorAwareConsumer {
    public static final OrderDetailErrorHandler INSTANCE = new OrderDetailErrorHandler();

    public OrderDetailErrorHandler() {
    }

    @Override
    public final void onError(ApiError apiError) {
        EventBus.getDefault().post(PaymentEvent.fail("网络错误，请稍后重试"));
        Log.e("OrderManager.tryRequestOrderDetail error", apiError.getThrowable());
    }
}
