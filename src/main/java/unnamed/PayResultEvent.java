/*
 * Carries a payment result on the event bus: a success flag, an optional message, and an extData
 * string that may hold JSON. success and fail set the flag and return the same object for
 * chaining. getFrom reads the from field out of extData.
 */
package unnamed;

import android.text.TextUtils;

import com.alvebex.core.Log;
import com.alvebex.core.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultEvent extends BaseEvent {

    public boolean success;
    public String msg;
    public String extData;

    public PayResultEvent(String extData) {
        this.extData = extData;
    }

    public String getExtData() {
        return extData;
    }

    /**
     * Returns an empty string when extData is null or empty, is not valid JSON, or lacks from;
     * parse errors are logged, not thrown.
     */
    public String getFrom() {
        if (!TextUtils.isEmpty(extData)) {
            try {
                JSONObject jsonObj = new JSONObject(extData);
                return jsonObj.optString("from");
            } catch (JSONException e) {
                Log.e("PayResultEvent.getFrom error", e);
            }
        }

        return "";
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public PayResultEvent fail(String msg) {
        this.success = false;
        this.msg = msg;
        return this;
    }

    public PayResultEvent success() {
        this.success = true;
        return this;
    }
}
