/*
 * Sets up the app-update library and drives update checks. init gives the library's download
 * connection creator an OkHttp builder with 30-second timeouts. A check posts the app's version
 * code and passes the reply, with this manager, to the consumer and error consumer.
 * DelayedInitEvent checks go through scheduleCheckUpdate, which skips them during a download and
 * allows at most one per half hour using the static lastCheckTime; logout clears that time.
 */
package com.alvebex.park.manager;

import android.app.Application;
import android.content.SharedPreferences;

import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.alvebex.core.Log;
import com.alvebex.core.event.UserLogoutEvent;
import com.alvebex.core.manager.BaseManager;
import com.alvebex.park.extension.update.CustomActivity;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpJsonParam;

import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.DelayedInitEvent;
import unnamed.DownloadConnectionFactory;
import unnamed.UpdateCheckConsumer;
import unnamed.UpdateCheckErrorConsumer;

public class UpdateManager extends BaseManager {
    /**
     * Epoch milliseconds used by the half-hour throttle; 0 lets the next check through.
     */
    public static long lastCheckTime;
    public boolean silence = false;

    public static void init(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder = builder
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);

        UpdateConfig updateConfig = new UpdateConfig()
                .setDebug(true)
                .setDataSourceType(10)
                .setShowNotification(true) // 设置是否显示通知条
                .setNotificationIconRes(R.mipmap.logo)
                .setUiThemeType(399) // 更新弹出框样式
                .setRequestHeaders(null)
                .setRequestParams(null)
                .setAutoDownloadBackground(false) // 是否静默后台自动下载
                .setCustomActivityClass(CustomActivity.class)
                .setNeedFileMD5Check(false)
                .setCustomDownloadConnectionCreator(new DownloadConnectionFactory.OkHttpCreator(builder));

        AppUpdateUtils.init(application, updateConfig);
    }

    public static boolean isVirgin() {
        SharedPreferences preferences = AppConfig.getSharedPreferences();
        // True when the stored useTag differs from the current version, including when none is
        // stored, since equals(null) is false.
        return !AppConfig.getAppVersion().equals(preferences.getString("useTag", null));
    }

    public static synchronized void scheduleCheckUpdate() {
        if (AppUpdateUtils.isDownloading()) {
            return;
        }

        long delta = System.currentTimeMillis() - lastCheckTime;

        // Check at most once every half hour.
        if (delta > 30 * 60 * 1000) {
            new UpdateManager().setSilence(true).doCheckUpdate();
        }
    }

    public static void tagUsed() {
        SharedPreferences preferences = AppConfig.getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("useTag", AppConfig.getAppVersion());
        // commit writes synchronously, so isVirgin returns false for this version as soon as
        // tagUsed returns.
        editor.commit();
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DelayedInitEvent event) {
        Log.d("UpdateManager.onEvent MainStartEvent:scheduleCheckUpdate");

        scheduleCheckUpdate();
    }

    public UpdateManager setSilence(boolean silence) {
        this.silence = silence;

        return this;
    }

    public void doCheckUpdate() {
        RxHttpJsonParam request = RxHttp.postJson(AppConfig.getCheckUpdateUrl())
                .add("versionCode", AppConfig.getVersionCode())
                .add("packageType", 3)
                .tag(String.class, "UpdateManager.doCheckUpdate");

        // RxLife.toMain delivers the result on the main thread and ties the subscription to the
        // top activity's lifecycle.
        request
                .asString()
                .to(RxLife.toMain(AppBaseActivity.getTopActivity()))
                .subscribe(new UpdateCheckConsumer(this), new UpdateCheckErrorConsumer(this));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserLogoutEvent event) {
        // Resetting to 0 lets the next scheduled check pass the throttle at once.
        lastCheckTime = 0;
    }
}
