/*
 * Robolectric tests that drive the account screens against a backend whose Store the tests read
 * and edit directly. Each test creates its own user with a fresh phone number, types and taps
 * through the screens, and then checks toasts, view texts, the certificated session flag and the
 * backend's records. The helpers at the end locate the current screen's fragment, a row by its
 * title, the Mine tab and the loading dialog. They also create unused phone numbers and card
 * numbers.
 */
package com.alvebex.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvebex.core.manager.CoreSessionManager;
import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.activity.LoginActivity;
import com.alvebex.park.activity.MainActivity;
import com.alvebex.park.fragment.IdentityAuthFragment;
import com.alvebex.park.fragment.IdentityStatusFragment;
import com.alvebex.park.fragment.MineFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.selector.PhotoPickerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.UnknownHostException;
import java.nio.file.Files;

import backend.Store;
import unnamed.ApiError;

/** Account jobs A1–A13: SMS codes, logging in, registering, passwords, logging out, closing, profile, identity. */
public class AccountTest extends AppTest {

    // A1
    @Test
    public void requestsSmsCodeOnlyForValidPhone() {
        // A four-digit number must be refused before any request, so the loading dialog must not
        // be showing right after the tap.
        LoginActivity login = codeTab();
        type(view(login, "et_mobile1"), "1234");
        click(view(login, "tv_get_code"));
        assertFalse("nothing sent", waiting());
        seen("请输入正确的手机号");
        String phone = freshPhone();
        type(view(login, "et_mobile1"), phone);
        click(view(login, "tv_get_code"));
        seen("验证码发送成功");
        // The backend keeps the code it issued for each phone; the test only requires six digits.
        assertTrue(backend.store.smsCodes.get(phone).matches("\\d{6}"));
        // After sending, the button text turns into a countdown ending in the seconds character.
        assertTrue(text(view(login, "tv_get_code")).endsWith("秒"));
    }

    // A2
    @Test
    public void logsInBySmsCode() {
        Store.User u = newUser("123456");
        LoginActivity login = codeTab();
        type(view(login, "et_mobile1"), u.phoneNum);
        click(view(login, "tv_get_code"));
        seen("验证码发送成功");
        type(view(login, "et_psd1"), "");
        assertFalse("no login without a code", view(login, "rtv_login").isEnabled());
        // wrong returns a code that differs from the issued one, so this attempt must fail.
        type(view(login, "et_psd1"), wrong(backend.store.smsCodes.get(u.phoneNum)));
        click(view(login, "rtv_login"));
        seen("验证码错误");
        type(view(login, "et_psd1"), backend.store.smsCodes.get(u.phoneNum));
        click(view(login, "rtv_login"));
        loggedIn(u);
    }

    // A3
    @Test
    public void logsInByPassword() {
        Store.User u = newUser("pass01");
        startApp();
        LoginActivity login = next(LoginActivity.class);
        // A wrong password must leave the session uncertificated.
        passwordLogin(login, u.phoneNum, "pass02");
        seen("密码错误");
        assertFalse(CoreSessionManager.isCertificated());
        passwordLogin(login, u.phoneNum, "pass01");
        loggedIn(u);
        // The password that logged in is also kept on the stored login user.
        assertEquals("pass01", JSecurityManager.getCurrentLoginUser().getPassword());
    }

    // A3: a failed host lookup says whether the device is offline
    @Test
    public void hostLookupFailureSaysWhetherOffline() {
        // With the default network present, a failed host lookup reads as a general network error.
        // After the active network is cleared, the same exception reads as not connected, so the
        // message depends on connectivity when ApiError is built.
        assertEquals("网络错误，请稍后重试", new ApiError(new UnknownHostException()).errorMsg);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("网络未连接，请检查网络设置", new ApiError(new UnknownHostException()).errorMsg);
    }

