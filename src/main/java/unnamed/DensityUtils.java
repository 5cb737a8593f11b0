/*
 * Converts between dp and px using the display density, taken from the app-wide CoreApp resources
 * or from a given Context, and reads the system status bar height.
 */
package unnamed;

import android.content.Context;

import com.alvebex.core.CoreApp;

/** dp/px conversion and the status bar height. */
public class DensityUtils {
    public static float getDensity() {
        return CoreApp.getInstance().getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(int px) {
        return (int) (px / getDensity() + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
