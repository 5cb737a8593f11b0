/*
 * Parses the JSON reply of the delete-invoice-header request and turns its code into exactly one
 * outcome: a logout event, a header list reload plus a success result, or a failure result
 * carrying the server's message.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.manager.InvoiceManager;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the delete invoice header response: on success the header list is reloaded.
 */
public final class DelInvoiceHeaderConsumer implements Consumer<String> {
    /**
     * Shared instance; accept keeps no state, so one object can serve every reply.
     */
    public static final DelInvoiceHeaderConsumer INSTANCE = new DelInvoiceHeaderConsumer();

    @Override
    public final void accept(String body) throws JSONException {
        Log.d("InvoiceManager.tryRequestDelInvoiceHeader body:" + body);
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code");
        // The logout check runs first, so a code that AppConfig treats as a logout code never
        // reaches the other branches.
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            InvoiceManager.getInstance().tyrRequestInvoiceHeaderList();
            EventBus.getDefault().post(OperationResultEvent.success());
        } else {
            EventBus.getDefault().post(OperationResultEvent.fail(json.optString("message")));
        }
    }
}
