package com.cretin.www.cretinautoupdatelibrary.model;

import com.cretin.www.cretinautoupdatelibrary.interfaces.DownloadConnectionCreator;

import java.util.Map;

/**
 * Stand-in for the auto-update library's UpdateConfig (not served here). The debug flag, data
 * source type, notification and UI theme settings are accepted but unused: this stand-in has no
 * notification and always shows the custom activity.
 */
public class UpdateConfig {
    private boolean autoDownloadBackground;
    private Class<?> customActivityClass;
    private boolean needFileMD5Check;
    private DownloadConnectionCreator connectionCreator;
    private Map<String, Object> requestHeaders;

    public UpdateConfig setDebug(boolean debug) {
        return this;
    }

    public UpdateConfig setDataSourceType(int type) {
        return this;
    }

    public UpdateConfig setShowNotification(boolean show) {
        return this;
    }

    public UpdateConfig setNotificationIconRes(int res) {
        return this;
    }

    public UpdateConfig setUiThemeType(int type) {
        return this;
    }

    public Map<String, Object> getRequestHeaders() {
        return requestHeaders;
    }

    /** Headers sent with the download. */
    public UpdateConfig setRequestHeaders(Map<String, Object> requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    /** The download is a plain GET of the package url; no parameters are sent. */
    public UpdateConfig setRequestParams(Map<String, Object> requestParams) {
        return this;
    }

    public boolean isAutoDownloadBackground() {
        return autoDownloadBackground;
    }

    /** true: download at once, without the update activity. */
    public UpdateConfig setAutoDownloadBackground(boolean autoDownloadBackground) {
        this.autoDownloadBackground = autoDownloadBackground;
        return this;
    }

    public Class<?> getCustomActivityClass() {
        return customActivityClass;
    }

    /** The RootActivity subclass that shows the update. */
    public UpdateConfig setCustomActivityClass(Class<?> customActivityClass) {
        this.customActivityClass = customActivityClass;
        return this;
    }

    public boolean isNeedFileMD5Check() {
        return needFileMD5Check;
    }

    public UpdateConfig setNeedFileMD5Check(boolean needFileMD5Check) {
        this.needFileMD5Check = needFileMD5Check;
        return this;
    }

    public DownloadConnectionCreator getCustomDownloadConnectionCreator() {
        return connectionCreator;
    }

    public UpdateConfig setCustomDownloadConnectionCreator(DownloadConnectionCreator connectionCreator) {
        this.connectionCreator = connectionCreator;
        return this;
    }
}
