package com.cretin.www.cretinautoupdatelibrary.utils;

/** Stand-in for the auto-update library's ResUtils (not served here). */
public class ResUtils {
    public static String getString(int resId) {
        return AppUpdateUtils.getApplication().getString(resId);
    }
}
