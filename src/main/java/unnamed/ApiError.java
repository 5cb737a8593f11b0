/*
 * Maps a failed request's Throwable to an errorCode and a user-facing errorMsg, then shows that
 * message on demand. The constructor classifies the exception once and, for 400 and 500 responses,
 * reads the JSON body and may post a UserLogoutEvent. Every show variant returns false without
 * toasting when AppConfig.isShouldLogout accepts errorCode, and otherwise toasts and returns true.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.event.UserLogoutEvent;
import com.alvebex.park.tj.R;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.exception.ParseException;

/**
 * 请求异常的错误信息，根据异常类型生成错误码和错误提示
 *
 * @see #throwable 真实异常对象
 * @see #errorCode 错误码
 * @see #errorMsg  错误信息
 */
public class ApiError {
    public Throwable throwable;
    /**
     * Stays 0 unless the 400/500 JSON branch or the ParseException branch sets it.
     */
    public int errorCode;
    public String errorMsg;

    public ApiError(Throwable throwable) {
        this.throwable = throwable;
        String errorMsg = null;
        if (throwable instanceof UnknownHostException) {
            // An unresolved host is reported as a generic network error when the device has a
            // connection, and as a no-network notice when it has none.
            if (NetworkUtils.isNetworkConnected(CoreApp.getInstance())) {
                errorMsg = getString(R.string.network_error);
            } else {
                errorMsg = getString(R.string.notify_no_network);
            }
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof TimeoutException) {
            errorMsg = getString(R.string.time_out_please_try_again_later);
        } else if (throwable instanceof ConnectException) {
            errorMsg = getString(R.string.esky_service_exception);
        } else if (throwable instanceof HttpStatusCodeException) { //请求失败异常
            // The HTTP status is compared as a string read from the localized message, so a 416
            // response arrives here as "416".
            String code = throwable.getLocalizedMessage();
            if ("416".equals(code)) {
                errorMsg = "请求范围不符合要求";
            } else if ("500".equals(code) || "400".equals(code)) {
                try {
                    // For 400 and 500 the result text is parsed as JSON: its code, 0 when missing,
                    // becomes errorCode, and its message, an empty string when missing, becomes
                    // errorMsg. A result that is not JSON is only logged, leaving errorCode 0 and
                    // errorMsg null.
                    JSONObject jo = new JSONObject(((HttpStatusCodeException) throwable).getResult());
                    errorCode = jo.optInt("code");
                    if (AppConfig.isShouldLogout(errorCode)) {
                        // 需要退出登录，不设置错误信息
                        EventBus.getDefault().post(new UserLogoutEvent(true));
                    } else {
                        errorMsg = jo.optString("message");
                    }
                } catch (JSONException e) {
                    Log.e("ErrorInfo.ErrorInfo error", e);
                }
            } else if ("401".equals(code)) {
                // 401 不设置错误信息
            } else {
                errorMsg = throwable.getMessage();
            }
        } else if (throwable instanceof JsonSyntaxException) {
            errorMsg = "数据解析失败,请稍后再试";
        } else if (throwable instanceof ParseException) {
            // 错误码在 localizedMessage 中
            String code = throwable.getLocalizedMessage();
            // parseInt throws NumberFormatException for a non-numeric code, and nothing here
            // catches it.
            errorCode = Integer.parseInt(code);
            errorMsg = throwable.getMessage();
            // With an empty message the code string itself becomes the text, so code "42" is shown
            // as "42".
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = code;
            }
        } else {
            errorMsg = throwable.getMessage();
        }
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getString(int resId) {
        return CoreApp.getInstance().getString(resId);
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * 显示错误信息
     * @return 是否显示
     */
    public boolean show() {
        if (AppConfig.isShouldLogout(errorCode)){
            return false;
        } else {
            // An empty errorMsg, as after a 401 response, falls back to the throwable's own
            // message.
            ToastUtils2.show(TextUtils.isEmpty(errorMsg) ? throwable.getMessage() : errorMsg);
            return true;
        }
    }
    public boolean showErrorAndHideDialog(Dialog dialog){
        if (AppConfig.isShouldLogout(errorCode)){
            return false;
        } else {
            // Same rule as show(), with the dialog handed to ToastUtils2.show along with the text.
            ToastUtils2.show(TextUtils.isEmpty(errorMsg) ? throwable.getMessage() : errorMsg, dialog);
            return true;
        }
    }

    public boolean showErrorAndHideProgressBar(ProgressBar progressBar) {
        if (AppConfig.isShouldLogout(errorCode)){
            return false;
        } else {
            ToastUtils2.show(TextUtils.isEmpty(errorMsg) ? throwable.getMessage() : errorMsg, progressBar);
            return true;
        }

    }

    /**
     * 显示错误信息，但优先使用errorMsg
     * @param msg 备用错误信息
     * @return 是否显示
     */
    public boolean show(String msg) {
        if (AppConfig.isShouldLogout(errorCode)){
            return false;
        } else {
            // Here the fallback for an empty errorMsg is the caller's text rather than the
            // throwable's message.
            ToastUtils2.show(!TextUtils.isEmpty(errorMsg) ? errorMsg : msg);
            return true;
        }
    }

    /**
     * 显示错误信息，但优先使用errorMsg
     * @param resId 备用错误信息
     * @return 是否显示
     */
    public boolean show(int resId) {
        if (AppConfig.isShouldLogout(errorCode)){
            return false;
        } else {
            // The fallback string is resolved from the application context only when errorMsg is
            // empty.
            ToastUtils2.show(TextUtils.isEmpty(errorMsg) ? CoreApp.getInstance().getString(resId) : errorMsg);
            return true;
        }
    }


}
