package com.github.lzyzsd.jsbridge;

/** Stand-in for JsBridge's CallBackFunction (not served here): sends a handler's answer back to the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}
