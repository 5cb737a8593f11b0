/*
 * Builds system UI visibility flags on the decor view. The light flag gives dark icons, fitWindow
 * false lays content under the bar, and a colour resource of 0 leaves the bar colour as it is.
 */
package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the UltimateBarX library (not served here): colours the status or navigation bar of
 * the window, sets its light (dark icons) flag and whether the content fits below the bar.
 */
public class UltimateBarX {
    private final Activity activity;
    private final boolean navigation;
    private boolean fitWindow = true;
    private int colorRes;
    private boolean light;

    private UltimateBarX(Activity activity, boolean navigation) {
        this.activity = activity;
        this.navigation = navigation;
    }

    public static UltimateBarX statusBarOnly(Activity activity) {
        return new UltimateBarX(activity, false);
    }

    public static UltimateBarX statusBarOnly(Fragment fragment) {
        return new UltimateBarX(fragment.requireActivity(), false);
    }

    public static UltimateBarX getStatusBarOnly(Activity activity) {
        return statusBarOnly(activity);
    }

    public static UltimateBarX getStatusBarOnly(Fragment fragment) {
        return statusBarOnly(fragment);
    }

    public static UltimateBarX getNavigationBar(Fragment fragment) {
        return new UltimateBarX(fragment.requireActivity(), true);
    }

    public static int getNavigationBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Gives the platform's navigation_bar_height dimension without checking whether a bar is
        // shown, and 0 when that resource is missing.
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    public UltimateBarX fitWindow(boolean fitWindow) {
        this.fitWindow = fitWindow;
        return this;
    }

    public UltimateBarX colorRes(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public UltimateBarX light(boolean light) {
        this.light = light;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int lightFlag = navigation ? View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        int layoutFlag = navigation ? View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags = light ? flags | lightFlag : flags & ~lightFlag;
        flags = fitWindow ? flags & ~layoutFlag : flags | layoutFlag;
        decor.setSystemUiVisibility(flags);
        if (colorRes == 0) {
            return;
        }
        int color = activity.getResources().getColor(colorRes);
        if (navigation) {
            window.setNavigationBarColor(color);
        } else {
            window.setStatusBarColor(color);
        }
    }
}