    // A4
    @Test
    public void registersAndLandsLoggedIn() {
        startApp();
        click(view(next(LoginActivity.class), "tv_register"));
        View f = shown().requireView();
        // This fixed number is expected to be registered in the backend already, so the first
        // submit must end in the already-registered toast.
        type(view(f, "et_mobile"), "13000000000");
        type(view(f, "et_code"), "000000");
        type(view(f, "et_psd"), "abc123");
        click(view(f, "rtv_register"));
        // Submitting opens a confirm dialog, and its rtv_ensure button sends the request.
        click(view(dialog().findViewById(android.R.id.content), "rtv_ensure"));
        seen("该手机号已注册");
        String phone = freshPhone();
        type(view(f, "et_mobile"), phone);
        click(view(f, "tv_get_code"));
        seen("验证码发送成功");
        type(view(f, "et_code"), backend.store.smsCodes.get(phone));
        click(view(f, "rtv_register"));
        click(view(dialog().findViewById(android.R.id.content), "rtv_ensure"));
        seen("注册成功，稍后为您自动登录");
        // After the success toast the app returns to LoginActivity, which logs the new user in
        // without further input.
        next(LoginActivity.class);
        // The user exists only after registering, so it is read back from the store by phone.
        loggedIn(backend.store.usersByPhone.get(phone));
    }

    // A5
    @Test
    public void resetsForgottenPasswordAndLogsIn() {
        Store.User u = newUser("old111");
        startApp();
        click(view(next(LoginActivity.class), "tv_forget"));
        View f = shown().requireView();
        type(view(f, "et_mobile"), u.phoneNum);
        click(view(f, "tv_get_code"));
        seen("验证码发送成功");
        type(view(f, "et_psd"), "new222");
        // Only the code is wrong here, so the refusal exercises the code check on its own.
        type(view(f, "et_code"), wrong(backend.store.smsCodes.get(u.phoneNum)));
        click(view(f, "rtv_register"));
        seen("验证码错误");
        type(view(f, "et_code"), backend.store.smsCodes.get(u.phoneNum));
        click(view(f, "rtv_register"));
        seen("修改成功，稍后为您自动登录");
        next(LoginActivity.class);
        loggedIn(u);
        // The backend's own user record must now hold the new password.
        assertEquals("new222", u.password);
    }

    // A6
    @Test
    public void changesPasswordThenLogsInWithTheNewOne() throws Exception {
        Store.User u = newUser("old111");
        // The settings screen is reached through the Mine tab, and the row is found by its title.
        click(row(settings(login(u.phoneNum, "old111")), "重置密码"));
        View f = shown().requireView();
        // No phone is typed because the code goes to the logged-in user's number, and it is read
        // back under that number.
        click(view(f, "tv_get_code"));
        seen("验证码发送成功");
        type(view(f, "et_code"), backend.store.smsCodes.get(u.phoneNum));
        type(view(f, "et_psd"), "new222");
        type(view(f, "et_psd_ensure"), "new333");
        click(view(f, "rtv_ensure"));
        // A mismatched confirmation must be refused without any change to the stored password.
        seen("两次输入密码不一致");
        assertEquals("old111", u.password);
        type(view(f, "et_psd_ensure"), "new222");
        click(view(f, "rtv_ensure"));
        seen("修改成功，请重新登陆");
        LoginActivity login = next(LoginActivity.class);
        waitOutCache();
        // The old password must now fail, which shows the change reached the backend.
        passwordLogin(login, u.phoneNum, "old111");
        seen("密码错误");
        passwordLogin(login, u.phoneNum, "new222");
        loggedIn(u);
    }

    // A7
    @Test
    public void logsOutFromSettings() {
        Store.User u = newUser("123456");
        View settings = settings(login(u.phoneNum, "123456"));
        // The token is read before logging out because the check afterwards needs it to look up
        // the user in the store.
        String token = u.token;
        click(view(settings, "rtv_logout"));
        click(view(dialog().findViewById(android.R.id.content), "tv_right"));
        waitUntil("logged out", () -> !CoreSessionManager.isCertificated());
        next(LoginActivity.class);
        // Logging out must drop the token in the backend and clear the saved loginUser entry.
        assertNull(backend.store.userByToken(token));
        assertEquals("", savedUser());
    }

