/*
 * Runs the app under Robolectric from its launcher activity as a scripted session and prints the
 * screen after each step. Steps come from the "steps" system property. Each step acts on the shown
 * dialog if there is one, otherwise on the current activity. After each step, show() runs the main
 * looper, then adopts every activity the app started as the new current one. Only then does it
 * print the activity name, any new toast and all visible texts.
 */
package com.alvebex.park;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alvebex.park.activity.AppStart;

/**
 * The start command (see README): starts the backend stand-in, launches AppStart under Robolectric
 * as the launcher does, then runs the steps given in -Dsteps ("click ID; type ID TEXT; tab ID;
 * back; wait MS", separated by ';') and prints what the screen shows after each.
 */
public class AppRun extends AppTest {

    /**
     * Activity the steps act on; show() replaces it with each activity the app starts, so after a
     * step that opens a screen it is the newest one.
     */
    private Activity current;
    /**
     * Toasts already printed; ShadowToast's count only grows, so a larger count means a new toast
     * to print.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        // setup() creates, starts and resumes the activity.
        current = Robolectric.buildActivity(AppStart.class).setup().get();
        show("start");
        // With no property the split yields one empty step, which the empty-word check skips.
        for (String step : System.getProperty("steps", "").split(";")) {
            // Limit 3 keeps spaces in typed text: "type et_mobile2 a b" gives ["type",
            // "et_mobile2", "a b"].
            String[] w = step.trim().split(" ", 3);
            if (w[0].isEmpty()) {
                continue;
            }
            // Taken before the step so a showing dialog, not the activity behind it, receives the
            // click or text.
            View root = root();
            switch (w[0]) {
                case "click": click(view(root, w[1])); break;
                // "type ID" with no text clears the field.
                case "type": type(view(root, w[1]), w.length > 2 ? w[2] : ""); break;
                case "tab": ((BottomNavigationView) view(root, "nav_view")).setSelectedItemId(id(w[1])); break;
                case "back": back(); break;
                // Real sleep lets replies from other threads arrive; show() then runs the looper
                // for their callbacks.
                case "wait": Thread.sleep(Long.parseLong(w[1])); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            show(step.trim());
        }
    }

    /** The back key as a phone presses it: down and up, to the dialog on top or else the activity. */
    private void back() {
        // The latest dialog may already be dismissed, so isShowing decides where the key goes.
        Dialog d = dialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (d != null && d.isShowing()) {
                d.dispatchKeyEvent(key);
            } else {
                current.dispatchKeyEvent(key);
            }
        }
    }

    private View root() {
        Dialog d = dialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    private void show(String step) throws InterruptedException {
        // 30 rounds of 50 ms real sleep each advance the looper 150 ms: about 1.5 s of real time
        // and 4.5 s of app time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            pass(150);
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Implicit intents have no activity class here to build, so they are dropped.
            if (next.getComponent() == null) {
                continue;
            }
            try {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            pass(100);
        }
        // "(closed)" when the activity is finishing, "(dialog)" when root() is a dialog's window
        // rather than the activity's.
        System.out.println("==== " + step + " -> " + current.getClass().getSimpleName()
                + (current.isFinishing() ? " (closed)" : root() != current.getWindow().getDecorView() ? " (dialog)" : ""));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + toast());
        }
        if (!current.isFinishing()) {
            System.out.println(screen(root()));
        }
    }
}
