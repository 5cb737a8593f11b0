/*
 * Posts one shared marker event on the default EventBus from a single-thread scheduler, with the
 * schedule started when the app-start hook runs.
 */
package com.alvebex.park.manager;

import com.alvebex.core.manager.BaseManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.MarkerEvent;

public class ScheduledManager extends BaseManager {
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * The same instance is posted on every tick, so subscribers see one object and not a new event
     * each time.
     */
    public MarkerEvent markerEvent = new MarkerEvent();
    public Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(ScheduledManager.this.markerEvent);
        }
    };

    @Override
    public void onAppStart() {
        super.onAppStart();

        // Posts the marker event every 90 seconds, starting after 60 seconds.
        scheduler.scheduleWithFixedDelay(heartbeatTask, 60, 90, TimeUnit.SECONDS);
    }
}
