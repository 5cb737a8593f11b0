package com.cretin.www.cretinautoupdatelibrary.utils;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cretin.www.cretinautoupdatelibrary.interfaces.AppDownloadListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.DownloadConnectionCreator;
import com.cretin.www.cretinautoupdatelibrary.interfaces.MD5CheckListener;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * Stand-in for the auto-update library's AppUpdateUtils (not served here): shows the custom
 * update activity, downloads the package through the configured connection creator on a
 * background thread, checks its MD5 when configured and opens the installer.
 */
public class AppUpdateUtils {
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();
    private static Application application;
    private static UpdateConfig config;
    private static volatile boolean downloading;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<MD5CheckListener> md5CheckListeners = new ArrayList<>();
    private volatile DownloadConnectionCreator.Connection connection;
    private volatile boolean cancelled;

    public static void init(Application app, UpdateConfig updateConfig) {
        application = app;
        config = updateConfig;
    }

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    public static boolean isDownloading() {
        return downloading;
    }

    static Application getApplication() {
        return application;
    }

    public UpdateConfig getUpdateConfig() {
        return config;
    }

    public AppUpdateUtils addMd5CheckListener(MD5CheckListener listener) {
        md5CheckListeners.add(listener);
        return this;
    }

    /** Offers info: opens the custom activity with it, or downloads at once in the background mode. */
    public void checkUpdate(DownloadInfo info) {
        if (config.isAutoDownloadBackground()) {
            download(info, null, null);
        } else {
            application.startActivity(new Intent(application, config.getCustomActivityClass())
                    .putExtra(RootActivity.EXTRA_INFO, info).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Deletes the downloaded packages and forgets the MD5 listeners. */
    public void clearAllData() {
        File[] files = AppUtils.getDownloadDir(application).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        md5CheckListeners.clear();
    }

    /** Downloads info's package; listener and md5Listener (both may be null) hear of it on the main thread. */
    public synchronized void download(DownloadInfo info, AppDownloadListener listener, MD5CheckListener md5Listener) {
        if (downloading) {
            return;
        }
        downloading = true;
        cancelled = false;
        File file = new File(AppUtils.getAppLocalPath(application, info.getProdVersionName()));
        new Thread(() -> {
            try {
                if (file.delete() && listener != null) {
                    main.post(listener::reDownload);
                }
                if (listener != null) {
                    main.post(listener::downloadStart);
                }
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                connection = config.getCustomDownloadConnectionCreator().open(info.getApkUrl(), config.getRequestHeaders());
                long total = connection.getContentLength() > 0 ? connection.getContentLength() : info.getFileSize();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        md5.update(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last && listener != null) {
                            last = percent;
                            main.post(() -> listener.downloading(percent));
                        }
                    }
                } finally {
                    connection.close();
                }
                downloading = false;
                String path = file.getAbsolutePath();
                if (listener != null) {
                    main.post(() -> listener.downloadComplete(path));
                }
                String localMd5 = ByteString.of(md5.digest()).hex().toUpperCase();
                boolean md5Ok = !config.isNeedFileMD5Check() || localMd5.equalsIgnoreCase(info.getMd5Check());
                if (!md5Ok) {
                    file.delete();
                }
                main.post(() -> {
                    if (config.isNeedFileMD5Check()) {
                        List<MD5CheckListener> listeners = new ArrayList<>(md5CheckListeners);
                        if (md5Listener != null) {
                            listeners.add(md5Listener);
                        }
                        for (MD5CheckListener l : listeners) {
                            if (md5Ok) {
                                l.fileMd5CheckSuccess();
                            } else {
                                l.fileMd5CheckFail(info.getMd5Check(), localMd5);
                            }
                        }
                    }
                    if (md5Ok) {
                        AppUtils.installApk(application, path);
                    }
                });
            } catch (Exception e) {
                downloading = false;
                file.delete();
                if (listener != null) {
                    main.post(cancelled ? listener::pause : () -> listener.downloadFail(e.getMessage()));
                }
            }
        }).start();
    }

    /** Stops a running download; its listener hears pause(). */
    public void cancelTask() {
        cancelled = true;
        DownloadConnectionCreator.Connection c = connection;
        if (downloading && c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
