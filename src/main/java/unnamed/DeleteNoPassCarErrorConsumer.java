/*
 * Error consumer for the delete-car request: it posts a failed ActionResultEvent with empty
 * message text, then logs the throwable.
 */
package unnamed;

import com.alvebex.core.Log;

import org.greenrobot.eventbus.EventBus;

public final class DeleteNoPassCarErrorConsumer implements ErrorAwareConsumer {
    public static final DeleteNoPassCarErrorConsumer INSTANCE = new DeleteNoPassCarErrorConsumer();

    @Override
    public final void onError(ApiError e) {
        EventBus.getDefault().post(ActionResultEvent.fail(""));
        Log.e("CarManager.tryRequestDeleteNoPassCar error", e.getThrowable());
    }
}
