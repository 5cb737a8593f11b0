package com.cretin.www.cretinautoupdatelibrary.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cretin.www.cretinautoupdatelibrary.interfaces.AppDownloadListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.MD5CheckListener;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;

/**
 * Stand-in for the auto-update library's RootActivity (not served here): the base of the update
 * screen, opened with the DownloadInfo on offer.
 */
public class RootActivity extends AppCompatActivity {
    static final String EXTRA_INFO = "info";

    public DownloadInfo downloadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadInfo = (DownloadInfo) getIntent().getSerializableExtra(EXTRA_INFO);
    }

    /** Hears the download's progress; none by default. */
    public AppDownloadListener obtainDownloadListener() {
        return null;
    }

    /** Hears the MD5 check; none by default. */
    public MD5CheckListener obtainMD5CheckListener() {
        return null;
    }

    /** Starts downloading downloadInfo's package. */
    public void download() {
        AppUpdateUtils.getInstance().download(downloadInfo, obtainDownloadListener(), obtainMD5CheckListener());
    }

    /** Opens the installer for a downloaded package. */
    public void install(String path) {
        AppUtils.installApk(this, path);
    }

    public void cancelTask() {
        AppUpdateUtils.getInstance().cancelTask();
    }
}
