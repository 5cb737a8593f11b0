/*
 * Handles the user-info response. The JSON body is parsed, and a logout code posts a logout event.
 * A 200 code fills the given User from the data object, then saves it and posts the event. Any
 * other code is ignored without feedback.
 */
package unnamed;

import com.alvebex.park.entity.User;
import com.alvebex.park.manager.JSecurityManager;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies the user info response into the given User, saves it, and posts GenericEvent.
 */
public final class UserInfoConsumer implements Consumer {
    public final User user;

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) throws JSONException {
        String body = (String) obj;
        JSONObject json = CommonUtil.logAndParseJson("JSecurityManager.tryRequestUserInfo body:", body, body);
        int code = json.optInt("code");
        // Logout codes are checked before 200, so a code that AppConfig treats as logout never
        // updates the user.
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            JSONObject data = json.optJSONObject("data");
            // optString never yields null. A missing key sets that field to an empty string,
            // replacing whatever the User held before.
            user.setUserId(data.optString("userId"));
            user.setAddress(data.optString("address"));
            user.setAvatarUrl(data.optString("avatarUrl"));
            user.setCreateTime(data.optString("createTime"));
            user.setName(data.optString("name"));
            user.setNickName(data.optString("nickName"));
            user.setPersonCard(data.optString("personCard"));
            user.setPhoneNum(data.optString("phoneNum"));
            user.setRegistType(data.optString("registType"));
            user.setRemark(data.optString("remark"));
            user.setSex(data.optString("sex"));
            user.setSmrzBz(data.optString("smrzBz"));
            user.setSmrzFs(data.optString("smrzFs"));
            user.setUpdateTime(data.optString("updateTime"));
            user.setEtcFree(data.optString("etcFree"));
            user.setSmrzJd(data.optString("smrzJd"));
            user.setUserCreateTime(data.optString("userCreateTime"));
            user.setWxFree(data.optString("wxFree"));
            user.setZfbFree(data.optString("zfbFree"));
            // Saved only after every field is set, so the stored user is complete before the event
            // reaches subscribers.
            JSecurityManager.saveLoginUser(user);
            EventBus.getDefault().post(new GenericEvent());
        }
    }

    public UserInfoConsumer(User user) {
        this.user = user;
    }
}
