/*
 * Reports a failed share list page. It posts a fail event for the captured tab, carrying the
 * captured pageNo so subscribers know which tab and page failed, then logs the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class MyShareListErrorHandler implements ErrorAwareConsumer {
    public final int tab;
    public final int pageNo;

    public MyShareListErrorHandler(int tab, int pageNo) {
        this.tab = tab;
        this.pageNo = pageNo;
    }

    @Override
    public final void onError(ApiError error) {
        EventBus.getDefault().post(MyShareTabEvent.tab(tab).fail("网络错误，请稍后重试").setPageNo(pageNo));
        Log.e("ShareManager.tryRequestMyShareList error", error.getThrowable());
    }
}
