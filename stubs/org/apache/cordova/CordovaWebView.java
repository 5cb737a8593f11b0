package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * Stand-in for the old Cordova API's CordovaWebView (not served in this form; there it is a
 * WebView): a JavaScript-enabled WebView with Cordova's lifecycle, back-key and script calls.
 */
public class CordovaWebView extends WebView {
    protected CordovaInterface cordova;
    private boolean backButtonBound;

    public CordovaWebView(Context context) {
        this(context, null);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof CordovaContext) {
            cordova = ((CordovaContext) context).cordova;
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        this(context, attrs, defStyle);
    }

    public void setWebViewFragment(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    public void setBackButtonBound(boolean bound) {
        backButtonBound = bound;
    }

    /** Goes back one page; false when there is none. */
    public boolean backHistory() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** With the back button bound the page gets a "backbutton" event, else the history goes back. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backButtonBound) {
                sendJavascript("document.dispatchEvent(new Event('backbutton'));");
                return true;
            }
            if (backHistory()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public void sendJavascript(String statement) {
        evaluateJavascript(statement, null);
    }

    public void handlePause(boolean keepRunning) {
        onPause();
        if (!keepRunning) {
            pauseTimers();
        }
    }

    public void handleResume(boolean keepRunning, boolean activityResultKeepRunning) {
        resumeTimers();
        onResume();
    }

    /** Leaves the page and tells the host, which then destroys the view. */
    public void handleDestroy() {
        loadUrl("about:blank");
        if (cordova != null) {
            cordova.onMessage("exit", null);
        }
    }
}
