package unnamed;

import com.alvebex.park.fragment.order.OrderDetailFragment;
import com.alvebex.park.manager.OrderManager;

/**
 * The pay sheet's Alipay action on the order detail; WeChatPayRunnable is its WeChat twin.
 */
public class OrderDetailSecondPayAction implements Runnable {
    public final OrderDetailFragment owner;
    public final String payTime;

    public OrderDetailSecondPayAction(OrderDetailFragment owner, String payTime) {
        this.owner = owner;
        this.payTime = payTime;
    }

    @Override
    public void run() {
        OrderManager.getInstance().tryRequestAliPay(owner.TAG, owner.payment, payTime);
    }
}
