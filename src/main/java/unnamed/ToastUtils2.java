/*
 * Toast helpers that can be called from any thread. Every show variant ends in a task passed to
 * runOnMainThread, which runs it inline on the main thread and otherwise posts it to a Handler on
 * the main looper. Overloads choose a string resource or text, short or long duration, and an
 * optional progress bar or dialog given to the task.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvebex.core.CoreApp;

public class ToastUtils2 {
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Toast toast;

    public static void runOnMainThread(Runnable runnable) {
        // Comparing loopers detects the main thread. Running inline there avoids waiting behind
        // queued messages.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void dimiss(ProgressBar progressBar) {
        runOnMainThread(new HideProgressBarRunnable(progressBar));
    }

    public static void show(int resId) {
        show(resId, false);
    }

    public static void showWithDialog(CharSequence str, boolean isLong, Dialog dialog) {
        runOnMainThread(new ToastDismissTask(isLong, str, dialog));
    }

    public static void show(int resId, boolean isLong) {
        // The resource is resolved through the CoreApp instance, so that instance must exist
        // before this is called.
        show(CoreApp.getInstance().getString(resId), isLong, null);
    }

    public static void show(CharSequence str) {
        show(str, false, null);
    }

    public static void show(CharSequence str, ProgressBar progressBar) {
        show(str, false, progressBar);
    }

    public static void show(CharSequence str, Dialog dialog) {
        showWithDialog(str, false, dialog);
    }

    public static void show(CharSequence str, boolean isLong, ProgressBar progressBar) {
        runOnMainThread(new ToastHideProgressTask(isLong, str, progressBar));
    }
}
