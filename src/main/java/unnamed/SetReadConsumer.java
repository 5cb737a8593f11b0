/*
 * Handles the JSON reply to a mark-as-read request. Logout codes end the session, code 200 reloads
 * the first page of messages through MsgManager, and any other code shows the reply's message as a
 * toast over the top activity.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.manager.MsgManager;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a message (or all) is marked read, page 1 is reloaded so the list and unread badge follow.
 */
public final class SetReadConsumer implements Consumer<String> {
    public final MsgManager msgManager;

    public SetReadConsumer(MsgManager msgManager) {
        this.msgManager = msgManager;
    }

    @Override
    public void accept(String body) throws JSONException {
        Log.d("MsgManager.tryRequestSetRead body:" + body);
        // A body that is not JSON throws JSONException out of accept. A missing code field reads
        // as 0, which is not 200.
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        // Logout codes are tested first, so such a reply never reaches the reload or the toast.
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            msgManager.tryRequestMsgList(1);
        } else {
            ToastUtils.showShort(AppBaseActivity.getTopActivity(), json.optString("message"));
        }
    }
}
