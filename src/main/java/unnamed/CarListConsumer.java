/*
 * Handles the raw car list response: it parses the body as JSON, posts a logout event for logout
 * codes, and on code 200 replaces the local car table with the returned list before posting a
 * page-1 success event. Other codes post a failure event with the server message.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.entity.Car;
import com.alvebex.park.manager.CarManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class CarListConsumer implements Consumer {
    public final CarManager carManager;

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) throws JSONException {
        String body = (String) obj;
        Log.d("CarManager.tryRequestCarList body:" + body);
        // A body that is not JSON throws JSONException out of accept, so none of the events below
        // is posted.
        JSONObject object = new JSONObject(body);
        int code = object.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            List<Car> list = JsonUtils.parseListData(object.optString("data"), Car.class);
            // 用最新列表替换本地缓存
            carManager.getCarDao2().deleteAll();
            carManager.getCarDao2().insertOrReplaceInTx(list);
            EventBus.getDefault().post(CarListEvent.success().setPageNo(1).setList(list));
        } else {
            EventBus.getDefault().post(CarListEvent.fail(object.optString("message")));
        }
    }

    public CarListConsumer(CarManager carManager) {
        this.carManager = carManager;
    }
}
