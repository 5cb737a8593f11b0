package org.apache.cordova;

import android.app.Activity;
import android.content.ContextWrapper;

/**
 * Stand-in for the old Cordova API's CordovaContext (not served in this form): the activity's
 * context carrying the CordovaInterface, which a CordovaWebView inflated with it takes as its host.
 */
public class CordovaContext extends ContextWrapper {
    public final CordovaInterface cordova;

    public CordovaContext(Activity activity, CordovaInterface cordova) {
        super(activity);
        this.cordova = cordova;
    }
}
