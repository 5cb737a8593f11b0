/*
 * Handles a string response body from a bought-share request. The body is parsed as JSON, and then
 * one of three things happens: a logout event is posted, page 1 of the bought-share list is
 * requested again for the fragment's current tab, or the server message is shown as a toast. The
 * fragment is dismissed whenever parsing succeeds.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.share.BoughtShareListFragment;
import com.alvebex.park.manager.ShareManager;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class BoughtShareSuccessConsumer implements Consumer {
    public final BoughtShareListFragment fragment;

    public BoughtShareSuccessConsumer(BoughtShareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object it) throws JSONException {
        String body = (String) it;
        Log.d("BoughtShareListFragment.onClick.rtv_cancel body:" + body);
        // A malformed body makes the JSONObject constructor throw JSONException, which leaves
        // accept before dismiss runs.
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            ShareManager.getInstance().tryRequestBoughtShareList(fragment.tab, 1);
        } else {
            ToastUtils.showShort(fragment.getActivity(), json.optString("message"));
        }
        fragment.dismiss();
    }
}
