package com.alvebex.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.activity.AppStart;
import com.alvebex.park.activity.LoginActivity;
import com.alvebex.park.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;
import unnamed.ActivityUtil;

/**
 * Base of the tests: the backend stand-in on this machine, the app started from its launcher
 * activity as a user starts it, and the waits that the app's background requests need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(Backend.DEFAULT_PORT);
    }

    /**
     * Each test is a fresh start of the app: what a new process would not carry over (the event bus
     * and its subscribers, the session in static fields, the activity stack, the payment stand-in's
     * switch) is cleared after a test.
     */
    @After
    public void freshProcess() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        com.alvebex.core.manager.CoreSessionManager.certificated = false;
        com.alvebex.core.manager.CoreSessionManager.certificate = null;
        com.alvebex.core.activity.CoreBaseActivity.finishAll();
        com.alipay.sdk.app.PayTask.paid = false;
    }

    /** Runs the main looper until the condition holds (replies come on other threads); 10 s at most. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits out the app's one-second reply cache: until no request is in flight and the newest
     * cached reply is 1.5 s old, so that the next identical request reaches the backend.
     */
    public static void waitOutCache() {
        java.io.File dir = new java.io.File(unnamed.AppConfig.getRxHttpCacheDir());
        waitUntil("the reply cache to expire", () -> {
            long newest = 0;
            java.io.File[] files = dir.listFiles();
            for (java.io.File f : files == null ? new java.io.File[0] : files) {
                newest = Math.max(newest, f.lastModified());
            }
            return rxhttp.RxHttpPlugins.getOkHttpClient().dispatcher().runningCallsCount() == 0
                    && System.currentTimeMillis() - newest > 1500;
        });
    }

    /** Lets the app's delayed main-thread work of the next ms run. */
    public static void pass(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The activity the app started last, created and resumed as the system does. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A screen opened the way the app opens any screen: ActivityUtil.goFragment → ActionbarActivity. */
    @SuppressWarnings("unchecked")
    public static <F extends com.alvebex.core.fragment.BaseFragment> F open(Class<F> fragment, Object... extras) {
        ActivityUtil.goFragment(fragment, extras);
        ActionbarActivity activity = next(ActionbarActivity.class);
        pass(0);
        return (F) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
    }

    public static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    public static View view(View root, String idName) {
        View v = root.findViewById(id(idName));
        assertNotNull("no view " + idName, v);
        return v;
    }

    public static View view(Activity activity, String idName) {
        return view(activity.getWindow().getDecorView(), idName);
    }

    public static View view(Fragment fragment, String idName) {
        return view(fragment.requireView(), idName);
    }

    public static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(View v, String text) {
        ((EditText) v).setText(text);
        ShadowLooper.idleMainLooper();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All visible texts under a view, one per line: what the screen shows. */
    public static String screen(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Starts the app from its launcher activity and agrees to the privacy dialog of a first start. */
    public static void startApp() {
        Robolectric.buildActivity(AppStart.class).setup();
        click(view(dialog().findViewById(android.R.id.content), "rtv_ensure"));
    }

    /** From a first start, logs in by password and returns the main screen. */
    public static MainActivity login(String phone, String password) {
        startApp();
        LoginActivity login = next(LoginActivity.class);
        click(view(login, "tv_login_hint2"));
        type(view(login, "et_mobile2"), phone);
        type(view(login, "et_psd2"), password);
        if (!login.agreed) {
            click(view(login, "riv_check"));
        }
        click(view(login, "rtv_login"));
        waitUntil("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(MainActivity.class);
    }

    public static MainActivity loginDemo() {
        return login("13000000000", "123456");
    }

    public static FragmentActivity top() {
        return unnamed.AppBaseActivity.getTopActivity();
    }
}
