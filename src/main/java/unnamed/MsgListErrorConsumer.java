package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class MsgListErrorConsumer implements ErrorAwareConsumer {
    public static final MsgListErrorConsumer INSTANCE = new MsgListErrorConsumer();

    /**
     * The failure event has no list and pageNo 0. Only the failed flag and the fixed network error
     * text are set.
     */
    @Override
    public final void onError(ApiError e) {
        EventBus.getDefault().post(new MsgListEvent().fail("网络错误，请稍后重试"));
        Log.e("MsgManager.tryRequestMsgList error", e.getThrowable());
    }
}
