/*
 * Consumes the response string of a delete request and reports through ActionResultEvent. A logout
 * code posts a logout event. Code 200 reloads car-list page 1 and posts success. Anything else
 * posts a failure with the response's message.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.manager.CarManager;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteNoPassCarConsumer implements Consumer {
    public final CarManager carManager;

    public DeleteNoPassCarConsumer(CarManager carManager) {
        this.carManager = carManager;
    }

    @Override
    public final void accept(Object obj) throws JSONException {
        String body = (String) obj;
        Log.d("CarManager.tryRequestDeleteNoPassCar body:" + body);
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            carManager.tryRequestCarList(1);
            EventBus.getDefault().post(ActionResultEvent.success());
        } else {
            // optString gives an empty string when the message field is absent, so the failure
            // event still carries non-null text.
            EventBus.getDefault().post(ActionResultEvent.fail(json.optString("message")));
        }
    }
}
