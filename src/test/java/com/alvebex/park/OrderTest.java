/*
 * Drives the app's payment tab, order detail, order payment, long-rent payment and parking-record
 * screens through their views. Each test seeds a fresh user with orders into the shared in-memory
 * backend store and logs in. It then steps through screens with the helpers at the end: orders()
 * opens a tab and waits for a row count, and row() finds a shown row by its text. Payment outcomes
 * come from the Alipay stub's paid flag, from WeChat answers built by wechatAnswers(), or from
 * OrderApi.notifyPaid, which stands in for the provider's notice.
 */
package com.alvebex.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.activity.LoginActivity;
import com.alvebex.park.activity.MainActivity;
import com.alvebex.park.activity.WebViewActivity;
import com.alvebex.park.entity.Record;
import com.alvebex.park.fragment.RecordDetailFragment;
import com.alvebex.park.fragment.order.MyOrderFragment;
import com.alvebex.park.manager.RecordManager;
import com.alvebex.park.tj.R;
import com.alvebex.park.wxapi.WXPayEntryActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.OrderApi;
import backend.Store;

/** O1–O7: the payment tab's orders, an order's detail and payment, long rent paid from its page, the parking record. */
@Config(qualifiers = "h1600dp")
public class OrderTest extends AppTest {

    /**
     * Counts users made by this class and feeds phone() and the plate numbers, so every test gets
     * its own account, e.g. the seventh gets phone 13572460007 and plates 津P0007A and 津P0007B.
     */
    private static int users;

    /**
     * Five unpaid orders fill the unpaid tab. A forced load-more must add nothing and end with the
     * all-loaded toast, so the count stays 5.
     */
    @Test
    public void unpaidOrdersListedWithBadgeToTheEnd() { // O1
        MainActivity main = loginFresh(backend);
        pass(3000);
        BottomNavigationView nav = (BottomNavigationView) view(main, "nav_view");
        // The badge is set once the unpaid orders arrive, which is why the test waits for it
        // before checking its colour.
        waitUntil("the payment badge", () -> nav.getBadge(id("navigation_payment")) != null);
        assertEquals(main.getResources().getColor(R.color.red03), nav.getBadge(id("navigation_payment")).getBackgroundColor());
        RecyclerView rv = orders(main, 0, 5);
        String shown = screen(rv);
        assertTrue(shown, shown.contains("计费中") && shown.contains("待支付") && shown.contains("共享订单") && shown.contains("9.00"));
        // autoLoadMore is called on the enclosing refresh layout, found by walking up from the
        // list.
        refresh(rv).autoLoadMore();
        pass(2000);
        waitUntil("the end of the list", () -> "已经全部加载完毕".equals(toast()));
        assertEquals(5, rv.getAdapter().getItemCount());
    }

    /**
     * The paid tab first shows three rows; loading more adds one collapsed row for the previous
     * month, which expands in place when tapped.
     */
    @Test
    public void paidOrdersPageByMonth() { // O2
        RecyclerView rv = orders(loginFresh(backend), 1, 3);
        assertTrue(screen(rv).contains("300.00"));
        refresh(rv).autoLoadMore();
        pass(2000);
        // The fourth row is the previous month's header, the one showing "轻按查看".
        waitUntil("the previous month's row", () -> rv.getAdapter().getItemCount() == 4);
        pass(100);
        click(view(row(rv, "轻按查看"), "layout"));
        // Expanding keeps the count at 4 but swaps the rows for that month's orders, one of which
        // costs 10.00.
        waitUntil("the previous month's orders", () -> rv.getAdapter().getItemCount() == 4 && screen(rv).contains("10.00"));
        waitOutCache();
        // rtv_long sits in the paid page's fragment, not the tab container. Tapping it must leave
        // only the chip's orders, so 10.00 stays and 300.00 goes.
        click(view(tabs((MainActivity) rv.getContext()).mFragmentList.get(1), "rtv_long"));
        waitUntil("the chip's orders of that month alone", () -> screen(rv).contains("10.00") && !screen(rv).contains("300.00"));
    }

