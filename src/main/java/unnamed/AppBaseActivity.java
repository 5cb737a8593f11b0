package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.alvebex.core.activity.CoreBaseActivity;
import com.alvebex.park.activity.MainActivity;

/** The app's base activity: stack helpers around MainActivity. */
public class AppBaseActivity extends CoreBaseActivity {
    /** Launch url handed over by AppStart. */
    public static String initURL;

    public static void setInitURL(String url) {
        initURL = url;
    }

    /** The most recently created activity that is not finishing, or null. */
    public static FragmentActivity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public static boolean isMainExists() {
        for (CoreBaseActivity activity : activities) {
            if (activity instanceof MainActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static void finishLast() {
        FragmentActivity top = getTopActivity();
        if (top != null) {
            top.finish();
        }
    }

    public static void finishAllReal() {
        finishAll();
    }

    /** Finishes every activity below the newest one, except MainActivity. */
    public static void finishPrevious() {
        Object[] stack = activities.toArray();
        for (int i = 0; i < stack.length - 1; i++) {
            if (!(stack[i] instanceof MainActivity)) {
                ((CoreBaseActivity) stack[i]).finish();
                activities.remove(stack[i]);
            }
        }
    }

    /** Finishes every activity above the newest MainActivity. */
    public static void backToMain() {
        for (int i = activities.size() - 1; i >= 0 && !(activities.get(i) instanceof MainActivity); i--) {
            activities.remove(i).finish();
        }
    }
}
