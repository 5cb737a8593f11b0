/*
 * Error consumer for the update check: unless the manager is silent, it shows the error toast and
 * posts a SimpleEvent. The throwable is logged either way.
 */
package unnamed;

import com.alvebex.core.Log;
import com.alvebex.park.manager.UpdateManager;

import org.greenrobot.eventbus.EventBus;

public final class UpdateCheckErrorConsumer implements ErrorAwareConsumer {
    public final UpdateManager manager;

    public UpdateCheckErrorConsumer(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onError(ApiError e) {
        if (!manager.silence) {
            ActivityUtil.toastError();
            EventBus.getDefault().post(new SimpleEvent());
        }
        Log.e("UpdateManager.doCheckUpdate error", e.getThrowable());
    }
}
