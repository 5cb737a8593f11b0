/*
 * Handles the response body of a pay request: it dismisses the progress dialog, then logs out,
 * starts a payment in the chosen app, or shows a toast. On success it builds a JSON payload with
 * the source, order code, unpaid amount, pay time and a trimmed copy of the payment. It then hands
 * that payload, together with the server data, to SNSManager for Alipay or WeChat Pay.
 */
package unnamed;

import android.app.Dialog;

import com.alvebex.core.Log;
import com.alvebex.park.entity.Payment;
import com.alvebex.park.manager.SNSManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * handles the pay request result
 */
public final class PayResultConsumer implements Consumer {

    public final Dialog dialog;
    public final String source;
    public final Payment payment;
    public final String payTime;
    public final String payType;

    public PayResultConsumer(Dialog dialog, String source, Payment payment, String payTime, String payType) {
        this.dialog = dialog;
        this.source = source;
        this.payment = payment;
        this.payTime = payTime;
        this.payType = payType;
    }

    @Override
    public final void accept(Object o) throws JSONException {
        final Dialog dialog = this.dialog;
        final String source = this.source;
        final Payment payment = this.payment;
        final String payTime = this.payTime;
        final String payType = this.payType;

        // The emitted value must be a String; anything else throws ClassCastException.
        String body = (String) o;
        JSONObject json = CommonUtil.logAndParseJson("OrderManager.tryRequestPay body:", body, body);
        // A missing code reads as 0, which is not 200.
        int retCode = json.optInt("code");
        // Dismissed before branching so the dialog closes on every outcome.
        dialog.dismiss();
        if (AppConfig.isShouldLogout(retCode)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
            return;
        }
        if (retCode == 200) {
            JSONObject data = json.optJSONObject("data");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("from", source);
            jsonObject.addProperty("tradeId", payment.getOrderCode());
            jsonObject.addProperty("price", payment.getUnPaidMoney());
            jsonObject.addProperty("payTime", payTime);
            // The copy carries only order code, park name, unpaid money and status, keeping the
            // serialized payload smaller than the full Payment; the two log lines record both
            // lengths.
            Payment _payment = new Payment();
            Log.d("OrderManager.tryRequestPay.payment.length:" + new Gson().toJson(payment).length());
            _payment.setOrderCode(payment.getOrderCode());
            _payment.setParkName(payment.getParkName());
            _payment.setUnPaidMoney(payment.getUnPaidMoney());
            _payment.setOrderStatus(payment.getOrderStatus());
            Log.d("OrderManager.tryRequestPay.payment.length:" + new Gson().toJson(_payment).length());
            jsonObject.addProperty("payment", new Gson().toJson(_payment));
            // payType 1 selects Alipay using the zfbWapJson string, 2 selects WeChat Pay with the
            // whole data object, and any other value shows an unknown-error toast.
            if (payType.equals("1")) {
                jsonObject.addProperty("payType", SNSManager.PAY_TYPE_ALI);
                SNSManager.getInstance().aliPay(data.optString("zfbWapJson"), jsonObject.toString());
            } else if (payType.equals("2")) {
                jsonObject.addProperty("payType", SNSManager.PAY_TYPE_WX);
                SNSManager.getInstance().wechatPay(data, jsonObject.toString());
            } else {
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), "未知错误，请稍后重试");
            }
        } else {
            // Any code other than 200 shows the server's message.
            ToastUtils.showShort(AppBaseActivity.getTopActivity(), json.optString("message"));
        }
    }
}
