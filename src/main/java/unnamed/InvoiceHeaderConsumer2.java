/*
 * Handles the response body of an invoice-header add or modify request. Logout codes post a
 * logout; code 200 reloads the header list through InvoiceManager and then posts success; any
 * other code posts a failure carrying the server message.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.manager.InvoiceManager;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class InvoiceHeaderConsumer2 implements Consumer {
	public final InvoiceManager invoiceManager;

	public InvoiceHeaderConsumer2(final InvoiceManager invoiceManager) {
		this.invoiceManager = invoiceManager;
	}

	@Override
	public final void accept(Object p) throws JSONException {
		String body = (String) p;
		Log.d("InvoiceManager.tyrRequestAddOrModifyInvoiceHeader body:" + body);
		JSONObject object = new JSONObject(body);
		int code = object.optInt("code");
		if (AppConfig.isShouldLogout(code)) {
			CommonUtil.postLogout(true, EventBus.getDefault());
		} else if (code == 200) {
			invoiceManager.tyrRequestInvoiceHeaderList();
			EventBus.getDefault().post(GenericResultEvent.success());
		} else {
			// If the message field is absent, optString yields the empty string.
			EventBus.getDefault().post(GenericResultEvent.fail(object.optString("message")));
		}
	}
}
