/*
 * Robolectric tests of the home tab and the message list, driven through the app's own views
 * against the test backend. Each test logs in, either with the demo user or with loginNew for a
 * user who has no read messages yet. It then finds views by id name or by shown text, clicks them,
 * and polls asynchronous loads with waitUntil. openedPage consumes the next started
 * WebViewActivity and checks the URL its bridge web view loaded. Other test classes reuse the
 * static helpers list, tap, find, banner and openedPage through static imports.
 */
package com.alvebex.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.activity.LoginActivity;
import com.alvebex.park.activity.MainActivity;
import com.alvebex.park.activity.WebViewActivity;
import com.alvebex.park.entity.Msg;
import com.alvebex.park.entity.TargetTips;
import com.alvebex.park.fragment.BridgeWebViewFragment;
import com.alvebex.park.fragment.MsgDetailFragment;
import com.alvebex.park.fragment.TextFullScreenFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.MsgManager;
import com.alvebex.park.manager.UserSettingManager;
import com.example.zxing.android.CaptureActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityUtil;

/** Home (H1–H4) and messages (M1–M2). */
public class HomeTest extends AppTest {

    /**
     * Static, so it keeps counting across tests in the same JVM; together with the containsKey
     * loop it always yields a phone number not yet in the store.
     */
    private static int users;

    /** A new user (all messages unread), logged in through the login screen. */
    MainActivity loginNew() {
        String phone;
        do {
            // %04d pads the counter to four digits, so the first call appends 0001; past 9999 it
            // simply widens to five digits.
            phone = String.format("1376600%04d", ++users);
        } while (backend.store.usersByPhone.containsKey(phone));
        // The user is added with the same password that login then types in.
        backend.store.addUser(phone, "123456");
        return login(phone, "123456");
    }

    /**
     * Returns the RecyclerView once its adapter reports exactly rows items and at least one row is
     * laid out as a child; an adapter count alone can be right before any child exists, and
     * callers read children next.
     */
    static RecyclerView list(View root, String id, int rows) {
        RecyclerView rv = (RecyclerView) view(root, id);
        waitUntil(rows + " rows in " + id, () -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0);
        return rv;
    }

