/*
 * Handles a payment-order response. It logs and parses the body, dismisses the dialog, and then
 * does one of three things: posts a logout event, hands the returned data to the Alipay or WeChat
 * Pay flow in SNSManager, or shows an error toast. The extra JSON passed to the payment call
 * carries the caller's from value and the chosen pay type.
 */
package unnamed;

import android.app.Dialog;

import com.alvebex.park.manager.SNSManager;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class LongRentPayConsumer implements Consumer {

    public final Dialog dialog;

    public final String from;

    public final String payType;

    public final boolean wechatFlag;

    public LongRentPayConsumer(Dialog dialog, String from, String payType, boolean wechatFlag) {
        this.dialog = dialog;
        this.from = from;
        this.payType = payType;
        this.wechatFlag = wechatFlag;
    }

    @Override
    public final void accept(Object it) throws JSONException {
        String body = (String) it;
        JSONObject json = CommonUtil.logAndParseJson("LongRentManager.tryRequestPay body:", body, body);
        int code = json.optInt("code");
        // The dialog is dismissed before branching, so it closes for every parsed response,
        // including logout and error codes.
        dialog.dismiss();
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            JSONObject data = json.optJSONObject("data");
            JsonObject extra = new JsonObject();
            extra.addProperty("from", from);
            // payType must be non-null and is compared as a string code. "100" selects Alipay
            // using the zfbWapJson field, "200" selects WeChat Pay with the whole data object, and
            // any other value shows a generic error toast.
            if (payType.equals("100")) {
                extra.addProperty("payType", SNSManager.PAY_TYPE_ALI);
                SNSManager.getInstance().aliPay(data.optString("zfbWapJson"), extra.toString());
            } else if (payType.equals("200")) {
                extra.addProperty("payType", SNSManager.PAY_TYPE_WX);
                if (wechatFlag) {
                    SNSManager.getInstance().wechatPay(data, extra.toString());
                } else {
                    SNSManager.getInstance().wechatPay(data, extra.toString());
                }
            } else {
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), "未知错误，请稍后重试");
            }
        } else {
            // Toasts use the top activity because this consumer holds no Context of its own.
            ToastUtils.showShort(AppBaseActivity.getTopActivity(), json.optString("message"));
        }
    }
}
