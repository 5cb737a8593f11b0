/*
 * Handles one page of the news list reply. A logout code posts a logout event. Code 200 parses the
 * nested list, rewrites the local news store for page 1 only and posts a NewsListEvent. Any other
 * code is dropped with no event.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.entity.News;
import com.alvebex.park.manager.UserSettingManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one news page (data.data); page 1 replaces the cached news.
 */
public final class NewsListConsumer implements Consumer<String> {
    public final UserSettingManager userSettingManager;
    public final int pageNo;

    public NewsListConsumer(UserSettingManager userSettingManager, int pageNo) {
        this.userSettingManager = userSettingManager;
        this.pageNo = pageNo;
    }

    @Override
    public void accept(String body) throws JSONException {
        Log.d("UserSettingManager.tryRequestNewsList body:" + body);
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            // The list sits one level down, under data.data, rather than directly under data.
            List<News> list = JsonUtils.parseListData(json.optJSONObject("data").optString("data"), News.class);
            if (pageNo == 1) {
                // Page 1 clears the store before inserting, so after a page 1 reply the store
                // holds just that page; later pages are never stored.
                userSettingManager.getNewsDao().deleteAll();
                userSettingManager.getNewsDao().insertOrReplaceInTx(list);
            }
            EventBus.getDefault().post(new NewsListEvent(pageNo, list));
        }
    }
}
