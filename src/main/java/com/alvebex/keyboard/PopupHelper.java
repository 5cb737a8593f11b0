package com.alvebex.keyboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.alvebex.keyboard.view.KeyboardView;

/**
 * Shows the plate keyboard docked at the bottom of a window's content, and takes it away.
 */
public class PopupHelper {

    /** Does nothing when the keyboard is already shown. */
    public static void showToWindow(Window window, KeyboardView keyboardView, int bottomOffset) {
        if (keyboardView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            lp.bottomMargin = bottomOffset;
            ((ViewGroup) window.getDecorView().findViewById(android.R.id.content)).addView(keyboardView, lp);
        }
    }

    /** Removes a keyboard shown over the activity; false when none was shown. */
    public static boolean dismissFromActivity(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof KeyboardView) {
                content.removeViewAt(i);
                return true;
            }
        }
        return false;
    }
}
