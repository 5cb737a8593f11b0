/*
 * Error callback for an order-detail request that calls dismiss on the owning fragment and then
 * logs the error's throwable.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.order.OrderDetailFragment;

public final class OrderDetailErrorHandler2 implements ErrorAwareConsumer {
    public final OrderDetailFragment owner;

    public OrderDetailErrorHandler2(OrderDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(ApiError err) {
        owner.dismiss();
        Log.e("OrderDetailFragment.onClick error", err.getThrowable());
    }
}
