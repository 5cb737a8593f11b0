/*
 * Handles the server reply to adding a share. It closes the fragment's dialog, parses the JSON
 * body and branches on its code. A logout code posts a logout event. Code 200 refreshes the first
 * page of my shares, posts an AppEvent2, opens the success screen and finishes the activity. Any
 * other code shows the server message in a toast.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.share.AddShareFragment3;
import com.alvebex.park.fragment.share.AddShareSuccessFragment;
import com.alvebex.park.manager.ShareManager;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddShareResultConsumer implements Consumer<String> {
    public final AddShareFragment3 fragment;

    public AddShareResultConsumer(AddShareFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(String body) throws JSONException {
        Log.d("AddShareFragment3.toAdd body:" + body);
        // Dismissed before parsing, so the dialog closes even if the body is not valid JSON and
        // accept throws.
        fragment.dismiss();
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            ShareManager.getInstance().tryRequestMyShareList(1, 1);
            EventBus.getDefault().post(new AppEvent2());
            ActivityUtil.goFragment(AddShareSuccessFragment.class);
            fragment.getActivity().finish();
        } else {
            ToastUtils.showShort(fragment.getActivity(), json.optString("message"));
        }
    }
}
