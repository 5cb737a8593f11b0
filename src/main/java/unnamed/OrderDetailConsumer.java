/*
 * Single handler for the order-detail response body. It logs and parses the body and posts a
 * logout event for logout codes. On code 200 it builds a Payment from the data object and also
 * stores the raw trade and tradeRefund strings on it. Any other code posts a failure event with
 * the server's message.
 */
package unnamed;

import com.alvebex.park.entity.Payment;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderDetailConsumer implements Consumer<Object> {
    public static final OrderDetailConsumer instance = new OrderDetailConsumer();

    @Override
    public final void accept(Object t) throws JSONException {
        String str = (String) t;
        JSONObject json = CommonUtil.logAndParseJson("OrderManager.tryRequestOrderDetail body:", str, str);
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            // A 200 body must hold an object under "data". optJSONObject returns null otherwise,
            // and the toString call below then throws.
            JSONObject data = json.optJSONObject("data");
            Payment payment = JsonUtils.parseData(data.toString(), Payment.class);
            payment.setTradeStr(data.optString("trade"));
            payment.setTradeRefundStr(data.optString("tradeRefund"));
            EventBus.getDefault().post(PaymentEvent.success().setPayment(payment));
        } else {
            EventBus.getDefault().post(PaymentEvent.fail(json.optString("message")));
        }
    }
}
