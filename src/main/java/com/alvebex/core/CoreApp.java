/*
 * Runs once at process start: records the static instance, applies CoreConfig and then any sticky
 * ConfigLoadEvent properties to AppConfig, initialises the http layer and UpdateManager, touches
 * AppDataManager, and finally builds the manager array and starts each manager in array order.
 * onTerminate stops the same managers in the same order. getInstance, the shared thread pool and
 * runOnUiTread give other code process-wide access to the app, to background threads and to the
 * main thread.
 */
package com.alvebex.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alvebex.core.event.ConfigLoadEvent;
import com.alvebex.core.manager.DeviceManager;
import com.alvebex.core.manager.Manager;
import com.alvebex.park.manager.*;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppConfig;
import unnamed.AppDataManager;
import unnamed.HttpInitializer;

/** The application: loads the settings, sets up http and the database, starts every manager. */
public class CoreApp extends Application {
    /**
     * Null until onCreate runs; it is set before any manager starts.
     */
    private static CoreApp instance;
    private static ExecutorService threadPool;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Manager[] managers;

    public static CoreApp getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first callers share one pool; a pool that was shut down is
     * replaced rather than returned.
     */
    public static synchronized ExecutorService getThreadPool() {
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = Executors.newCachedThreadPool();
        }
        return threadPool;
    }

    public void runOnUiTread(Runnable runnable) {
        // The handler is bound to the main looper, so the runnable runs on the main thread
        // whatever thread calls this.
        handler.post(runnable);
    }

    public void runOnUiTread(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CoreConfig.configure(this);
        // getStickyEvent gives null when no ConfigLoadEvent has been posted as sticky, and
        // AppConfig.configure is then skipped.
        ConfigLoadEvent config = EventBus.getDefault().getStickyEvent(ConfigLoadEvent.class);
        if (config != null) {
            AppConfig.configure(config.getProperties());
        }
        HttpInitializer.init(this);
        UpdateManager.init(this);
        AppDataManager.getInstance();
        // PermissionManager and MsgManager refuse a second instance: reuse the first one
        managers = new Manager[]{new JSecurityManager(), new DeviceManager(), new AnalyticsManager(),
                new UpdateManager(), new SNSManager(), new UserSettingManager(),
                PermissionManager.getInstance() != null ? PermissionManager.getInstance() : new PermissionManager(),
                MsgManager.getInstance() != null ? MsgManager.getInstance() : new MsgManager(),
                new ScheduledManager(), new LocationManager(), new CarManager(), new OrderManager(),
                new LongRentManager(), new ReservationManager(), new RecordManager(), new ShareManager(),
                new SpaceParkManager(), new InvoiceManager()};
        for (Manager manager : managers) {
            manager.onAppStart();
        }
    }

    @Override
    public void onTerminate() {
        for (Manager manager : managers) {
            manager.onAppTerminate();
        }
        super.onTerminate();
    }
}
