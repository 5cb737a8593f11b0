/*
 * Handles the body of a share market list request for one page. A code flagged by AppConfig posts
 * a logout event. A code of 200 posts a successful ShareMarketEvent with the parsed list. Any
 * other code posts a failure event carrying the server message. Every event carries the page
 * number.
 */
package unnamed;

import android.text.TextUtils;

import com.alvebex.core.Log;
import com.alvebex.park.entity.ShareMarket;
import com.alvebex.park.manager.ShareManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareMarketListConsumer implements Consumer {
    public final ShareManager shareManager;
    public final int pageNo;

    public ShareMarketListConsumer(ShareManager shareManager, int pageNo) {
        this.shareManager = shareManager;
        this.pageNo = pageNo;
    }

    @Override
    public final void accept(Object obj) throws JSONException {
        String body = (String) obj;
        Objects.requireNonNull(shareManager);
        Log.d("ShareManager.tryRequestShareMarketList body:" + body);
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            // The list arrives as a JSON string nested under data.data.
            String data = json.optJSONObject("data").optString("data");
            // An empty payload or the literal text "null" counts as an empty page. It is posted as
            // success with an empty list and leaves the stored markets untouched.
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
                EventBus.getDefault().post(ShareMarketEvent.success().setPageNo(pageNo).setList(new ArrayList()));
                return;
            }
            List<ShareMarket> list = JsonUtils.parseListData(data, ShareMarket.class);
            // Only page 1 rewrites the stored markets. It deletes them all and then inserts this
            // page in one transaction, so later pages are posted but never stored.
            if (pageNo == 1) {
                shareManager.getShareMarketDao().deleteAll();
                shareManager.getShareMarketDao().insertOrReplaceInTx(list);
            }
            EventBus.getDefault().post(ShareMarketEvent.success().setPageNo(pageNo).setList(list));
        } else {
            EventBus.getDefault().post(ShareMarketEvent.fail(json.optString("message")).setPageNo(pageNo));
        }
    }
}
