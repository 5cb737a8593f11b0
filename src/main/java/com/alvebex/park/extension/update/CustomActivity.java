/*
 * Drives an app-update screen. onCreate binds the views and wires click listeners that receive
 * this activity. It then checks whether the file for the announced version already exists locally
 * with the expected size, to choose between the install-ready layout and the not-yet-downloaded
 * layout. The listener from obtainDownloadListener updates the button text and visibilities on
 * each download event and keeps downloaded, md5Failed and localPath in step. The MD5 listener
 * updates the same flags when the checksum fails. These public fields are the state shared with
 * the click listeners, and downloadInfo is inherited from RootActivity.
 */
package com.alvebex.park.extension.update;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.cretin.www.cretinautoupdatelibrary.interfaces.AppDownloadListener;
import com.cretin.www.cretinautoupdatelibrary.interfaces.MD5CheckListener;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUtils;
import com.cretin.www.cretinautoupdatelibrary.utils.ResUtils;
import com.cretin.www.cretinautoupdatelibrary.utils.RootActivity;
import com.alvebex.core.Log;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundTextView;

import java.io.File;

import unnamed.CachedImageQuery;
import unnamed.CancelAndFinishAllClickListener;
import unnamed.CancelInstallClickListener;
import unnamed.CancelTaskClickListener;
import unnamed.CommonUtil;
import unnamed.UpdateClickListener;

/**
 * 下载界面
 */
public class CustomActivity extends RootActivity {

    /**
     * 界面操作工具
     */
    public CachedImageQuery query;

    public TextView hintText, versionText, contentText, subHintText;
    public ImageView topImage;
    public TextView cancelText;//非强制更新时显示
    public TextView closeAppText;
    public TextView cancelInstallText;
    public RoundTextView updateButton;
    public NestedScrollView contentScroll;
    public String localPath;//本地下载的路径
    /**
     * Every callback in this class sets both flags together, so its own writes never leave
     * downloaded and md5Failed true at once.
     */
    public boolean downloaded;//是否已下载完成
    public boolean md5Failed;//md5验证失败

    /**
     * 下载进度监听，更新界面
     */
    @Override
    public AppDownloadListener obtainDownloadListener() {
        // A new listener is built on each call; all its callbacks write to this activity's fields
        // and views.
        return new AppDownloadListener() {

            @Override
            public void downloadStart() {
                Log.d("CustomActivity.downloadStart");
                downloaded = false;
                md5Failed = false;
                // Example: the start shows the downloading label plus "0%", and a later
                // downloading(42) shows the label plus "42%". The cancel option is hidden once
                // transfer begins.
                updateButton.setText(ResUtils.getString(R.string.downloading) + "0%");
                if (cancelText.getVisibility() == TextView.VISIBLE) {
                    cancelText.setVisibility(TextView.GONE);
                }
            }

            @Override
            public void downloading(int progress) {
                Log.d("CustomActivity.downloading:" + progress);
                downloaded = false;
                md5Failed = false;
                updateButton.setText(ResUtils.getString(R.string.downloading) + progress + "%");
                if (cancelText.getVisibility() == TextView.VISIBLE) {
                    cancelText.setVisibility(TextView.GONE);
                }
                // Close-app and cancel-install are hidden during transfer; downloadFail shows
                // close-app again as a way out.
                if (closeAppText.getVisibility() == TextView.VISIBLE) {
                    closeAppText.setVisibility(TextView.GONE);
                }
                if (cancelInstallText.getVisibility() == TextView.VISIBLE) {
                    cancelInstallText.setVisibility(TextView.GONE);
                }
            }

            @Override
            public void downloadComplete(String path) {
                Log.d("CustomActivity.downloadComplete");
                downloaded = true;
                md5Failed = false;
                // The completed file path is kept in localPath for the install action.
                localPath = path;
                topImage.setImageResource(R.mipmap.icon_update_top1);
                hintText.setText("安装新版本");
                contentScroll.setVisibility(NestedScrollView.GONE);
                subHintText.setVisibility(TextView.VISIBLE);
                updateButton.setText(ResUtils.getString(R.string.btn_install_now));
                cancelText.setVisibility(TextView.GONE);
                closeAppText.setVisibility(TextView.GONE);

                // For a forced update the extra option reads close-app in red03; otherwise it
                // reads cancel in blue.
                query.id(cancelInstallText).text(downloadInfo.isForceUpdateFlag() ? R.string.btn_close_app : R.string.cancel).textColor(getResources().getColor(downloadInfo.isForceUpdateFlag() ? R.color.red03 : R.color.blue)).visible();
            }

            @Override
            public void downloadFail(String msg) {
                Log.d("CustomActivity.downloadFail");
                downloaded = false;
                md5Failed = false;
                // The flags are cleared, so the screen reports that no file is ready.
                updateButton.setText("下载失败，请重试");
                closeAppText.setVisibility(TextView.VISIBLE);
            }

            @Override
            public void reDownload() {
                Log.d("CustomActivity.reDownload");
                downloaded = false;
                // reDownload and pause only reset the flags and leave the texts as they were.
                md5Failed = false;
            }

            @Override
            public void pause() {
                Log.d("CustomActivity.pause");
                downloaded = false;
                md5Failed = false;
            }
        };
    }

