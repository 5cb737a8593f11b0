/*
 * Handles the response body of a reservation cancel request. Logout codes post a logout event,
 * code 200 makes ReservationManager reload the reservation list twice, and any other code toasts
 * the server message on the current top activity.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.manager.ReservationManager;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReservationCancelConsumer implements Consumer {
	public final ReservationManager reservationManager;

	public ReservationCancelConsumer(final ReservationManager reservationManager) {
		this.reservationManager = reservationManager;
	}

	@Override
	public final void accept(Object p) throws JSONException {
		String body = (String) p;
		Log.d("ReservationManager.tryRequestCancelReservation body:" + body);
		JSONObject object = new JSONObject(body);
		int code = object.optInt("code");
		if (AppConfig.isShouldLogout(code)) {
			CommonUtil.postLogoutEvent(true, EventBus.getDefault());
		} else if (code == 200) {
			// Both reloads pass 1 as the first argument and differ only in the second, 1 then 2,
			// so two requests go out after each successful cancel.
			reservationManager.tryRequestReservationList(1, 1);
			reservationManager.tryRequestReservationList(1, 2);
		} else {
			ToastUtils.showShort(AppBaseActivity.getTopActivity(), object.optString("message"));
		}
	}
}