    /** Taps the row (a clickable view) that shows text. */
    static void tap(View root, String text) {
        // find searches depth-first and the first match wins, so with duplicate texts the earliest
        // one in child order is tapped.
        View v = find(root, text);
        assertNotNull("no " + text, v);
        // The matching TextView usually sits inside a row layout, so this climbs to the nearest
        // clickable ancestor and clicks that instead.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /**
     * contentEquals compares characters against the CharSequence, so styled (Spanned) texts match
     * too; returns null when no TextView in the tree shows exactly this text.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The pages of a BannerViewPager (a ViewPager2 inside). */
    static RecyclerView banner(View pager) {
        // Relies on the pager's first child being the ViewPager2 and that widget's first child
        // being its internal RecyclerView, which holds one child per page.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) pager).getChildAt(0)).getChildAt(0);
    }

    /**
     * next consumes the started activity, so call this once per page opened. A prefix match on the
     * URL lets query strings follow; the fragment tagged "webview" must then have loaded exactly
     * the activity's URL. The page is returned so callers can send bridge messages to it.
     */
    static BridgeWebView openedPage(String url) {
        WebViewActivity web = next(WebViewActivity.class);
        assertTrue(web.web.getUrl(), web.web.getUrl().startsWith(url));
        BridgeWebView page = (BridgeWebView) ((BridgeWebViewFragment) web.getSupportFragmentManager().findFragmentByTag("webview")).getWebView();
        assertEquals(web.web.getUrl(), shadowOf(page).getLastLoadedUrl());
        return page;
    }

    static String host() {
        return "http://127.0.0.1:18080";
    }

    // H1
    @Test
    public void bannersShowAndOpenTheirPage() {
        // H1: the pager adapter can still be null until banner data arrives, hence the null check
        // inside the wait.
        MainActivity main = loginDemo();
        RecyclerView pages = banner(view(main, "banner_viewpager"));
        waitUntil("two banners", () -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        // Also checks that the manager has stored the two banners.
        assertEquals(2, UserSettingManager.getInstance().loadBanner().size());
        click(pages.getChildAt(0));
        openedPage(host() + "/web/news/1");
    }

    // H2
    @Test
    public void newsListShowsAndOpensItsPage() {
        MainActivity main = loginDemo();
        View news = list(main.getWindow().getDecorView(), "rv_news", 3);
        assertTrue(screen(news).contains("共享车位上线啦"));
        assertEquals(3, UserSettingManager.getInstance().loadNews().size());
        // Tapping a news row by its title opens that item's page, here item 2.
        tap(news, "长租包月优惠活动");
        openedPage(host() + "/web/news/2");
    }

    // H3
    @Test
    public void shortcutsOpenTheirScreens() {
        // H3: tv_2 opens a web page, tv_4 and tv_5 open ActionbarActivity with a "class" extra
        // naming the fragment to show, and tv_1 switches the bottom navigation instead of starting
        // a screen.
        MainActivity main = loginDemo();
        click(view(main, "tv_2"));
        openedPage(host() + "/web/myLongRent");
        click(view(main, "tv_4"));
        assertEquals("com.alvebex.park.fragment.MyReservationFragment", next(ActionbarActivity.class).getIntent().getStringExtra("class"));
        click(view(main, "tv_5"));
        assertEquals("com.alvebex.park.fragment.share.SharedParkingFragment", next(ActionbarActivity.class).getIntent().getStringExtra("class"));
        click(view(main, "tv_1"));
        // Gives the tab switch time to run before the selected item is read.
        pass(300);
        BottomNavigationView nav = (BottomNavigationView) view(main, "nav_view");
        assertEquals(id("navigation_payment"), nav.getSelectedItemId());
        // Returns to the home tab so the search bar and scan button below are on screen.
        nav.setSelectedItemId(id("navigation_home"));
        click(view(main, "rll"));
        // The search screen is started for a result; receiveResult feeds back a TargetTips, which
        // makes the app switch to the map tab.
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.alvebex.park.fragment.SearchTargetFragment", search.getStringExtra("class"));
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("targetTips", new TargetTips()));
        pass(0);
        assertEquals(id("navigation_space_map"), nav.getSelectedItemId());
        nav.setSelectedItemId(id("navigation_home"));
        // The camera permission is granted before the tap, so the scan screen starts directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(view(main, "iv_scan"));
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A scanned text returned as "codedContent" opens the full-screen text fragment.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "ABC-123 停车券"));
        assertEquals(TextFullScreenFragment.class.getName(), next(ActionbarActivity.class).getIntent().getStringExtra("class"));
    }

    // H4
    @Test
    public void webPageBridgeGivesTheUserAndCloses() throws Exception {
        // H4: for the local page the token must not appear in the user agent, while the external
        // page opened at the end must carry it.
        MainActivity main = loginDemo();
        tap(list(main.getWindow().getDecorView(), "rv_news", 3), "停车场收费标准调整公告");
        BridgeWebView page = openedPage(host() + "/web/news/0");
        String token = JSecurityManager.getCurrentLoginUser().getToken();
        assertFalse(page.getSettings().getUserAgentString().contains(token));
        // Sends a message to the named handler as the page's JavaScript would, with a callback id;
        // pass(0) runs the queued work so the reply gets evaluated.
        page.send("getUserInfo", "{}", "cb0");
        pass(0);
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WebViewJavascriptBridge.reply(\"cb0\","));
        // The reply has the form reply("cb0","{...}"). The text between the first '(' and the last
        // character (the ')') is wrapped in brackets, giving ["cb0","{...}"], and element 1 is the
        // JSON answer.
        JSONObject answer = new JSONObject(new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.length() - 1) + "]").getString(1));
        assertEquals(200, answer.getInt("code"));
        assertEquals("13000000000", answer.getJSONObject("data").getString("phoneNum"));
        assertEquals(JSecurityManager.getCurrentLoginUser().getToken(), answer.getJSONObject("data").getString("token"));
        // Taken before closing, because the page's context is the WebViewActivity that is expected
        // to finish.
        Activity web = (Activity) page.getContext();
        page.send("closeWebView", "{\"flag\":0}", "cb1");
        pass(0);
        assertTrue(web.isFinishing());
        ActivityUtil.go("http://h5.cofo.example/page");
        assertTrue(openedPage("http://h5.cofo.example/page").getSettings().getUserAgentString().contains(token));
    }

    // H4: off the page's home, back stays in the page; an invalid token logs out
    @Test
    public void bridgeOffHomeKeepsBackInThePageAndTokenInvalidLogsOut() {
        // Second H4 test: after isHome false the close button shows and back stays inside the
        // page, while tokenInvalid finishes the page, ends the session and opens login.
        MainActivity main = loginDemo();
        click(view(main, "tv_2"));
        BridgeWebView page = openedPage(host() + "/web/myLongRent");
        WebViewActivity web = (WebViewActivity) page.getContext();
        page.send("isHome", "{\"isHome\":false}", "cb0");
        pass(0);
        assertEquals(View.VISIBLE, view(web, "iv_close").getVisibility());
        web.onBackPressed();
        assertFalse(web.isFinishing());
        page.send("tokenInvalid", "{}", "cb1");
        pass(0);
        assertTrue(web.isFinishing());
        assertFalse(com.alvebex.core.manager.CoreSessionManager.isCertificated());
        next(LoginActivity.class);
    }

    // M1
    @Test
    public void messagesMarkAllReadAndTheDotGoes() throws Exception {
        // M1: a new user has three unread messages, so the unread dot on the home tab must appear.
        MainActivity main = loginNew();
        View dot = view(main, "rtv_msg_unread");
        waitUntil("the unread dot", () -> dot.getVisibility() == View.VISIBLE);
        click(view(main, "iv_msg"));
        ActionbarActivity msgs = next(ActionbarActivity.class);
        View root = msgs.getWindow().getDecorView();
        RecyclerView rv = list(root, "rl_msg", 3);
        assertEquals(3, count(rv, "rtv_unread"));
        waitOutCache();
        // iv_add marks every message read, which must clear the row badges, the manager's unread
        // flag and the home dot.
        click(view(root, "iv_add"));
        waitUntil("all read", () -> count(rv, "rtv_unread") == 0);
        assertFalse(MsgManager.getInstance().hasUnread());
        waitUntil("the dot gone", () -> dot.getVisibility() == View.GONE);
        ((SmartRefreshLayout) view(root, "refreshLayout")).autoLoadMore();
        waitUntil("the end of the list", () -> "已经全部加载完毕".equals(toast()));
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    /**
     * Counts only the rows laid out as children, not all adapter items, and every row must contain
     * a view with this id.
     */
    static int count(RecyclerView rv, String idName) {
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            n += view(rv.getChildAt(i), idName).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    // M2
    @Test
    public void openingAMessageFollowsItsType() throws Exception {
        // M2: the first message's type opens the myCar web page and marks it read, so unread rows
        // drop from 3 to 2; the second closes the list and switches the home screen to the payment
        // tab.
        MainActivity main = loginNew();
        click(view(main, "iv_msg"));
        ActionbarActivity msgs = next(ActionbarActivity.class);
        RecyclerView rv = list(msgs.getWindow().getDecorView(), "rl_msg", 3);
        waitOutCache();
        tap(rv, "长租认证即将到期");
        openedPage(host() + "/web/myCar");
        waitUntil("that one read", () -> count(rv, "rtv_unread") == 2);
        tap(rv, "停车欠费提醒");
        assertTrue(msgs.isFinishing());
        pass(300);
        assertEquals(id("navigation_payment"), ((BottomNavigationView) view(main, "nav_view")).getSelectedItemId());
        // A message built directly and opened in the detail fragment under the "msg" argument.
        Msg msg = new Msg(100L, "长租认证即将到期", "您的车辆长租认证将于7天后到期", 0L, "1", "1");
        MsgDetailFragment detail = open(MsgDetailFragment.class, "msg", msg);
        assertEquals("详情", text(view(detail, "tv_title")));
    }
}
