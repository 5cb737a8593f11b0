/*
 * Wraps Toast.makeText with a string resource id and a duration so the toast can be queued as a
 * Runnable. run must execute on a thread with a Looper, normally the main thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final int resId;
    public final int duration;

    public ToastRunnable(Context context, int resId, int duration) {
        this.context = context;
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(context, resId, duration).show();
    }
}
