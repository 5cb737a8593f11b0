/*
 * Shared stateless error handler. It first posts a failed GenericResultEvent with a fixed network
 * error message, then logs the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class InvoiceHeaderErrorHandler2 implements ErrorAwareConsumer {
    public static final InvoiceHeaderErrorHandler2 instance = new InvoiceHeaderErrorHandler2();

    @Override
    public final void onError(ApiError err) {
        EventBus.getDefault().post(GenericResultEvent.fail("网络错误，请稍后重试"));
        Log.e("InvoiceManager.tyrRequestAddOrModifyInvoiceHeader error", err.getThrowable());
    }
}
