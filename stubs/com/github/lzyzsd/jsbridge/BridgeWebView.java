package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JsBridge's BridgeWebView (not served here): keeps the registered handlers; the page
 * calls WebViewJavascriptBridge.callHandler(name, data, callback) (script added by
 * BridgeWebViewClient), which reaches {@link #send} and is answered by calling the page's callback.
 */
public class BridgeWebView extends WebView {
    static final String SCRIPT = "window.WebViewJavascriptBridge=window.WebViewJavascriptBridge||{n:0,cbs:{},"
            + "callHandler:function(h,d,cb){var id='cb'+(this.n++);this.cbs[id]=cb;"
            + "JsBridge.send(h,typeof d=='string'?d:JSON.stringify(d||{}),id);},"
            + "reply:function(id,d){var cb=this.cbs[id];if(cb)cb(d);}};";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "JsBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** The page's call: runs the handler on the main thread; its answer goes to the page's callback. */
    @JavascriptInterface
    public void send(String handlerName, String data, String callbackId) {
        main.post(() -> dispatch(handlerName, data, answer -> main.post(() -> evaluateJavascript(
                "WebViewJavascriptBridge.reply(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null))));
    }

    /** Hands data to the handler registered under handlerName (none: nothing happens). */
    public void dispatch(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler != null) {
            handler.handler(data, function);
        }
    }
}
