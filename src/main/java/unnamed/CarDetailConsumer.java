/*
 * Parses a car detail response body and posts one EventBus event. A code AppConfig flags means
 * logout, code 200 means the parsed Car, and anything else means a failure carrying the message.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.entity.Car;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class CarDetailConsumer implements Consumer {
    public static final CarDetailConsumer INSTANCE = new CarDetailConsumer();

    @Override
    public final void accept(Object obj) throws JSONException {
        // The stream must emit String bodies; anything else fails this cast, and text that is not
        // JSON throws JSONException.
        String body = (String) obj;
        Log.d("CarManager.tryRequestCarDetail body:" + body);
        JSONObject json = new JSONObject(body);
        // optInt gives 0 when code is missing. The logout check runs before the 200 check, so a
        // flagged code is never treated as success.
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            EventBus.getDefault().post(FailEventFactory.success(JsonUtils.parseData(json.optString("data"), Car.class)));
        } else {
            EventBus.getDefault().post(FailEventFactory.fail(json.optString("message")));
        }
    }
}
