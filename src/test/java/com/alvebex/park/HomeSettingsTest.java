/*
 * Tests the settings screen reached from the mine tab. The update check reports no update, or
 * opens CustomActivity for a version served by HomeApi. That screen downloads the APK, then either
 * starts an install or reports a failed MD5 check. Clearing the cache empties the reply cache
 * directory. A tap sequence on two views switches the log flag. Versions added by a test are
 * withdrawn after it.
 */
package com.alvebex.park;

import static com.alvebex.park.HomeTest.find;
import static com.alvebex.park.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alvebex.core.Log;
import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.extension.update.CustomActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import backend.HomeApi;
import unnamed.AppConfig;

/** Settings: update check and download (H5), clear cache and the log switch (H6). */
public class HomeSettingsTest extends AppTest {

    /**
     * Without this a version added by one test would still be offered to the next.
     */
    @After
    public void withdrawVersions() {
        HomeApi.clearVersions();
    }

    /**
     * Logs in with the demo account, selects the mine tab and taps the settings entry; returns the
     * settings window's root view.
     */
    static View settings() {
        BottomNavigationView nav = (BottomNavigationView) view(loginDemo(), "nav_view");
        nav.setSelectedItemId(id("navigation_mine"));
        pass(0);
        tap(nav.getRootView(), "系统设置");
        return next(ActionbarActivity.class).getWindow().getDecorView();
    }

    static CustomActivity checkUpdate(View settings) {
        tap(settings, "检查更新");
        // The answer comes from a reply on another thread, so the test waits until an activity has
        // been started.
        waitUntil("the update screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(CustomActivity.class);
    }

    // H5
    @Test
    public void updateCheckFindsNoneThenDownloadsAndChecksMd5() throws Exception {
        View settings = settings();
        // No version is served yet, so the check ends with the up-to-date toast.
        tap(settings, "检查更新");
        waitUntil("no update", () -> "您的应用为最新版本".equals(toast()));

        // Seed 1 makes the same 100 000 bytes each run.
        byte[] apk = new byte[100_000];
        new Random(1).nextBytes(apk);
        HomeApi.addVersion(AppConfig.getVersionCode() + 1, "2.0.0", apk, false, 0);
        waitOutCache();
        CustomActivity update = checkUpdate(settings);
        assertEquals("V2.0.0", text(update.versionText));
        List<String> shown = new ArrayList<>();
        // Records every text the button takes, so the progress reaching 100% can be checked after
        // the download.
        update.updateButton.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        click(update.updateButton);
        waitUntil("downloaded", () -> update.downloaded);
        assertTrue(shown.toString(), shown.contains("下载中100%"));
        assertEquals("立即安装", text(update.updateButton));
        // The app starts an install intent carrying the APK MIME type, and the saved file is
        // exactly as long as the bytes served.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.length, new File(update.localPath).length());

        // Same bytes as before, with the flag set to true; with it the download fails the MD5
        // check.
        HomeApi.addVersion(AppConfig.getVersionCode() + 2, "2.0.1", apk, true, 0);
        waitOutCache();
        CustomActivity corrupt = checkUpdate(settings);
        click(corrupt.updateButton);
        waitUntil("the MD5 check failed", () -> corrupt.md5Failed);
        assertEquals("安装失败，请检查安装包是否完整", toast());
        assertEquals("安装失败，点击重新下载", text(corrupt.updateButton));
        // A failed check starts no install activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // H6
    @Test
    public void clearCacheEmptiesItAndTheDoorSwitchesTheLog() {
        View settings = settings();
        // The size hint sits in the same row as the clear-cache text.
        TextView hint = (TextView) view((View) find(settings, "清除缓存").getParent(), "tv_hint");
        // The size is computed after the screen opens, so the test waits for a nonzero value.
        waitUntil("the cache size", () -> !"0B".equals(text(hint)));
        tap(settings, "清除缓存");
        tap(dialog().findViewById(android.R.id.content), "确定");
        waitUntil("the cache cleared", () -> "0B".equals(text(hint)));
        assertEquals(0, new File(AppConfig.getRxHttpCacheDir()).list().length);

        boolean log = Log.isXo();
        for (int round = 1; round <= 2; round++) {
            // Each round clicks "door" for 'a' and "door2" for 'b'; the first round flips the log
            // flag and the second flips it back.
            for (char key : "abaabb".toCharArray()) {
                click(view(settings, key == 'a' ? "door" : "door2"));
            }
            assertEquals("bingo:" + (round == 1 ? !log : log), toast());
        }
    }
}
