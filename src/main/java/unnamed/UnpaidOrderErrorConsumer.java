package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class UnpaidOrderErrorConsumer implements ErrorAwareConsumer {
    public final int pageNo;
    public final boolean isTemp;

    /**
     * pageNo and isTemp are copied into the failure event, so subscribers can tell which order
     * list and page failed.
     */
    public UnpaidOrderErrorConsumer(int pageNo, boolean isTemp) {
        this.pageNo = pageNo;
        this.isTemp = isTemp;
    }

    @Override
    public final void onError(ApiError error) {
        EventBus.getDefault().post(ToPayOrderListEvent.fail("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5").setPageNo(this.pageNo).setIsTemp(this.isTemp));
        Log.e("InvoiceManager.tryRequestToPayOrderList error", error.getThrowable());
    }
}
