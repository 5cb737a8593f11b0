/*
 * Turns the logout reply into either a UserLogoutEvent or a toast. The fragment's dialog is
 * dismissed before parsing, so it closes on every reply, even one that fails to parse.
 */
package unnamed;

import com.alvebex.core.event.UserLogoutEvent;
import com.alvebex.park.fragment.SettingFragment;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the logout reply: 200 (or a logout code) ends the session, other codes show the message.
 */
public final class LogoutSuccessConsumer implements Consumer<String> {
    public final SettingFragment fragment;

    public LogoutSuccessConsumer(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(String body) throws JSONException {
        fragment.dismiss();
        JSONObject json = CommonUtil.logAndParseJson("SettingFragment.logout body:", body, body);
        int code = json.optInt("code");
        // A logout code takes the same path as 200 and posts UserLogoutEvent(true).
        if (code == 200 || AppConfig.isShouldLogout(code)) {
            EventBus.getDefault().post(new UserLogoutEvent(true));
        } else {
            ToastUtils.showShort(fragment.getActivity(), json.optString("message"));
        }
    }
}
