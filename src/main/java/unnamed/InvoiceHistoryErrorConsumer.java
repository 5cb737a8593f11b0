/*
 * Single stateless handler for invoice-history errors. It posts a failure result with a fixed
 * message on the default EventBus, then logs the underlying throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class InvoiceHistoryErrorConsumer implements ErrorAwareConsumer {
    public static final InvoiceHistoryErrorConsumer instance = new InvoiceHistoryErrorConsumer();

    @Override
    public final void onError(ApiError error) {
        EventBus.getDefault().post(InvoiceHistoryResult.fail("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"));
        Log.e("InvoiceManager.tryRequestInvoiceHistoryList error", error.getThrowable());
    }
}
