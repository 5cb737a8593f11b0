/*
 * Handles one page of the to-pay order list. A logout code posts a logout event, code 200 posts a
 * success event with the parsed orders and total, and other codes post a failure event with the
 * server message.
 */
package unnamed;

import com.alvebex.park.entity.ToPayOrder;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class ToPayOrderListConsumer implements Consumer<String> {
    public final int pageNo;
    public final boolean isTemp;

    public ToPayOrderListConsumer(int pageNo, boolean isTemp) {
        this.pageNo = pageNo;
        this.isTemp = isTemp;
    }

    @Override
    public final void accept(String body) throws JSONException {
        JSONObject object = CommonUtil.logAndParseJson("InvoiceManager.tryRequestToPayOrderList body:", body, body);
        int code = object.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            JSONObject data = object.optJSONObject("data");
            // The total is passed on as text; optString converts a numeric value to its string
            // form.
            String total = data.optString("total");
            List<ToPayOrder> list = JsonUtils.parseListData(data.optString("data"), ToPayOrder.class);
            // The page number and temp flag go out on both success and failure events, which lets
            // subscribers tell which page and list type a reply belongs to. Unlike the reservation
            // list, nothing here is cached.
            EventBus.getDefault().post(ToPayOrderListEvent.success().setList(list).setTotalCount(total).setPageNo(pageNo).setIsTemp(isTemp));
        } else {
            EventBus.getDefault().post(ToPayOrderListEvent.fail(object.optString("message")).setPageNo(pageNo).setIsTemp(isTemp));
        }
    }
}
