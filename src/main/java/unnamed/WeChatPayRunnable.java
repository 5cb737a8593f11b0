/*
 * Runnable that, when run, asks the OrderManager singleton for a WeChat payment using the
 * fragment's TAG and payment fields as they are at run time, plus the stored payInfo.
 */
package unnamed;

import com.alvebex.park.fragment.order.OrderDetailFragment;
import com.alvebex.park.manager.OrderManager;

public class WeChatPayRunnable implements Runnable {
    public final OrderDetailFragment owner;
    public final String payInfo;

    public WeChatPayRunnable(OrderDetailFragment owner, String payInfo) {
        this.owner = owner;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        OrderManager.getInstance().tryRequestWeChatPay(owner.TAG, owner.payment, payInfo);
    }
}
