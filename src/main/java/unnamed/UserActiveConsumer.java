/*
 * A stateless reply handler kept in one shared instance. It reads only the code field of the JSON
 * body and ignores the rest, including code 200 and any message.
 */
package unnamed;

import com.alvebex.core.Log;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user-active upload reply is only logged; logout codes still end the session.
 */
public final class UserActiveConsumer implements Consumer<String> {
    public static final UserActiveConsumer instance = new UserActiveConsumer();

    @Override
    public final void accept(String body) throws JSONException {
        Log.d("JSecurityManager.tryRequestAddUserActive body:" + body);
        // A body that is not JSON makes the JSONObject constructor throw JSONException out of
        // accept.
        if (AppConfig.isShouldLogout(new JSONObject(body).optInt("code"))) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        }
    }
}
