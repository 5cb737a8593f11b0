/*
 * Shows toasts from an Activity on its UI thread, so callers on any thread can use it; the Toast
 * itself gets the application context. String overloads all lead to showToast. Int overloads
 * either resolve a resource string and format it, or hand the id to a ToastRunnable.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.MessageFormat;

public class ToastUtils {
    public static void showToast(Activity activity, String msg, int time) {
        // A null activity, or a null or empty message, shows nothing.
        if (activity == null) return;
        if (TextUtils.isEmpty(msg)) return;
        final Context context = activity.getApplication();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, time).show();
            }
        });
    }

    /**
     * Called without extra arguments, this non-varargs overload wins over the varargs one, so the
     * id goes to ToastRunnable unformatted.
     */
    public static void showLong(Activity activity, int msg) {
        if (activity == null) return;
        Application context = activity.getApplication();
        activity.runOnUiThread(new ToastRunnable(context, msg, Toast.LENGTH_LONG));
    }

    public static void showShort(Activity activity, int msg) {
        if (activity == null) return;
        Application context = activity.getApplication();
        activity.runOnUiThread(new ToastRunnable(context, msg, Toast.LENGTH_SHORT));

    }

    public static void showLong(Activity activity, String msg) {
        showToast(activity, msg, Toast.LENGTH_LONG);
    }

    public static void showShort(Activity activity, String msg) {
        showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * The message is a MessageFormat pattern: showLong(a, "{0} left", 1234) shows "1,234 left" in
     * an English locale. Single quotes must be doubled to appear, and the empty check runs only
     * after formatting.
     */
    public static void showLong(Activity activity, String msg, Object... objArr) {
        showToast(activity, MessageFormat.format(msg, objArr), Toast.LENGTH_LONG);
    }

    public static void showShort(Activity activity, String msg, Object... objArr) {
        showToast(activity, MessageFormat.format(msg, objArr), Toast.LENGTH_SHORT);
    }

    public static void showLong(Activity activity, int msgId, Object...objArr) {
        if (activity == null) return;
        showLong(activity, activity.getString(msgId), objArr);
    }

    public static void showShort(Activity activity, int msgId, Object...objArr) {
        if (activity == null)  return;
        showShort(activity, activity.getString(msgId), objArr);
    }

}
