/*
 * Fills the share-space list fragment from a server reply. On 200, each ParkingRange in data is
 * converted to a ShareSpace and loaded into the fragment's adapter. Any other non-logout code
 * loads the locally stored share spaces instead. A logout code posts a logout event and neither
 * touches the list nor calls dismiss.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.entity.ParkingRange;
import com.alvebex.park.entity.ShareSpace;
import com.alvebex.park.fragment.share.ShareSpaceListFragment;
import com.alvebex.park.manager.ShareManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareSpaceLoadConsumer implements Consumer<String> {
    public final ShareSpaceListFragment fragment;

    public ShareSpaceLoadConsumer(ShareSpaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(String body) throws JSONException {
        Log.d("ShareSpaceListFragment.mLocationListener.onLocationChanged body:" + body);
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            List list = JsonUtils.parseListData(json.optString("data"), ParkingRange.class);
            ArrayList<ShareSpace> spaces = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                spaces.add(ShareSpace.parse((ParkingRange) list.get(i)));
            }
            fragment.adapter.load(spaces);
            // If parsing the data throws, this dismiss is not reached.
            fragment.dismiss();
        } else {
            // 请求失败时显示本地缓存的共享车位
            fragment.adapter.load(ShareManager.getInstance().loadAllShareSpace());
            fragment.dismiss();
        }
    }
}
