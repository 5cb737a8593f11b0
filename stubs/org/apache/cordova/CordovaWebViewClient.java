package org.apache.cordova;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the old Cordova API's CordovaWebViewClient (not served in this form): tells the
 * CordovaInterface of page starts, finishes and errors through onMessage.
 */
public class CordovaWebViewClient extends WebViewClient {
    protected final CordovaInterface cordova;

    public CordovaWebViewClient(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    /**
     * This stub ignores the view argument, unlike Cordova's client, which keeps it as the web view
     * it serves.
     */
    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        this(cordova);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        cordova.onMessage("onPageStarted", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        cordova.onMessage("onPageFinished", url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", errorCode).put("description", description).put("url", failingUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        cordova.onMessage("onReceivedError", data);
    }
}
