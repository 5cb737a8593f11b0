/*
 * Error callback for the pay request: it dismisses the dialog it was built with, shows a generic
 * error toast and logs the throwable, in that order.
 */
package unnamed;

import android.app.Dialog;

import com.alvebex.core.Log;

public final class PayErrorHandler implements ErrorAwareConsumer {
    public final Dialog dialog;

    public PayErrorHandler(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.dialog.dismiss();
        ActivityUtil.toastError();
        Log.e("OrderManager.tryRequestPay error", apiError.getThrowable());
    }
}
