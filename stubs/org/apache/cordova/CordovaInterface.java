package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.concurrent.ExecutorService;

/** Stand-in for the old Cordova API's CordovaInterface (not served in this form): the host of a CordovaWebView. */
public interface CordovaInterface {
    Activity getActivity();

    Fragment getFragment();

    ExecutorService getThreadPool();

    Object onMessage(String id, Object data);

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);
}
