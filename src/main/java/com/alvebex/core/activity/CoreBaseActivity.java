/*
 * Base activity that keeps every live instance in a shared list from its onCreate to its
 * onDestroy, so that finishAll can close them all. It sends uncertified users to the login route
 * when access control is on, and reports resume and pause to CoreAnalyticsManager when analytics
 * is on.
 */
package com.alvebex.core.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alvebex.core.manager.CoreAnalyticsManager;
import com.alvebex.core.manager.CoreSessionManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityUtil;

/** Base activity: keeps the stack of live activities, access control and page analytics. */
public class CoreBaseActivity extends AppCompatActivity {
    /** Live activities, oldest first. */
    protected static final List<CoreBaseActivity> activities = new CopyOnWriteArrayList<>();
    private boolean accessControl;
    private boolean analyticsEnabled;

    public void setAccessControl(boolean accessControl) {
        this.accessControl = accessControl;
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    /**
     * Iterating the copy-on-write list works on a snapshot, so removals made by onDestroy during
     * the loop do not disturb it; clear then empties the list at once.
     */
    public static void finishAll() {
        for (CoreBaseActivity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        // Both flags are read only in the lifecycle callbacks, so a subclass must set access
        // control before calling super.onCreate. A refused activity stays in the list until its
        // onDestroy.
        if (accessControl && !CoreSessionManager.isCertificated()) {
            ActivityUtil.go("ctfo://login", null);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (analyticsEnabled) {
            CoreAnalyticsManager.getInstance().onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (analyticsEnabled) {
            CoreAnalyticsManager.getInstance().onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }
}
