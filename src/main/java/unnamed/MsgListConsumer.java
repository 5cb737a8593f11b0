/*
 * Consumes one page of a message-list response; the page is fixed by the pageNo given at
 * construction. A logout code posts a logout event. Code 200 parses the list nested under data,
 * refreshes the message cache for the first page, and posts a success event with the list and
 * page. Other codes post a failure event that still carries the page number.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.entity.Msg;
import com.alvebex.park.manager.MsgManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class MsgListConsumer implements Consumer {
    public final MsgManager msgManager;
    public final int pageNo;

    public MsgListConsumer(MsgManager msgManager, int pageNo) {
        this.msgManager = msgManager;
        this.pageNo = pageNo;
    }

    @Override
    public final void accept(Object obj) throws JSONException {
        String body = (String) obj;
        Log.d("MsgManager.tryRequestMsgList body:" + body);
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            List list = JsonUtils.parseListData(json.optJSONObject("data").optString("list"), Msg.class);
            // the first page replaces the cached messages
            if (pageNo == 1) {
                msgManager.getMsgDao().deleteAll();
                msgManager.getMsgDao().insertOrReplaceInTx(list);
            }
            // Later pages are posted but never stored, so the cache holds only the first page's
            // messages.
            EventBus.getDefault().post(new MsgListEvent().success().setList(list).setPageNo(pageNo));
        } else {
            EventBus.getDefault().post(new MsgListEvent().fail(json.optString("message")).setPageNo(pageNo));
        }
    }
}
