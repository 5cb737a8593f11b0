/*
 * Extends the Cordova web view so that each of the four constructors installs a download handler
 * and, outside production mode, turns on remote WebView debugging. The handler passes each
 * download URL to an external activity. securityLoadUrl clears the app-wide cookie store, writes
 * one cookie per header entry, then writes each raw string stored through setInitCookies, syncs
 * the store and only then loads the page with the same headers. setInitCookies must therefore be
 * called before securityLoadUrl for its cookies to take effect.
 */
package com.alvebex.park.extension;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.alvebex.core.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaWebView;

import unnamed.AppConfig;

/**
 * 自定义实现CordovaWebView，添加于Cookie处理
 */
public class CCordovaWebView extends CordovaWebView {

    /**
     * 初始化Cookies
     */
    public List<String> initCookies = null;

    public CCordovaWebView(Context context) {
        super(context);
        // setupWebView runs after the superclass constructor, so the listener is attached to a
        // fully built view.
        setupWebView(context);
    }

    public CCordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView(context);
    }

    public CCordovaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupWebView(context);
    }

    public CCordovaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        setupWebView(context);
    }

    @SuppressLint("NewApi")
    public final void setupWebView(Context context) {

        // Downloads are not fetched inside the view; the URL is opened with ACTION_VIEW so another
        // app handles it.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no activity can handle the URL, the error is only logged and the download
                    // does nothing.
                    Log.e("CCordovaWebView.onDownloadStart error", e);
                }
            }
        });
        // 开启debug模式
        if (!AppConfig.isProductionMode()) {
            // This setting is static and applies to every WebView in the process; it needs API 19,
            // which is why NewApi is suppressed.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public boolean backHistory() {
        return super.backHistory();
    }

    /**
     * 获取初始化的Cookie参数
     */
    public List<String> getInitCookies() {
        // Returns the stored list itself, which is null until setInitCookies is called.
        return initCookies;
    }

    /**
     * 更安全使用loadUrl方法
     */
    @SuppressWarnings("deprecation")
    public void securityLoadUrl(String url, Map<String, String> headers) {
        // The header map serves twice: each entry becomes a cookie here, and the whole map is also
        // sent as request headers by loadUrl below.
        if (headers != null) {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            // removeAllCookie clears every cookie in the process-wide CookieManager, not only this
            // URL's, so earlier sessions in any web view are lost.
            cookieManager.removeAllCookie();
            cookieManager.setAcceptCookie(true);
            boolean isHttps = url.toLowerCase().contains("https://");
            for (Map.Entry<String, String> entryMap : headers.entrySet()) {
                StringBuilder builder = new StringBuilder();
                builder.append(entryMap.getKey()).append("=");
                String itemValue = entryMap.getValue();
                try {
                    // URLEncoder turns spaces into "+", so "a b" becomes "a+b"; if encoding
                    // throws, the raw value is kept.
                    itemValue = URLEncoder.encode(itemValue, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e("CCordovaWebView.urlEncode error", e);
                }
                builder.append(itemValue).append("; ");
                builder.append("path=/; ");
                // 如果是https
                if (isHttps) {
                    builder.append("secure; ");
                }
                // Example: key "token" with value "a b" on an https URL yields "token=a+b; path=/;
                // secure; HttpOnly; domain=.portal.example". Keys cfrelease and cfterminal omit
                // HttpOnly, so page scripts can read them.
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
                // The init cookies are written after the header cookies, so one with the same
                // name, path and domain replaces the header-derived value.
                for (int i = 0; i < initCookies.size(); i++) {
                    cookieManager.setCookie(url, initCookies.get(i));
                }
            }
            // sync pushes the new cookies to persistent storage before the page request is made.
            cookieSyncManager.sync();
        } else {
            // Without headers the store is still cleared, and only the init cookies are written.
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
        // Runs in both branches; headers may be null here.
        loadUrl(url, headers);
    }

    /**
     * 设置初始化Cookie
     */
    public void setInitCookies(List<String> initCookies) {
        // Stores the caller's list reference, so later changes to that list are seen by the next
        // securityLoadUrl.
        this.initCookies = initCookies;
    }
}
