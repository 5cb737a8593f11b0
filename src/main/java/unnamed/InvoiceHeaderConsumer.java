/*
 * Handles the raw JSON body of the invoice-header request. A logout code posts a logout event.
 * Code 200 replaces the stored headers with the parsed data list and posts a success event
 * carrying that list. Any other code posts a failure event with the server's message. Results
 * reach callers only through the default EventBus.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.entity.InvoiceHeader;
import com.alvebex.park.manager.InvoiceManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class InvoiceHeaderConsumer implements Consumer<Object> {
    public final InvoiceManager invoiceManager;

    public InvoiceHeaderConsumer(InvoiceManager invoiceManager) {
        this.invoiceManager = invoiceManager;
    }

    @Override
    public final void accept(Object t) throws JSONException {
        // A non-String emission fails this cast. A malformed body makes the JSONObject constructor
        // throw, and the exception leaves accept.
        String str = (String) t;
        Log.d("InvoiceManager.tyrRequestInvoiceHeader body:" + str);
        JSONObject json = new JSONObject(str);
        // optInt gives 0 when "code" is missing, so such a body reaches the failure branch unless
        // 0 counts as a logout code.
        int code = json.optInt("code");
        if (AppConfig.isShouldLogout(code)) {
            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
        } else if (code == 200) {
            List<InvoiceHeader> list = JsonUtils.parseListData(json.optString("data"), InvoiceHeader.class);
            // replace the locally stored headers with the fresh list
            invoiceManager.getInvoiceHeaderDao2().deleteAll();
            invoiceManager.getInvoiceHeaderDao2().insertOrReplaceInTx(list);
            // The same list that was just stored is attached to the event, so subscribers see
            // exactly what the database now holds.
            EventBus.getDefault().post(InvoiceResultEvent.success().setList(list));
        } else {
            EventBus.getDefault().post(InvoiceResultEvent.fail(json.optString("message")));
        }
    }
}
