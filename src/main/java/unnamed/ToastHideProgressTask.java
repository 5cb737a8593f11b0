/*
 * A Runnable that shows a toast of the chosen length through the shared ToastUtils2.toast slot,
 * cancelling the earlier one. It then hides the optional progress bar with GONE, so the bar also
 * gives up its layout space.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvebex.core.CoreApp;

public final class ToastHideProgressTask implements Runnable {
    public final boolean isLong;
    public final CharSequence text;
    public final ProgressBar progressBar;

    public ToastHideProgressTask(boolean isLong, CharSequence text, ProgressBar progressBar) {
        this.isLong = isLong;
        this.text = text;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        // replace any toast still showing
        Toast previous = ToastUtils2.toast;
        if (previous != null) {
            previous.cancel();
        }
        (ToastUtils2.toast = Toast.makeText(CoreApp.getInstance(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
