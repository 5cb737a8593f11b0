/*
 * Reports a failed reservation-list request. It posts a failure event for the tab with a fixed
 * message and the page number, then logs the throwable. Both values are fixed at construction.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class ReservationListErrorConsumer implements ErrorAwareConsumer {
    public final int pageNo;
    public final int tab;

    /**
     * Arguments come as tab then page number, the reverse of the field order.
     */
    public ReservationListErrorConsumer(int tab, int pageNo) {
        this.tab = tab;
        this.pageNo = pageNo;
    }

    @Override
    public final void onError(ApiError error) {
        EventBus.getDefault().post(TabResultEvent.tab(this.tab)
                .fail("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5").setPageNo(this.pageNo));
        Log.e("ReservationManager.tryRequestReservationList error", error.getThrowable());
    }
}
