/*
 * Shared singleton error handler that posts a failed InvoiceResultEvent with a fixed message on
 * the default EventBus, then logs the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class InvoiceHeaderErrorHandler implements ErrorAwareConsumer {
    public static final InvoiceHeaderErrorHandler INSTANCE = new InvoiceHeaderErrorHandler();

    @Override
    public final void onError(ApiError err) {
        EventBus.getDefault().post(InvoiceResultEvent.fail("网络错误，请稍后重试"));
        Log.e("InvoiceManager.tyrRequestInvoiceHeader error", err.getThrowable());
    }
}
