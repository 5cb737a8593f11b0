/*
 * Drives app start-up under Robolectric against the in-process backend store, using helpers
 * inherited from AppTest to log in the demo user, find views by resource name, let time pass and
 * take the next started activity. Each test starts either from a fresh AppStart or from a
 * logged-in main screen. Results are checked through activity state, Robolectric shadows and the
 * backend's own data. The background-task test edits backend data and resets a static timestamp
 * first, so its later checks can only pass after fresh fetches.
 */
package com.alvebex.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.alvebex.park.activity.AppStart;
import com.alvebex.park.activity.MainActivity;
import com.alvebex.park.activity.WebViewActivity;
import com.alvebex.park.manager.CarManager;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.UpdateManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import unnamed.AppConfig;

/** S1: first start, consent (policy link, cancel), login screen, main screen and its tabs; a saved user; back twice exits; the delayed background tasks. */
public class StartTest extends AppTest {

    @Test
    public void firstStartAgreesLogsInAndSwitchesTabs() {
        MainActivity main = loginDemo();
        BottomNavigationView nav = (BottomNavigationView) view(main, "nav_view");
        // Selects each tab in turn. pass(0) lets queued work run before checking that the
        // selection held.
        for (String tab : new String[]{"navigation_space_map", "navigation_payment", "navigation_mine", "navigation_home"}) {
            nav.setSelectedItemId(id(tab));
            pass(0);
            assertEquals(id(tab), nav.getSelectedItemId());
        }
    }

    @Test
    public void savedUserGoesStraightToMainAndBackTwiceExits() {
        // Finishing the first main screen keeps the login, so the next AppStart should skip
        // consent and login.
        loginDemo().finish();
        Robolectric.buildActivity(AppStart.class).setup();
        // Passes when there is no dialog or the dialog is not showing.
        assertNull("no consent dialog on a later start", dialog() != null && dialog().isShowing() ? dialog() : null);
        MainActivity main = next(MainActivity.class);
        // The first back press must leave the screen open and only the second may finish it.
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void consentPolicyLinkOpensPrivacyPageAndCancelCloses() {
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        // The dialog's content view is kept so that cancel can still be clicked after the privacy
        // page opens.
        View consent = dialog().findViewById(android.R.id.content);
        click(view(consent, "rll_policy"));
        WebViewActivity web = next(WebViewActivity.class);
        pass(0);
        assertEquals(AppConfig.webServer + "/privacy?source=2", shadowOf((WebView) view(web, "bridgeWebView")).getLastLoadedUrl());
        // Cancelling must finish AppStart without starting any other activity.
        click(view(consent, "rtv_cancel"));
        assertTrue(start.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A cancel is not remembered, so a new start asks for consent again.
        Robolectric.buildActivity(AppStart.class).setup();
        assertTrue("consent asked again after a cancel", dialog().isShowing());
    }

    /** S1: 3 s after the main screen, the user info, the update check, the car list and the unpaid orders are fetched. */
    @Test
    public void backgroundTasksRunThreeSecondsAfterStart() {
        // Reset to 0 so that the later check for a value above 0 proves the update check ran
        // during this test.
        UpdateManager.lastCheckTime = 0;
        MainActivity main = loginDemo();
        Store.User demo = backend.store.usersByPhone.get("13000000000");
        // A remark that is unique to this run matches the client's login user only after user info
        // has been fetched again.
        demo.remark = "active " + System.nanoTime();
        // Covers the 3 s delay before the background tasks start.
        pass(3000);
        BottomNavigationView nav = (BottomNavigationView) view(main, "nav_view");
        // The four conditions match the four tasks: user info, cars stored locally, the
        // unpaid-order badge, and the update check.
        waitUntil("background tasks", () -> demo.remark.equals(JSecurityManager.getCurrentLoginUser().getRemark())
                && CarManager.getInstance().getCarDao2().count() > 0 && nav.getBadge(id("navigation_payment")) != null
                && UpdateManager.lastCheckTime > 0);
        long cars;
        // Locks the store while counting the demo user's cars, so the list is not read while other
        // code that locks the store changes it.
        synchronized (backend.store) {
            cars = backend.store.cars.stream().filter(c -> demo.userId.equals(c.get("userId").getAsString())).count();
        }
        assertEquals(cars, CarManager.getInstance().getCarDao2().count());
        assertEquals(main.getResources().getColor(com.alvebex.park.tj.R.color.red03), nav.getBadge(id("navigation_payment")).getBackgroundColor());
    }

    private static void back(MainActivity main) {
        // Sends a full press, key down and then key up.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
