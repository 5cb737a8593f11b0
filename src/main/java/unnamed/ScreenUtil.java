/*
 * Reads the display size from the application's resources and converts dp to pixels with the
 * display density, rounding to the nearest pixel. It also measures a view at a fixed width with no
 * height limit. It looks up the platform navigation bar height and returns 0 when that dimension
 * is not defined.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.alvebex.core.CoreApp;

/** Screen sizes and dp conversion. */
public class ScreenUtil {
    public static int getScreenWidthInPx() {
        return CoreApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx() {
        return CoreApp.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        return dp2px(CoreApp.getInstance(), dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28.0, and the cast gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Measures view at the given width; returns {width, height}. */
    public static int[] getViewMeasuredWidthAndHeight(View view, int width) {
        // The width is forced exactly, while an UNSPECIFIED height lets the view report its full
        // content height at that width, such as text wrapped over several lines.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and asking getDimensionPixelSize
        // for id 0 would throw, so a missing dimension yields 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
