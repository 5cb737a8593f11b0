/*
 * Handles the JSON body of one invoice-history page request, the page number being fixed at
 * construction. A logout code posts a logout event; code 200 parses each entry of data.data into
 * an InvoiceHistory, keeping orderListInfo and remarkInfo as raw strings, and posts a success
 * result with the list and page; any other code posts a failure carrying the response's message.
 * Malformed JSON makes accept throw JSONException.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.entity.InvoiceHistory;
import com.alvebex.park.manager.InvoiceManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InvoiceHistoryConsumer implements Consumer<String> {
    public final InvoiceManager manager;
    public final int pageNo;

    public InvoiceHistoryConsumer(InvoiceManager manager, int pageNo) {
        this.manager = manager;
        this.pageNo = pageNo;
    }

    @Override
    public final void accept(String json) throws JSONException {
        Log.d("InvoiceManager.tryRequestInvoiceHistoryList body:" + json);
        JSONObject object = new JSONObject(json);
        int code = object.optInt("code");
        // Checked before 200, so any code AppConfig treats as a logout never reaches parsing.
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            JSONArray array = object.optJSONObject("data").optJSONArray("data");
            ArrayList<InvoiceHistory> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                InvoiceHistory history = JsonUtils.parseData(item.toString(), InvoiceHistory.class);
                history.setOrderListInfoStr(item.optString("orderListInfo"));
                history.setRemarkInfoStr(item.optString("remarkInfo"));
                list.add(history);
            }
            // the first page replaces the locally stored history
            if (pageNo == 1) {
                // Later pages, for example pageNo 2, are only posted and leave the stored history
                // as it was.
                manager.getInvoiceHistoryDao2().deleteAll();
                manager.getInvoiceHistoryDao2().insertOrReplaceInTx(list);
            }
            EventBus.getDefault().post(InvoiceHistoryResult.success().setList(list).setPageNo(pageNo));
        } else {
            EventBus.getDefault().post(InvoiceHistoryResult.fail(object.optString("message")));
        }
    }
}
