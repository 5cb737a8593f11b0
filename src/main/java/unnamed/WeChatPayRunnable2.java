/*
 * Captures a share purchase's pay type, order number and remark so a WeChat pay request can be
 * sent later. When run is called, it uses the fragment's TAG and the id of the fragment's
 * shareMarket as read at that moment.
 */
package unnamed;

import com.alvebex.park.fragment.share.ShareBuyFragment;
import com.alvebex.park.manager.ShareManager;

public class WeChatPayRunnable2 implements Runnable {
    public final ShareBuyFragment fragment;
    public final int payType;
    public final String orderNo;
    public final String remark;

    public WeChatPayRunnable2(ShareBuyFragment fragment, int payType, String orderNo, String remark) {
        this.fragment = fragment;

        this.payType = payType;
        this.orderNo = orderNo;
        this.remark = remark;
    }

    @Override
    public void run() {
        ShareManager.getInstance().tryRequestWeChatPay(fragment.TAG, payType, fragment.shareMarket.getId(), orderNo, remark);
    }
}
