/*
 * Serves as the success handler of a my-share list request. A logout code posts a logout event. A
 * non-200 code posts a failed tab event with the server message and page. Code 200 stores the page
 * before posting, so anything reacting to the event can reload the tab from storage and see the
 * new rows.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.entity.MyShare;
import com.alvebex.park.manager.ShareManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of my shares for a tab, stores it, and posts a MyShareTabEvent tagged with the
 * tab and page.
 */
public final class MyShareLoadConsumer implements Consumer<String> {
    public final ShareManager manager;
    /**
     * Each parsed share is tagged with this tab, which is also the key loadMyShareByTab uses when
     * page 1 clears old rows.
     */
    public final int tab;
    public final int pageNo;

    public MyShareLoadConsumer(ShareManager manager, int tab, int pageNo) {
        this.manager = manager;
        this.tab = tab;
        this.pageNo = pageNo;
    }

    @Override
    public final void accept(String body) throws JSONException {
        Log.d("ShareManager.tryRequestMyShareList body:" + body);
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            JSONObject dataJson = json.optJSONObject("data");
            ArrayList<MyShare> list = new ArrayList<>();
            JSONArray array = dataJson.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                MyShare share = JsonUtils.parseData(array.optString(i), MyShare.class);
                share.setTab(tab);
                list.add(share);
            }
            // 第一页时先清除该标签下的旧数据
            if (pageNo == 1) {
                manager.getMyShareDao().deleteInTx(manager.loadMyShareByTab(tab));
            }
            // Rows already stored under the same key are replaced, not duplicated.
            manager.getMyShareDao().insertOrReplaceInTx(list);
            EventBus.getDefault().post(MyShareTabEvent.tab(tab).success().setPageNo(pageNo).setList(list));
        } else {
            EventBus.getDefault().post(MyShareTabEvent.tab(tab).fail(json.optString("message")).setPageNo(pageNo));
        }
    }
}
