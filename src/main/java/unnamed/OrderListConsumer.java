/*
 * Handles one page of the order list response for a given tab: logout codes post a logout event,
 * code 200 posts a success PaymentListEvent with the parsed payments, and other codes post a
 * failure event. The tab, page number and month are fixed at construction, so each result is
 * tagged with the values its request was made with.
 */
package unnamed;

import com.alvebex.park.entity.Payment;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderListConsumer implements Consumer {
    public final int tab;
    public final int pageNo;
    public final String month;

    public OrderListConsumer(int tab, int pageNo, String month) {
        this.tab = tab;
        this.pageNo = pageNo;
        this.month = month;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) throws JSONException {
        String body = (String) obj;
        JSONObject object = CommonUtil.logAndParseJson("OrderManager.tryRequestOrderList body:", body, body);
        int code = object.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogout(true, EventBus.getDefault());
        } else if (code == 200) {
            // The payment array sits one level down, under data.data, in the response body.
            List<Payment> list = JsonUtils.parseListData(object.optJSONObject("data").optString("data"), Payment.class);
            // 标签 1 和 4 的结果带上月份
            if (1 != tab && tab != 4) {
                EventBus.getDefault().post(PaymentListEvent.tab(tab).success().setList(list).setPageNo(pageNo));
            } else {
                EventBus.getDefault().post(PaymentListEvent.tab(tab).success().setList(list).setPageNo(pageNo).setMonth(month));
            }
        } else {
            // Failure events carry only the tab, the page and the server message.
            EventBus.getDefault().post(PaymentListEvent.tab(tab).fail(object.optString("message")).setPageNo(pageNo));
        }
    }
}
