/*
 * A Runnable that shows a short or long toast with the given text through the shared
 * ToastUtils2.toast slot, then dismisses the dialog if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Toast;

import com.alvebex.core.CoreApp;

public final class ToastDismissTask implements Runnable {
    public final boolean isLong;
    public final CharSequence text;
    public final Dialog dialog;

    public ToastDismissTask(boolean isLong, CharSequence text, Dialog dialog) {
        this.isLong = isLong;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // replace any toast still showing
        Toast previous = ToastUtils2.toast;
        if (previous != null) {
            previous.cancel();
        }
        (ToastUtils2.toast = Toast.makeText(CoreApp.getInstance(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
