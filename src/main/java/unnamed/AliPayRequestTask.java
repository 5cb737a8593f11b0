/*
 * Holds the fragment, pay type, order id and amount for an Alipay request, and run() passes them
 * to the ShareManager singleton along with the fragment's TAG and share market id.
 */
package unnamed;

import com.alvebex.park.fragment.share.ShareBuyFragment;
import com.alvebex.park.manager.ShareManager;

public class AliPayRequestTask implements Runnable {
    public final ShareBuyFragment fragment;
    public final int payType;
    public final String orderId;
    public final String payAmount;

    public AliPayRequestTask(ShareBuyFragment fragment, int payType, String orderCode, String payAmount) {
        this.fragment = fragment;
        this.payType = payType;
        this.orderId = orderCode;
        this.payAmount = payAmount;
    }

    @Override
    public void run() {
        // The market id is read from the fragment when run() executes, not when the task is built.
        ShareManager.getInstance().tryRequestAliPay(fragment.TAG, payType, fragment.shareMarket.getId(), orderId, payAmount);
    }
}
