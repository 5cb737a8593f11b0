/*
 * Error callback for a shared parking record request: posts a failed ShareParkingRecordEvent with
 * a fixed message and the stored from value, then logs the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class ShareParkingRecordErrorHandler implements ErrorAwareConsumer {
    public final String from;

    public ShareParkingRecordErrorHandler(String from) {
        this.from = from;
    }

    @Override
    public final void onError(ApiError err) {
        EventBus.getDefault().post(ShareParkingRecordEvent.fail("网络错误，请稍后重试").setFrom(from));
        Log.e("ShareManager.tryRequestShareParkingRecordList error", err.getThrowable());
    }
}
