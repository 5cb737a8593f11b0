/*
 * Error callback for one share market list page: posts a failed ShareMarketEvent with a fixed
 * message and the stored page number, then logs the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class ShareMarketListErrorHandler implements ErrorAwareConsumer {
    public final int pageNo;

    public ShareMarketListErrorHandler(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public final void onError(ApiError err) {
        EventBus.getDefault().post(ShareMarketEvent.fail("网络错误，请稍后重试").setPageNo(pageNo));
        Log.e("ShareManager.tryRequestShareMarketList error", err.getThrowable());
    }
}
