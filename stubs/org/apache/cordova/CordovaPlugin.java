package org.apache.cordova;

/** Stand-in for the old Cordova API's CordovaPlugin (not served in this form): a plugin type; the app has none. */
public class CordovaPlugin {
}
