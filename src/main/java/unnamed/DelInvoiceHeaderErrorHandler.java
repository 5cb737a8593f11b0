/*
 * Handles a failed invoice-header delete by posting a failed OperationResultEvent with a
 * network-error message on the default EventBus, then logging the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * error handle
 */
public final class DelInvoiceHeaderErrorHandler implements ErrorAwareConsumer {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final DelInvoiceHeaderErrorHandler instance = new DelInvoiceHeaderErrorHandler();

    @Override
    public final void onError(ApiError apiError) {
        EventBus.getDefault().post(OperationResultEvent.fail("网络错误，请稍后重试"));
        Log.e("InvoiceManager.tryRequestDelInvoiceHeader error", apiError.getThrowable());
    }
}
