/*
 * On a failed share-payment request, dismisses the dialog given at construction, shows a generic
 * error toast and then logs the throwable.
 */
package unnamed;

import android.app.Dialog;

import com.alvebex.core.Log;

public final class SharePayErrorHandler implements ErrorAwareConsumer {

    public final Dialog dialog;

    public SharePayErrorHandler(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onError(ApiError apiError) {
        this.dialog.dismiss();
        ActivityUtil.toastError();
        Log.e("ShareManager.tryRequestPay error", apiError.getThrowable());
    }
}