    // A8
    @Test
    public void closesAccountWhichCanNoLongerLogIn() throws Exception {
        Store.User u = newUser("123456");
        click(view(settings(login(u.phoneNum, "123456")), "rll_close_account"));
        View f = shown().requireView();
        // The close button stays unclickable while a countdown runs, and pass(60000) lets it run
        // out.
        assertFalse("close waits for the countdown", view(f, "rtv_close").isClickable());
        pass(60000);
        click(view(f, "rtv_close"));
        seen("验证码发送成功");
        View f2 = shown().requireView();
        // freshPhone numbers are 139 plus eight digits, 11 characters in all, so substring(7)
        // keeps the last four.
        assertEquals("已发送至手机尾号" + u.phoneNum.substring(7), text(view(f2, "tv_title_hint")));
        // Confirm stays disabled until a code is entered into vcv.
        assertFalse(view(f2, "rtv_close").isEnabled());
        type(view(f2, "vcv"), backend.store.smsCodes.get(u.phoneNum));
        click(view(f2, "rtv_close"));
        // The final confirm dialog's rtv_close_account button sends the close request.
        click(view(dialog().findViewById(android.R.id.content), "rtv_close_account"));
        waitUntil("the success screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        click(view(shown(), "rtv_done"));
        assertFalse(CoreSessionManager.isCertificated());
        waitOutCache();
        passwordLogin(next(LoginActivity.class), u.phoneNum, "123456");
        // A closed account must be unknown to the backend, not merely logged out.
        seen("该手机号未注册");
    }

    // A9
    @Test
    public void refreshesProfileOnMine() throws Exception {
        Store.User u = newUser("123456");
        View mine = mine(login(u.phoneNum, "123456"));
        // Mine masks the middle four digits, showing the first three, four asterisks and the last
        // four.
        assertEquals(u.phoneNum.substring(0, 3) + "****" + u.phoneNum.substring(7), text(view(mine, "tv_mobile")));
        synchronized (backend.store) {
            // The remark is changed only in the store, so the app can learn of it only by fetching
            // the profile itself.
            u.remark = "后台刷新";
        }
        waitOutCache();
        pass(3000);
        // With no tap at all, the app must fetch the profile again and store the new remark on the
        // current user.
        waitUntil("the background refresh", () -> "后台刷新".equals(JSecurityManager.getCurrentLoginUser().getRemark()));
        waitOutCache();
        pass(0); // its event reaches Mine before the pull
        synchronized (backend.store) {
            u.nickName = "新昵称";
        }
        SmartRefreshLayout refresh = (SmartRefreshLayout) view(mine, "refreshLayout");
        // autoRefresh starts a pull, and the loop steps with pass(100) until the layout is back in
        // RefreshState.None.
        refresh.autoRefresh();
        waitUntil("the refresh to end", () -> {
            pass(100);
            return refresh.getState() == RefreshState.None;
        });
        // The pulled nickname must reach both the in-memory user and the saved preference.
        assertEquals("新昵称", JSecurityManager.getCurrentLoginUser().getNickName());
        assertTrue(savedUser().contains("新昵称"));
    }

    // A10
    @Test
    public void verifiesIdentityByNameAndIdNumber() {
        Store.User u = newUser("123456");
        login(u.phoneNum, "123456");
        View f = open(IdentityAuthFragment.class).requireView();
        // A card number with no name is refused before any request, so smrzJd stays 0.
        type(view(f, "et_card"), "120101199001011234");
        click(view(f, "cl_add"));
        seen("请输入真实姓名");
        assertEquals("0", u.smrzJd);
        type(view(f, "et_name"), "张三");
        // 17 characters, one fewer than the 18 of the first entry, must fail the format check.
        type(view(f, "et_card"), "12010119900101123");
        click(view(f, "cl_add"));
        seen("身份证号码格式不正确");
        type(view(f, "et_card"), freshCard());
        click(view(f, "cl_add"));
        waitUntil("the result", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        View result = shown().requireView();
        assertEquals("身份认证成功", text(view(result, "tv_status")));
        // Success must move the current user's smrzJd from 0 to 1.
        waitUntil("the user's new state", () -> "1".equals(JSecurityManager.getCurrentLoginUser().getSmrzJd()));
    }

    // A11 (and A12's pending state)
    @Test
    public void recoversIdentityTakenByAnotherAccountWithPhotos() throws Exception {
        String card = freshCard();
        // Another account already holds this card with smrzJd 1, so the new user's claim must fail
        // and offer the recovery path.
        synchronized (backend.store) {
            Store.User owner = newUser("123456");
            owner.personCard = card;
            owner.smrzJd = "1";
        }
        Store.User u = newUser("123456");
        login(u.phoneNum, "123456");
        View f = open(IdentityAuthFragment.class).requireView();
        type(view(f, "et_name"), "李四");
        type(view(f, "et_card"), card);
        click(view(f, "cl_add"));
        waitUntil("the result", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        View result = shown().requireView();
        assertEquals("身份认证失败", text(view(result, "tv_status")));
        assertEquals(card, text(view(result, "tv_card")));
        click(view(result, "rtv_find"));
        com.alvebex.core.fragment.BaseFragment deepFragment = shown();
        View deep = deepFragment.requireView();
        Activity deepActivity = deepFragment.requireActivity();
        // rtv_find opens a deeper form that is filled in with the name typed before.
        assertEquals("李四", text(view(deep, "et_name")));
        click(view(deep, "cl_add"));
        // Submitting without photos must first ask for the front photo.
        seen("请上传身份证正面照");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pick(deepActivity, view(deep, "riv_cardPic1"), "front.png");
        pick(deepActivity, view(deep, "riv_cardPic2"), "back.png");
        // The second slot shows its delete icon once it holds a photo.
        assertEquals(View.VISIBLE, view(deep, "iv_cardPic2_delete").getVisibility());
        click(view(deep, "cl_add"));
        waitUntil("the submitted result", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("提交成功", text(view(shown(), "tv_status")));
        // Submitting with photos sets smrzJd to 2, which the status screen then shows as
        // submitted.
        assertEquals("2", u.smrzJd);
        View status = open(IdentityStatusFragment.class).requireView();
        waitUntil("the status", () -> "已提交信息".equals(text(view(status, "tv_hint"))));
        assertEquals(card, text(view(status, "tv_card")));
        // A submitted record shows its second photo, while the verified record in A12 hides the
        // first one.
        assertEquals(View.VISIBLE, view(status, "iv_pic2").getVisibility());
    }

    // A12
    @Test
    public void showsVerifiedIdentityStatus() {
        Store.User u = newUser("123456");
        String card = freshCard();
        // The user is made verified directly in the store, without going through the flow.
        synchronized (backend.store) {
            u.name = "王五";
            u.personCard = card;
            u.smrzJd = "1";
        }
        login(u.phoneNum, "123456");
        View status = open(IdentityStatusFragment.class).requireView();
        waitUntil("the status", () -> "已认证信息".equals(text(view(status, "tv_hint"))));
        assertEquals("王五", text(view(status, "tv_name")));
        assertEquals(card, text(view(status, "tv_card")));
        assertEquals(View.GONE, view(status, "iv_pic1").getVisibility());
    }

    // A13
    @Test
    public void forcedLogoutCodeReturnsToLogin() {
        Store.User u = newUser("123456");
        MainActivity main = login(u.phoneNum, "123456");
        synchronized (backend.store) {
            // Logging the user out inside the backend makes the app's next request receive a
            // logout code. The app must then end the session, finish MainActivity and open login.
            backend.store.logout(u);
        }
        pass(3000);
        waitUntil("the forced logout", () -> !CoreSessionManager.isCertificated());
        assertTrue(main.isFinishing());
        next(LoginActivity.class);
        assertEquals("", savedUser());
    }

    /** The login screen of a first start, on its SMS code tab. */
    private static LoginActivity codeTab() {
        startApp();
        LoginActivity login = next(LoginActivity.class);
        // tv_login_hint1 switches the login screen to its SMS code tab.
        click(view(login, "tv_login_hint1"));
        return login;
    }

    private static void passwordLogin(LoginActivity login, String phone, String password) {
        // tv_login_hint2 switches to the password tab before typing.
        click(view(login, "tv_login_hint2"));
        type(view(login, "et_mobile2"), phone);
        type(view(login, "et_psd2"), password);
        click(view(login, "rtv_login"));
    }

    private void loggedIn(Store.User u) {
        // Login ends by starting MainActivity, so the test waits for a started activity before
        // taking it.
        waitUntil("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(MainActivity.class);
        assertTrue(CoreSessionManager.isCertificated());
        assertEquals(u.phoneNum, JSecurityManager.getCurrentLoginUser().getPhoneNum());
        assertEquals(u.token, JSecurityManager.getCurrentLoginUser().getToken());
    }

    /** Waits for the toast and clears it, so that a later wait sees only a new one. */
    private static void seen(String message) {
        waitUntil("toast " + message, () -> message.equals(toast()));
        ShadowToast.reset();
    }

    /** The loading dialog that the app shows while its request is out. */
    private static boolean waiting() {
        Dialog d = dialog();
        // A dialog counts as the loading dialog only when it contains tv_load_dialog, so confirm
        // dialogs do not.
        return d != null && d.isShowing() && d.findViewById(id("tv_load_dialog")) != null;
    }

    private static <F extends com.alvebex.core.fragment.BaseFragment> F shown() {
        // Each screen in these flows is an ActionbarActivity that holds its fragment under the tag
        // actionbarFragment, and pass(0) runs before the lookup.
        ActionbarActivity activity = next(ActionbarActivity.class);
        pass(0);
        @SuppressWarnings("unchecked")
        F f = (F) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        return f;
    }

    /** The Mine tab's view. */
    private static View mine(MainActivity main) {
        ((BottomNavigationView) view(main, "nav_view")).setSelectedItemId(id("navigation_mine"));
        pass(0);
        // The tab's fragment is found by type among those attached, and the test fails when there
        // is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.requireView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** Mine → 系统设置: the settings screen. */
    private static View settings(MainActivity main) {
        click(row(mine(main), "系统设置"));
        return shown().requireView();
    }

    /** The clickable row that shows the title. */
    private static View row(View v, String title) {
        // From the label, parents are climbed until one has a click listener, so the click goes to
        // the row's layout rather than the text.
        if (v instanceof TextView && title.equals(text(v))) {
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v;
        }
        // Depth-first over the children, returning the first row whose title matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = row(((ViewGroup) v).getChildAt(i), title);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** Taps a photo slot and picks the file in the photo picker stand-in. */
    private static void pick(Activity host, View slot, String name) throws Exception {
        // A small file is written into the cache directory so that the picked path names a real
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // picked is static and shared across tests, so it holds only this file during the pick and
        // is emptied afterwards.
        PhotoPickerActivity.picked.clear();
        PhotoPickerActivity.picked.add(file.getPath());
        click(slot);
        // The slot's tap must start the picker. The test builds that activity from the intent and
        // hands its result code and intent back to the host.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no picker", request);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).create().get();
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        PhotoPickerActivity.picked.clear();
        pass(0);
    }

    private String freshPhone() {
        // Java locks are reentrant, so newUser can call this while it already holds the store
        // lock.
        synchronized (backend.store) {
            String p;
            do {
                // 139 followed by the random value zero-padded to eight digits gives an 11-digit
                // number, and the loop retries while the store already has a user with it.
                p = String.format("139%08d", (long) (Math.random() * 1e8));
            } while (backend.store.usersByPhone.containsKey(p));
            return p;
        }
    }

    private Store.User newUser(String password) {
        synchronized (backend.store) {
            return backend.store.addUser(freshPhone(), password);
        }
    }

    private static String freshCard() {
        // A fixed ten-digit prefix plus eight random zero-padded digits gives 18 characters;
        // unlike freshPhone, the result is not checked against the store.
        return String.format("1201011990%08d", (long) (Math.random() * 1e8));
    }

    private static String wrong(String code) {
        // Returns 111111 for 000000 and 000000 for any other code, so the result never equals the
        // given code.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static String savedUser() {
        // Reads the app's saved loginUser entry, the same one that the logout tests expect to be
        // cleared.
        return unnamed.AppConfig.getSharedPreferences().getString("loginUser", "");
    }
}
