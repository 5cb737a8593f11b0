/*
 * Handles a failed order-list request by posting a failed PaymentListEvent for the stored tab and
 * page with a network-error message, then logging the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * error handle
 */
public final class OrderListErrorHandler implements ErrorAwareConsumer {

    /**
     * Captured when the request is made so the failure event reaches the right tab and page.
     */
    public final int tabType;
    public final int pageNo;

    public OrderListErrorHandler(int tabType, int pageNo) {
        this.tabType = tabType;
        this.pageNo = pageNo;
    }

    @Override
    public final void onError(ApiError apiError) {
        EventBus.getDefault().post(PaymentListEvent.tab(tabType).fail("网络错误，请稍后重试").setPageNo(pageNo));
        Log.e("OrderManager.tryRequestOrderList error", apiError.getThrowable());
    }
}
