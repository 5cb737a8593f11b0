/*
 * Error consumer for the long-rent payment request: it dismisses the given dialog, shows the
 * shared error toast, then logs the throwable.
 */
package unnamed;

import android.app.Dialog;

import com.alvebex.core.Log;

public final class PayErrorConsumer implements ErrorAwareConsumer {
    public final Dialog dialog;

    public PayErrorConsumer(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onError(ApiError e) {
        dialog.dismiss();
        ActivityUtil.toastError();
        Log.e("LongRentManager.tryRequestPay error", e.getThrowable());
    }
}
