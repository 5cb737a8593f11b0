/*
 * Handles the login reply for LoginActivity. A logout code posts a logout event. Code 200 parses
 * data into a User, adds the typed password for password logins and posts UserEvent. Any other
 * code closes the dialog and toasts the server message.
 */
package unnamed;

import com.alvebex.park.activity.LoginActivity;
import com.alvebex.park.entity.User;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login reply: 200 carries the User with its token, which goes out as UserEvent.
 */
public final class LoginResultConsumer implements Consumer<String> {
    public final LoginActivity activity;
    public final boolean isPasswordLogin;

    public LoginResultConsumer(LoginActivity activity, boolean isPasswordLogin) {
        this.activity = activity;
        this.isPasswordLogin = isPasswordLogin;
    }

    @Override
    public final void accept(String body) throws JSONException {
        JSONObject json = CommonUtil.logAndParseJson("LoginActivity.doLogin body:", body, body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            User user = JsonUtils.parseData(json.optString("data"), User.class);
            if (isPasswordLogin) {
                // Only a password login copies the trimmed psd2Edit text onto the User; other
                // login types keep whatever password the reply parsed to.
                user.setPassword(CommonUtil.getTrimmedText(activity.psd2Edit));
            }
            EventBus.getDefault().post(new UserEvent(user));
        } else {
            // The dialog is closed only on this branch; on the 200 and logout paths this consumer
            // leaves it open.
            activity.dismissDialog();
            ToastUtils.showShort(activity, json.optString("message"));
        }
    }
}
