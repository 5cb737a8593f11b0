/*
 * Acts as the app's analytics manager and registers itself as the static instance when
 * constructed. On app start it runs a one-time init that enables the Stetho debugging bridge
 * outside production mode. Unless DeviceManager reports one of two device vendors, init also calls
 * the push setup hook. The page and lifecycle callbacks are empty, and a UserLogoutEvent delivered
 * through EventBus clears every notification the app has posted.
 */
package com.alvebex.park.manager;

import android.app.NotificationManager;
import android.content.Context;

import com.alvebex.core.CoreApp;
import com.alvebex.core.event.UserLogoutEvent;
import com.alvebex.core.manager.CoreAnalyticsManager;
import com.alvebex.core.manager.DeviceManager;
import com.facebook.stetho.Stetho;

import org.greenrobot.eventbus.Subscribe;

import unnamed.AppConfig;

public class AnalyticsManager extends CoreAnalyticsManager {

    public static AnalyticsManager instance;
    public boolean initialized = false;

    public AnalyticsManager() {
        AnalyticsManager.instance = this;
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void init() {
        // The initialized flag makes repeat calls, such as a second onAppStart, return without
        // initializing again.
        if (initialized) {
            return;
        }
        if (!AppConfig.isProductionMode()) {// stetho
            Stetho.initializeWithDefaults(CoreApp.getInstance());
        }
        if (!DeviceManager.isXiaoMi() && !DeviceManager.isHuaWei()) {
            initUmengPush();
        }
        initialized = true;
    }

    @Override
    public void onPageStart(String name) {

    }

    @Override
    public void onPageEnd(String name) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        init();
    }

    @Subscribe
    @Override
    public void onEvent(UserLogoutEvent event) {
        // cancel all notifications
        NotificationManager manager = (NotificationManager) CoreApp.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    @Override
    public void initUmengPush() {
    }
}
