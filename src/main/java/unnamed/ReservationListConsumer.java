/*
 * Handles the JSON body of one reservation-list page for one tab. A logout code posts a logout
 * event. Code 200 parses the reservations, refreshes the tab's cached rows on page 1 and posts a
 * success event. Any other code posts a failure event with the server message.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.entity.Reservation;
import com.alvebex.park.manager.ReservationManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReservationListConsumer implements Consumer<String> {
    public final ReservationManager reservationManager;
    public final int pageNo;
    public final int tab;

    public ReservationListConsumer(ReservationManager reservationManager,
                                   int pageNo,
                                   int tab) {
        this.reservationManager = reservationManager;
        this.pageNo = pageNo;
        this.tab = tab;
    }

    @Override
    public final void accept(String body) throws JSONException {
        Log.d("ReservationManager.tryRequestReservationList body:" + body);
        JSONObject object = new JSONObject(body);
        // optInt yields 0 when "code" is missing, which falls through to the failure branch unless
        // AppConfig treats 0 as a logout code.
        int code = object.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            List<Reservation> list = JsonUtils.parseListData(object.optJSONObject("data").optString("data"), Reservation.class);
            // the first page replaces the cached reservations of this tab
            if (pageNo == 1) {
                // Deleting first drops cached rows that are absent from the new page, which
                // insert-or-replace alone would leave in place. Later pages are only posted, not
                // cached.
                reservationManager.getDao().deleteInTx(reservationManager.loadReservationByTab(tab));
                reservationManager.getDao().insertOrReplaceInTx(list);
            }
            EventBus.getDefault().post(TabResultEvent.tab(tab).success().setPageNo(pageNo).setList(list));
        } else {
            EventBus.getDefault().post(TabResultEvent.tab(tab).fail(object.optString("message")).setPageNo(pageNo));
        }
    }
}
