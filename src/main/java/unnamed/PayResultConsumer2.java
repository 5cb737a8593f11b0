/*
 * Handles the server reply to a pay request. The JSON body is parsed, then the progress dialog is
 * closed. The code then triggers a logout, starts a payment through SNSManager, or shows a toast.
 * The order details given to the constructor are packed into a JSON extra string and passed along
 * with the payment. payType chooses which payment call is made.
 */
package unnamed;

import android.app.Dialog;

import com.alvebex.park.manager.SNSManager;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayResultConsumer2 implements Consumer {
    public final Dialog dialog;
    public final String from;
    public final int price;
    public final String payTime;
    public final String payType;
    public final String tradeId;

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) throws JSONException {
        String body = (String) obj;
        JSONObject json = CommonUtil.logAndParseJson("ShareManager.tryRequestPay body:", body, body);
        int code = json.optInt("code");
        // Dismissed before branching, so the dialog closes on every outcome, including logout and
        // errors.
        this.dialog.dismiss();
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            JSONObject data = json.optJSONObject("data");
            JsonObject extra = new JsonObject();
            extra.addProperty("from", this.from);
            extra.addProperty("tradeId", this.tradeId);
            extra.addProperty("price", Integer.valueOf(this.price));
            extra.addProperty("payTime", this.payTime);
            // "100" takes the aliPay path with the zfbWapJson field of data. "200" passes the
            // whole data object to wechatPay. Any other value only shows an error toast.
            if (this.payType.equals("100")) {
                extra.addProperty("payType", SNSManager.PAY_TYPE_ALI);
                SNSManager.getInstance().aliPay(data.optString("zfbWapJson"), extra.toString());
            } else if (this.payType.equals("200")) {
                extra.addProperty("payType", SNSManager.PAY_TYPE_WX);
                SNSManager.getInstance().wechatPay(data, extra.toString());
            } else {
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), "\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }
        } else {
            // A code that is neither a logout code nor 200 shows the server's message field.
            ToastUtils.showShort(AppBaseActivity.getTopActivity(), json.optString("message"));
        }
    }

    public PayResultConsumer2(Dialog dialog, String from, String tradeId, int price, String payTime, String payType) {
        this.dialog = dialog;
        this.from = from;
        this.tradeId = tradeId;
        this.price = price;
        this.payTime = payTime;
        this.payType = payType;
    }
}
