/*
 * Handles the raw response string of a banner-list request as an RxJava consumer. It parses the
 * JSON and posts a logout event when the code calls for one. On code 200 it replaces the stored
 * banners and broadcasts the parsed list on the default EventBus. Any other code is dropped
 * without an event.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.entity.BannerData;
import com.alvebex.park.manager.UserSettingManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class BannerListConsumer implements Consumer {
    public final UserSettingManager userSettingManager;

    public BannerListConsumer(UserSettingManager userSettingManager) {
        this.userSettingManager = userSettingManager;
    }

    @Override
    public final void accept(Object obj) throws JSONException {
        String body = (String) obj;
        Log.d("UserSettingManager.tryRequestBannerList body:" + body);
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            List list = JsonUtils.parseListData(json.optString("data"), BannerData.class);
            // Deleting before inserting makes the stored banners match this response exactly, so
            // banners the server no longer returns disappear.
            userSettingManager.getBannerDao().deleteAll();
            userSettingManager.getBannerDao().insertOrReplaceInTx(list);
            EventBus.getDefault().post(new BannerDataEvent().list(list));
        }
    }
}
