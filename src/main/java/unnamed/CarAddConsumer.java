/*
 * Consumes the response string of an add-car request and branches three ways. A logout code posts
 * a logout event. Code 200 reloads page 1 of the car list and posts a success result. Any other
 * code posts a failure carrying the response's message field.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.manager.CarManager;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class CarAddConsumer implements Consumer {
    public final CarManager carManager;

    public CarAddConsumer(CarManager carManager) {
        this.carManager = carManager;
    }

    @Override
    public final void accept(Object obj) throws JSONException {
        String body = (String) obj;
        Log.d("CarManager.tryRequestAdd body:" + body);
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            // Reloading from page 1 lets the list pick up the car that was just added.
            carManager.tryRequestCarList(1);
            EventBus.getDefault().post(BooleanResultEvent.success());
        } else {
            EventBus.getDefault().post(BooleanResultEvent.fail(json.optString("message")));
        }
    }
}
