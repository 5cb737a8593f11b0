/*
 * Handles the reply to an identity-code request by turning its JSON code into an event. A logout
 * code posts a logout event, 200 posts a success OperationResultEvent2, and any other code posts a
 * failure carrying the server message.
 */
package unnamed;

import com.alvebex.core.Log;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdentityCodeConsumer implements Consumer<String> {
    /**
     * Shared instance; accept keeps no fields, so a single object can serve any number of replies.
     */
    public static final IdentityCodeConsumer instance = new IdentityCodeConsumer();

    @Override
    public final void accept(String body) throws JSONException {
        Log.d("JSecurityManager.tryRequestIdentityCode body:" + body);
        JSONObject json = new JSONObject(body);
        JSONObject dataJson = json.optJSONObject("data");
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            EventBus.getDefault().post(OperationResultEvent2.success());
        } else {
            String message = json.optString("message");
            EventBus.getDefault().post(OperationResultEvent2.fail(message));
        }
    }
}
