/*
 * Adds a cookie-seeding load to a JS-bridge web view. securityLoadUrl clears the app-wide cookie
 * store, writes one cookie per header entry, then writes each raw cookie string given through
 * setInitCookies, syncs the store and finally loads the URL with the same headers.
 */
package com.alvebex.park.extension.bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alvebex.core.Log;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 自定义实现BridgeWebView，添加于Cookie处理
 */
public class CBridgeWebView extends BridgeWebView {
  /**
   * 初始化Cookies
   */
  public List<String> initCookies = null;

  public CBridgeWebView(Context context) {
    // The constructors only delegate; no download handling or debugging setup is added.
    super(context);
  }

  public CBridgeWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * 获取初始化的Cookie参数
   */
  public List<String> getInitCookies() {
    return initCookies;
  }

  /**
   * 更安全使用loadUrl方法
   */
  @SuppressWarnings("deprecation")
  public void securityLoadUrl(String url, Map<String, String> headers) {
    if (headers != null) {
      CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getContext());
      CookieManager cookieManager = CookieManager.getInstance();
      // This clears every cookie held by the shared CookieManager, including those of other pages
      // and views.
      cookieManager.removeAllCookie();
      cookieManager.setAcceptCookie(true);
      boolean isHttps = url.toLowerCase().contains("https://");
      for (Map.Entry<String, String> entryMap : headers.entrySet()) {
        StringBuilder builder = new StringBuilder();
        builder.append(entryMap.getKey()).append("=");
        String itemValue = entryMap.getValue();
        try {
          // Spaces become "+" after encoding; on failure the unencoded value is used.
          itemValue = URLEncoder.encode(itemValue, "utf-8");
        } catch (UnsupportedEncodingException e) {
          Log.e("CBridgeWebView.urlEncode error", e);
        }
        builder.append(itemValue).append("; ");
        builder.append("path=/; ");
        // 如果是https
        if (isHttps) {
          builder.append("secure; ");
        }
        // HttpOnly is left off only for cfrelease and cfterminal, which keeps those two readable
        // from page scripts.
        if ("cfrelease".equals(entryMap.getKey()) || "cfterminal".equals(entryMap.getKey())) {
          builder.append("domain=.portal.example");
        } else {
          builder.append("HttpOnly; domain=.portal.example");
        }
        String cookie = builder.toString();
        cookieManager.setCookie(url, cookie);
        cookie = cookie.replace("domain=.portal.example", "domain=.portal.example");
        cookieManager.setCookie(url, cookie);
      }
      // 同步初始化cookie
      if (initCookies != null && initCookies.size() > 0) {
        // These are written after the header cookies, so an identical name, path and domain
        // overrides the header value.
        for (int i = 0; i < initCookies.size(); i++) {
          cookieManager.setCookie(url, initCookies.get(i));
        }
      }
      cookieSyncManager.sync();
    } else {
      // With null headers the store is still wiped, and only the init cookies are applied.
      CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getContext());
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.removeAllCookie();
      cookieManager.setAcceptCookie(true);
      // 同步初始化cookie
      if (initCookies != null && initCookies.size() > 0) {
        for (int i = 0; i < initCookies.size(); i++) {
          cookieManager.setCookie(url, initCookies.get(i));
        }
      }
      cookieSyncManager.sync();
    }
    // The same header map, possibly null, is also sent with the request.
    loadUrl(url, headers);
  }

  /**
   * 设置初始化Cookie
   */
  public void setInitCookies(List<String> initCookies) {
    this.initCookies = initCookies;
  }
}
