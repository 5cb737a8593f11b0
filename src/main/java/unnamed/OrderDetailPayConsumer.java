/*
 * Handles a response body for OrderDetailFragment. The fragment's dismiss runs first; then logout
 * codes post a logout, and code 200 opens the bottom pay sheet with the formatted price and two
 * payment actions bound to the fragment and order code. Any other code shows the server message as
 * a toast.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.order.OrderDetailFragment;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderDetailPayConsumer implements Consumer {
	public final OrderDetailFragment clickListener;

	public final String orderCode;

	public OrderDetailPayConsumer(final OrderDetailFragment clickListener, final String orderCode) {
		this.clickListener = clickListener;
		this.orderCode = orderCode;
	}

	@Override
	public final void accept(Object p) throws JSONException {
		String body = (String) p;
		Log.d("OrderDetailFragment.onClick body:" + body);
		// Runs before parsing, so the dismiss happens even when the body is not valid JSON.
		clickListener.dismiss();
		JSONObject object = new JSONObject(body);
		int code = object.optInt("code");
		if (AppConfig.isShouldLogout(code)) {
			CommonUtil.postLogout(true, EventBus.getDefault());
		} else if (code == 200) {
			// price from the server is multiplied by 100 before formatting
			ActivityUtil.bottomPay(clickListener.getActivity(), StringUtils2.formatPrice(object.optDouble("data") * 100.0),
					new WeChatPayRunnable(clickListener, orderCode), new OrderDetailSecondPayAction(clickListener, orderCode));
		} else {
			ToastUtils.showShort(clickListener.getActivity(), object.optString("message"));
		}
	}
}