    @Override
    public MD5CheckListener obtainMD5CheckListener() {
        return new MD5CheckListener() {
            @Override
            public void fileMd5CheckFail(String md5, String filePath) {
                // A checksum failure marks the file as not downloaded and changes the button text
                // to ask for a new download.
                md5Failed = true;
                downloaded = false;
                query.id(updateButton).text("安装失败，点击重新下载");
            }

            @Override
            public void fileMd5CheckSuccess() {

            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom);
        // query must exist before any listener callback or the branch below uses it.
        query = new CachedImageQuery(this);
        topImage = findViewById(R.id.iv_top);
        hintText = findViewById(R.id.tv_hint);
        subHintText = findViewById(R.id.tv_hint1);
        contentScroll = findViewById(R.id.nsl_content);
        versionText = findViewById(R.id.tv_version);
        contentText = findViewById(R.id.tv_content);
        updateButton = findViewById(R.id.rtv_update);
        cancelText = findViewById(R.id.tv_cancel);
        closeAppText = findViewById(R.id.tv_close_app);
        cancelInstallText = findViewById(R.id.tv_cancel_install);
        cancelText.setOnClickListener(new CancelTaskClickListener(this));
        closeAppText.setOnClickListener(new CancelAndFinishAllClickListener(this));
        updateButton.setOnClickListener(new UpdateClickListener(this));
        cancelInstallText.setOnClickListener(new CancelInstallClickListener(this));
        // The file counts as complete only if it exists and its length equals getFileSize; no MD5
        // check is made here. For example, an expected size of 10485760 with a local file of
        // 5000000 bytes takes the else branch.
        String localPath = AppUtils.getAppLocalPath(this, downloadInfo.getProdVersionName());
        File file = new File(localPath);
        if (file.exists() && file.length() == downloadInfo.getFileSize()) {
            downloaded = true;
            // The local localPath shadows the field, hence the explicit this.
            this.localPath = localPath;
            topImage.setImageResource(R.mipmap.icon_update_top1);
            hintText.setText("安装新版本");
            versionText.setText("V" + downloadInfo.getProdVersionName());
            contentScroll.setVisibility(NestedScrollView.GONE);
            subHintText.setVisibility(TextView.VISIBLE);
            updateButton.setText(ResUtils.getString(R.string.btn_install_now));
            cancelText.setVisibility(TextView.GONE);
            closeAppText.setVisibility(TextView.GONE);
            query.id(cancelInstallText).text(downloadInfo.isForceUpdateFlag() ? R.string.btn_close_app : R.string.cancel).textColor(getResources().getColor(downloadInfo.isForceUpdateFlag() ? R.color.red03 : R.color.blue)).visible();
        } else {//尚未下载
            downloaded = false;
            // A forced update offers only close-app; otherwise only cancel is shown.
            if (downloadInfo.isForceUpdateFlag()) {
                cancelText.setVisibility(TextView.GONE);
                closeAppText.setVisibility(TextView.VISIBLE);
            } else {
                cancelText.setVisibility(TextView.VISIBLE);
                closeAppText.setVisibility(TextView.GONE);
            }
            cancelInstallText.setVisibility(TextView.GONE);
            versionText.setText("V" + downloadInfo.getProdVersionName());
            // The update log is filled only in this branch; in the install-ready branch the
            // content scroll is hidden.
            contentText.setText(downloadInfo.getUpdateLog());
            subHintText.setVisibility(TextView.GONE);
        }
    }
}