    /**
     * Opens the temporary-plate orders from the unpaid tab; the seeded user has exactly one such
     * order.
     */
    @Test
    public void temporaryPlateOrders() { // O3
        MainActivity main = loginFresh(backend);
        orders(main, 0, 5);
        click(view(main, "rll_short"));
        ActionbarActivity shortOrders = next(ActionbarActivity.class);
        RecyclerView rv = (RecyclerView) view(shortOrders, "rl_payment");
        waitUntil("the temporary plate's order", () -> screen(rv).contains("津A0D8K临"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void temporaryPlateOrdersOfAUserWithNoCar() { // O3
        // Bumping the counter before phone() gives an unused number. This user is added without
        // OrderApi.seed, so they have no cars and no orders.
        users++;
        MainActivity main = login(backend.store.addUser(phone(), "123456").phoneNum, "123456");
        ((BottomNavigationView) view(main, "nav_view")).setSelectedItemId(id("navigation_payment"));
        // pass(0) lets the tab switch settle before the entry in that tab is tapped.
        pass(0);
        click(view(main, "rll_short"));
        View empty = view(next(ActionbarActivity.class), "tv_empty");
        waitUntil("the empty list", empty::isShown);
        assertEquals("暂无相关订单", text(empty));
    }

    /**
     * The seeded paid order with a partial refund reports 1.00 refunded and two payments, one by
     * WeChat and one by Alipay.
     */
    @Test
    public void orderDetailShowsItsPayments() { // O4
        RecyclerView rv = orders(loginFresh(backend), 1, 3);
        click(view(row(rv, "部分退款"), "layout"));
        ActionbarActivity detail = next(ActionbarActivity.class);
        waitUntil("the detail", () -> text(view(detail, "tv_status")).equals("已支付"));
        assertEquals("¥1.00", text(view(detail, "tv_refund_price")));
        click(view(detail, "rll_price_more"));
        RecyclerView trades = (RecyclerView) view(next(ActionbarActivity.class), "rl");
        waitUntil("both payments", () -> trades.getAdapter().getItemCount() == 2);
        pass(100);
        String shown = screen(trades);
        assertTrue(shown, shown.contains("支付方式：微信支付") && shown.contains("支付方式：支付宝支付") && shown.contains("5.00"));
    }

    /**
     * A single unpaid order of 9.00 is paid four ways. The sheet's default method ends in the
     * WeChat-not-installed toast, and Alipay ends in the user-cancel toast because the stub's paid
     * flag is off. WeChat answers with errCode -2 give a cancel toast, and errCode 0 gives a
     * success toast and a result screen.
     */
    @Test
    public void payingByWechatAndAlipayEndsUnpaid() throws Exception { // O5
        MainActivity main = loginFresh(backend);
        RecyclerView rv = orders(main, 0, 5);
        // rtv_pay on a list row opens the payment sheet with that row's price.
        click(view(row(rv, "9.00"), "rtv_pay"));
        assertEquals("9.00", text(view(sheet(), "tv_price")));
        click(view(sheet(), "rtv_pay"));
        waitUntil("WeChat's answer", () -> "还未安装微信哦~".equals(toast()));
        // The sheet closes after each attempt, so it is opened again from the row before switching
        // to Alipay.
        click(view(row(rv, "9.00"), "rtv_pay"));
        click(view(sheet(), "tv_pay_alipay"));
        click(view(sheet(), "rtv_pay"));
        waitUntil("Alipay's answer", () -> "用户中途取消".equals(toast()));
        // errCode -2 is WeChat's user-cancel code; extData goes through the bundle unchanged.
        wechatAnswers(-2, "{\"from\":\"OrderListFragment\"}");
        waitUntil("WeChat's cancel", () -> "取消支付".equals(toast()));
        // On errCode 0 the result screen shows the tradeId carried in extData, so WX1 must come
        // back in tv_order_id.
        wechatAnswers(0, "{\"from\":\"OrderListFragment\",\"tradeId\":\"WX1\",\"price\":900,\"payTime\":\"2026-12-01 10:00:00\",\"payment\":\"{\\\"orderCode\\\":\\\"WX1\\\"}\"}");
        assertEquals("支付成功", toast());
        assertEquals("WX1", text(view(next(ActionbarActivity.class), "tv_order_id")));
        click(view(row(rv, "计费中"), "layout"));
        ActionbarActivity detail = next(ActionbarActivity.class);
        waitUntil("the running order", () -> text(view(detail, "tv_status")).equals("计费中"));
        // Paying a still-running order from its detail asks for its current price first, so the
        // test waits until the sheet holds the method choice and then reads 15.00.
        click(view(detail, "rtv_pay"));
        waitUntil("the price of the running order", () -> dialog().findViewById(id("tv_pay_alipay")) != null);
        assertEquals("15.00", text(view(sheet(), "tv_price")));
    }

    /**
     * WeChat's answer to a payment, sent as WeChat sends it: to the package's
     * wxapi.WXPayEntryActivity, started as the system resolves that name.
     */
    private static void wechatAnswers(int errCode, String extData) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        Bundle answer = new Bundle();
        // PayResp writes its fields, errCode and extData among them, into the bundle as the SDK's
        // own extras.
        resp.toBundle(answer);
        String content = "weixin://pay", wechat = "com.tencent.mm";
        // The component is named with the application's package name, the name the system
        // resolves. The manifest entry it names is read back for the activity it points to.
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent().setClassName(app, app + ".wxapi.WXPayEntryActivity").putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, wechat));
        // targetActivity is the class behind the manifest entry at that name. getActivityInfo
        // throws NameNotFoundException when the package lists no such component.
        String target = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).targetActivity;
        // asSubclass throws ClassCastException unless the target extends WXPayEntryActivity.
        // setup() runs create, start and resume, so the activity handles the intent as on a real
        // launch.
        Robolectric.buildActivity(Class.forName(target).asSubclass(WXPayEntryActivity.class), intent).setup();
        pass(0);
    }

    /**
     * Alipay now reports success. The order is paid only once the provider's notice reaches the
     * store, after which it moves from the unpaid list (5 to 4) to the paid list (3 to 4).
     */
    @Test
    public void paidOrderShowsResultAndMovesToPaid() { // O5
        MainActivity main = loginFresh(backend);
        RecyclerView unpaid = orders(main, 0, 5);
        // A static flag on the Alipay stub. It stays set for the rest of the run unless something
        // resets it.
        PayTask.paid = true;
        click(view(row(unpaid, "9.00"), "rtv_pay"));
        click(view(sheet(), "tv_pay_alipay"));
        click(view(sheet(), "rtv_pay"));
        String userId = backend.store.usersByPhone.get(phone()).userId;
        // Finds the 9.00 order by its unpaid amount in cents, 900, and its owner field, so the
        // notice can name it by code.
        String code = backend.store.orders.stream().filter(o -> o.get("unPaidMoney").getAsLong() == 900
                && o.get("owerId").getAsString().equals(userId)).findFirst().get().get("orderCode").getAsString();
        // notifyPaid is retried until it returns true, that is, until the store accepts the notice
        // for that code.
        waitUntil("the provider's notice", () -> OrderApi.notifyPaid(backend.store, code));
        waitUntil("the result screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActionbarActivity result = next(ActionbarActivity.class);
        assertEquals("支付成功", toast());
        assertEquals("9.00", text(view(result, "tv_price")));
        assertEquals(code, text(view(result, "tv_order_id")));
        RecyclerView paid = (RecyclerView) view(tabs(main).mFragmentList.get(1).requireView(), "rl_payment");
        // Both counts are awaited together because the two lists reload separately after the
        // payment.
        waitUntil("the order among the paid", () -> unpaid.getAdapter().getItemCount() == 4 && paid.getAdapter().getItemCount() == 4);
        pass(100);
        assertFalse(screen(unpaid).contains("9.00"));
        click(view(result, "tv_detail"));
        ActionbarActivity detail = next(ActionbarActivity.class);
        waitUntil("the paid detail", () -> text(view(detail, "tv_status")).equals("已支付"));
    }

    /**
     * The long-rent page asks for payment through the bridge handler arousePayment with a 300
     * price, shown as 300.00. A cancelled Alipay answers the page with code "500" as a string, and
     * a paid one with code 200 as a number.
     */
    @Test
    public void longRentPaidFromItsPage() { // O6
        MainActivity main = loginFresh(backend);
        click(view(main, "tv_2"));
        WebViewActivity page = next(WebViewActivity.class);
        BridgeWebView web = find(page.getWindow().getDecorView(), BridgeWebView.class);
        // A one-slot array so the bridge callback can hand its answer back to the test thread's
        // lambda.
        String[] answer = new String[1];
        String buy = "{\"price\":300,\"payType\":\"1\",\"payParams\":{\"approveIds\":\"[\\\"AP1\\\"]\",\"buyType\":\"1\","
                + "\"contactUser\":\"张三\",\"contactPhone\":\"13500000000\",\"ruleId\":\"1\",\"spaceNum\":\"1\"}}";
        web.dispatch("arousePayment", buy, a -> answer[0] = a);
        assertEquals("300.00", text(view(sheet(), "tv_price")));
        click(view(sheet(), "tv_pay_alipay"));
        click(view(sheet(), "rtv_pay"));
        waitUntil("the unpaid answer", () -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"code\":\"500\""));
        assertEquals("用户中途取消", toast());
        // Cleared so the wait below sees only the second answer.
        answer[0] = null;
        PayTask.paid = true;
        web.dispatch("arousePayment", buy, a -> answer[0] = a);
        click(view(sheet(), "tv_pay_alipay"));
        click(view(sheet(), "rtv_pay"));
        String userId = backend.store.usersByPhone.get(phone()).userId;
        // For this purchase the notice is keyed by the user id rather than an order code.
        waitUntil("the provider's notice", () -> OrderApi.notifyPaid(backend.store, userId));
        waitUntil("the paid answer", () -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"code\":200"));
        assertEquals("支付成功", toast());
    }

    /**
     * Opens the first stored parking record in its detail fragment. rtv_all expands the detail,
     * changes its label to "收起" and reveals more fields.
     */
    @Test
    public void parkingRecordShows() { // O7
        loginFresh(backend);
        Record record = RecordManager.getInstance().loadAll().get(0);
        RecordDetailFragment f = open(RecordDetailFragment.class, "record", record);
        String shown = screen(f.requireView());
        assertTrue(shown, shown.contains("津HZ5219") && shown.contains("00:20:10") && shown.contains("￥10.0"));
        click(view(f, "rtv_all"));
        assertEquals("收起", text(view(f, "rtv_all")));
        assertTrue(screen(f.requireView()).contains("王明"));
    }

    @Test
    public void payingAnOrderWhoseParkLostContactIsRefused() { // O5
        RecyclerView rv = orders(loginFresh(backend), 0, 5);
        View lost = row(rv, "场库失联");
        // Counts dialogs already shown, so the check below proves no payment sheet opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(view(lost, "rtv_pay"));
        assertEquals("场库失联了，请刷新页面再试", toast());
        assertEquals("nothing sent", dialogs, ShadowDialog.getShownDialogs().size());
    }

    /**
     * The session is ended on the server side only. The app learns of it when the payment tab
     * makes its next request, and it then finishes MainActivity and opens the login screen.
     */
    @Test
    public void expiredSessionLogsOutFromThePaymentTab() { // O1
        MainActivity main = loginFresh(backend);
        // The store is locked while it changes, since the app's requests read it meanwhile.
        synchronized (backend.store) {
            backend.store.logout(backend.store.usersByPhone.get(phone()));
        }
        ((BottomNavigationView) view(main, "nav_view")).setSelectedItemId(id("navigation_payment"));
        waitUntil("the logout", main::isFinishing);
        next(LoginActivity.class);
    }

    /** A new user with two cars and orders in every state, logged in from a first start. */
    static MainActivity loginFresh(backend.Backend backend) {
        // The counter moves first so phone() and the plates below use the new number. The store is
        // locked while the user and orders are added.
        users++;
        synchronized (backend.store) {
            Store.User u = backend.store.addUser(phone(), "123456");
            OrderApi.seed(backend.store, u, String.format("津P%04dA", users), String.format("津P%04dB", users));
        }
        return login(phone(), "123456");
    }

    /**
     * %04d pads to four digits; from 10000 users on, the number grows a digit.
     */
    static String phone() {
        return String.format("1357246%04d", users);
    }

    /** The payment tab's order list (page 0 unpaid, 1 paid), once it shows count rows. */
    static RecyclerView orders(MainActivity main, int page, int count) {
        ((BottomNavigationView) view(main, "nav_view")).setSelectedItemId(id("navigation_payment"));
        // Lets the tab switch run before the tab strip is looked up.
        pass(0);
        MyOrderFragment f = tabs(main);
        // Children of ll_tab follow the page order, so child 0 opens the unpaid page and child 1
        // the paid page.
        click(((ViewGroup) view(f, "ll_tab")).getChildAt(page));
        RecyclerView rv = (RecyclerView) view(f.mFragmentList.get(page).requireView(), "rl_payment");
        // Waits for the exact count, not a minimum, so a list that overshoots keeps waiting until
        // the wait gives up.
        waitUntil(count + " orders", () -> rv.getAdapter().getItemCount() == count);
        pass(100);
        return rv;
    }

    /**
     * Takes the first MyOrderFragment among the activity's fragments; get() throws
     * NoSuchElementException if there is none.
     */
    static MyOrderFragment tabs(MainActivity main) {
        return (MyOrderFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof MyOrderFragment).findFirst().get();
    }

    /** The shown row of the list that shows text. */
    static View row(RecyclerView rv, String text) {
        // Only the attached children are searched, so a row scrolled out of view is not found. The
        // tall h1600dp screen keeps these lists fully laid out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (screen(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in\n" + screen(rv));
    }

    /**
     * Walks up parents until a SmartRefreshLayout; v must sit inside one, or the walk reaches a
     * non-View parent and the cast fails.
     */
    static SmartRefreshLayout refresh(View v) {
        return v instanceof SmartRefreshLayout ? (SmartRefreshLayout) v : refresh((View) v.getParent());
    }

    /**
     * The decor view of the dialog, so its ids can be looked up like an activity's.
     */
    static View sheet() {
        return dialog().getWindow().getDecorView();
    }

    /**
     * Depth-first, parents before children; returns the first match in child order, or null when
     * none of the subtree matches.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
