package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class UnpaidOrderErrorConsumer implements ErrorAwareConsumer {
    public final boolean isTemp;

    /**
     * isTemp is copied into the failure event, so subscribers can tell which order list failed.
     */
    public UnpaidOrderErrorConsumer(boolean isTemp) {
        this.isTemp = isTemp;
    }

    @Override
    public final void onError(ApiError error) {
        EventBus.getDefault().post(ToPayOrderListEvent.fail("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5").setIsTemp(this.isTemp));
        Log.e("InvoiceManager.tryRequestToPayOrderList error", error.getThrowable());
    }
}
