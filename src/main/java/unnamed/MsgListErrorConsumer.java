package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class MsgListErrorConsumer implements ErrorAwareConsumer {
    public final int pageNo;

    public MsgListErrorConsumer(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * The failure event has no list. Only the failed flag, the page and the fixed network error
     * text are set.
     */
    @Override
    public final void onError(ApiError e) {
        EventBus.getDefault().post(new MsgListEvent().fail("网络错误，请稍后重试").setPageNo(pageNo));
        Log.e("MsgManager.tryRequestMsgList error", e.getThrowable());
    }
}
