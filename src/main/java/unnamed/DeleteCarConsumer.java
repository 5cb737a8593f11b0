package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.manager.CarManager;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteCarConsumer implements Consumer {
    public final CarManager carManager;

    public DeleteCarConsumer(CarManager carManager) {
        this.carManager = carManager;
    }

    @Override
    public final void accept(Object obj) throws JSONException {
        String body = (String) obj;
        Log.d("CarManager.tryRequestDeleteCar body:" + body);
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            carManager.tryRequestCarList(1);
            EventBus.getDefault().post(ActionResultEvent.success());
        } else {
            EventBus.getDefault().post(ActionResultEvent.fail(json.optString("message")));
        }
    }
}
