/*
 * Describes an in-app H5 page to open: its URL, title, icon, description, display switches, a
 * string naming toolbar entries to hide, cookies and extra key/value attributes. Most setters
 * return this, so a page can be built in one chain from new Web(url). Several getters derive their
 * answer instead of returning a field. Full screen also honours a URL parameter, the HTML title is
 * used when no title is set, and public/private status combines pageLevel, a download-URL suffix
 * and a JSecurityManager host check.
 */
package com.alvebex.park.entity;

import android.text.TextUtils;

import com.alvebex.park.manager.JSecurityManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtil;
import unnamed.StringUtils2;
import unnamed.UrlParamUtil;

public class Web implements Serializable {

    private static final long serialVersionUID = -3423378820676973440L;

    /**
     * 在url上设置该参数=true表示在该H5页面全屏展示
     */
    public static final String PARAMETER_ISFULLSCREEN = "_ctfoapp_isFullScreen";

    /**
     * Url中可设置该参数表示页面是否可关闭
     */
    public static final String PARAMETER_CLOSEABLE = "_ctfoapp_isCloseable";

    /**
     * Url中可设置该参数进行是否要显示加载页面
     */
    public static final String PARAMETER_ISSHOWLOADINGMASK = "_ctfoapp_isShowLoadingMask";

    private String source;
    /** 安全级别 */
    private String pageLevel;

    private String title;
    private String description;
    private String icon;
    private String url;

    private boolean bindButton;


    /**
     * Pages are closeable by default, and setCloseable(String) overwrites this only when given a
     * non-empty value.
     */
    private boolean closeable = true;
    private boolean useHtmlTitle = false;
    private boolean fullScreen = false;
    private boolean isShowLoadingMask = false;

    /**
     * Extra attributes from addAttr, rendered by getX. A repeated key keeps only its last value.
     */
    private Map<String, String> x = new HashMap<>();

    private boolean lightApp;
    private Long lightAppId;

    private boolean menu;

    /** 网页需要隐藏的对象 */
    private String hide;

    private List<String> cookie;


    public static boolean isPrivatePage(final String url) {
        return false;
    }

    public Web(final String url) {
        this.url = url;
    }

    public Web addAttr(final String k, final String v) {
        x.put(k, v);
        return this;
    }

    /**
     * Never returns null, because a null or empty title becomes "".
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    /**
     * True when requested or when no title was set, so an untitled page falls back to its HTML
     * title.
     */
    public boolean isUseHtmlTitle() {
        return useHtmlTitle || TextUtils.isEmpty(title);
    }

    public String getUrl() {
        StringUtils2.isURL(url);
        return url;
    }

    /**
     * Full screen is on if the flag is set or if the URL carries _ctfoapp_isFullScreen with the
     * exact value true; TRUE or 1 do not count.
     */
    public boolean isFullScreen() {
        return fullScreen || "true".equals(UrlParamUtil.getParameter(getUrl(), PARAMETER_ISFULLSCREEN));
    }

    /**
     * The checks run in order. A pageLevel of public wins before url is touched; after that url
     * must be non-null, because isDownloadAppUrl calls endsWith on it.
     */
    public boolean isPublicURL() {
        if ("public".equals(pageLevel)) return true;
        if (isDownloadAppUrl(url)) return true;
        return !JSecurityManager.isCtfoHost(url);
    }

    /**
     * isPrivatePage returns false for any URL, so this is true only when pageLevel is exactly
     * private.
     */
    public boolean isPrivateURL() {
        if ("private".equals(pageLevel)) return true;
        return isPrivatePage(url);
    }

    /**
     * Each isHide* check is a substring test on hide, so refresh,qzone hides both entries. A null
     * or empty hide hides nothing.
     */
    public boolean isHideRefresh() {
        return !TextUtils.isEmpty(hide) && hide.contains("refresh");
    }

    public boolean isHideOpenInBrowser() {
        return !TextUtils.isEmpty(hide) && hide.contains("safari");
    }

    public boolean isHideWxscene() {
        return !TextUtils.isEmpty(hide) && hide.contains("wxscene");
    }

    public boolean isHideWxtimeline() {
        return !TextUtils.isEmpty(hide) && hide.contains("wxtimeline");
    }

    public boolean isHideQqscene() {
        return !TextUtils.isEmpty(hide) && hide.contains("qqscene");
    }

    public boolean isHideQzone() {
        return !TextUtils.isEmpty(hide) && hide.contains("qzone");
    }

    public boolean isHideCopyUrl() {
        return !TextUtils.isEmpty(hide) && hide.contains("copyurl");
    }

    public boolean isHideFavorite() {
        return !TextUtils.isEmpty(hide) && hide.contains("favorite");
    }

    public boolean isHideForward() {
        return !TextUtils.isEmpty(hide) && hide.contains("forward");
    }

    public boolean isShowLoadingMask() {
        return isShowLoadingMask;
    }

    /**
     * This is a suffix match only, so a trailing slash or a query string makes it fail.
     */
    public static boolean isDownloadAppUrl(final String url) {
        return url.endsWith("vendor.example/mobile/app");
    }

    public String getX() {
        // Renders x as {key:'value',...}. A length above 1 means an entry follows the brace, so
        // commas go only between entries: a=1 and b=2 give {a:'1',b:'2'} in HashMap order. An
        // empty map gives {}.
        final StringBuilder s = CommonUtil.newStringBuilder("{");
        for (final Map.Entry<String, String> entry : x.entrySet()) {
            if (s.length() > 1) s.append(",");
            s.append(entry.getKey()).append(":'").append(entry.getValue()).append("'");
        }
        return s.append("}").toString();
    }

    public Web setTitle(final String title) {
        this.title = title;
        return this;
    }

    public Web setIcon(final String icon) {
        this.icon = icon;
        return this;
    }

    public Web setDescription(final String description) {
        this.description = description;
        return this;
    }

    public Web setUseHtmlTitle(final boolean useHtmlTitle) {
        this.useHtmlTitle = useHtmlTitle;
        return this;
    }

    public Web setFullScreen(final boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public Web setSource(final String source) {
        this.source = source;
        return this;
    }

    /**
     * Returns nothing, so unlike most setters it cannot sit inside a chain.
     */
    public void setShowLoadingMask(final boolean isShowLoadingMask) {
        this.isShowLoadingMask = isShowLoadingMask;
    }

    /**
     * A null or empty value keeps the current setting, "true" sets it, and any other text,
     * including TRUE, clears it.
     */
    public Web setCloseable(final String closeable) {
        if (!TextUtils.isEmpty(closeable)) this.closeable = "true".equals(closeable);
        return this;
    }

    public List<String> getCookie() {
        return cookie;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public Long getLightAppId() {
        return lightAppId;
    }

    public String getPageLevel() {
        return pageLevel;
    }

    public String getSource() {
        return source;
    }

    public boolean isBindButton() {
        return bindButton;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public boolean isMenu() {
        return menu;
    }

    public void setBindButton(final boolean bindButton) {
        this.bindButton = bindButton;
    }

    public void setCloseable(final boolean closeable) {
        this.closeable = closeable;
    }

    public void setCookie(final List<String> cookie) {
        this.cookie = cookie;
    }

    public void setHide(final String hide) {
        this.hide = hide;
    }

    public Web setLightAppId(final Long lightAppId) {
        this.lightAppId = lightAppId;
        return this;
    }

    public Web setMenu(final boolean menu) {
        this.menu = menu;
        return this;
    }

    public void setPageLevel(final String pageLevel) {
        this.pageLevel = pageLevel;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
