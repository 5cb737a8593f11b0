package com.alvebex.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.alvebex.park.activity.AppStart;
import com.alvebex.park.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** S1: first start, consent, login screen, main screen and its tabs; a saved user; back twice exits. */
public class StartTest extends AppTest {

    @Test
    public void firstStartAgreesLogsInAndSwitchesTabs() {
        MainActivity main = loginDemo();
        BottomNavigationView nav = (BottomNavigationView) view(main, "nav_view");
        for (String tab : new String[]{"navigation_space_map", "navigation_payment", "navigation_mine", "navigation_home"}) {
            nav.setSelectedItemId(id(tab));
            pass(0);
            assertEquals(id(tab), nav.getSelectedItemId());
        }
    }

    @Test
    public void savedUserGoesStraightToMainAndBackTwiceExits() {
        loginDemo().finish();
        Robolectric.buildActivity(AppStart.class).setup();
        assertNull("no consent dialog on a later start", dialog() != null && dialog().isShowing() ? dialog() : null);
        MainActivity main = next(MainActivity.class);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
