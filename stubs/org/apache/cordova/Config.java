package org.apache.cordova;

import android.app.Activity;

/**
 * Stand-in for the old Cordova API's Config (not served in this form): Cordova reads res/xml/config.xml
 * here; the app ships none, so there is no setting to load.
 */
public class Config {
    public static void init(Activity activity) {
    }
}
