/*
 * Tests of the parking map tab and reservations: park markers near the location, search with its
 * recent list, recommended parks and navigation, park detail and billing rule page, the
 * reservation form with Alipay, the reservation list, cancelling, the billing rule screen and the
 * date picker. The helpers chain together: mapTab opens the map tab and waits for markers, detail
 * clicks a park's marker, reservation presses its reserve button and started returns the next
 * screen. pay then fills plate colour and number and pays with Alipay. PayTask.paid decides the
 * payment's outcome, and Payments.notifyPaid confirms a paid reservation on the backend.
 */
package com.alvebex.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.activity.MainActivity;
import com.alvebex.park.activity.WebViewActivity;
import com.alvebex.park.entity.ParkingRange;
import com.alvebex.park.entity.Reservation;
import com.alvebex.park.entity.Web;
import com.alvebex.park.fragment.DatePickerFragment;
import com.alvebex.park.fragment.MyReservationFragment;
import com.alvebex.park.fragment.order.BillingRuleFragment;
import com.alvebex.park.manager.LocationManager;
import com.alvebex.park.manager.ReservationManager;
import com.alvebex.park.manager.SpaceParkManager;
import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Payments;
import backend.Store;

/** P1–P10: the parking map, search, recommended parks, park detail, reservations and payment, billing rule, date picker. */
public class MapTest extends AppTest {

    // P1
    @Test
    public void mapTabShowsParksNearTheLocation() {
        // P1: five parks are in range, and one known park lies outside it and must have no marker.
        MainActivity main = loginDemo();
        AMap map = mapTab(main);
        List<String> parks = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            parks.add(((ParkingRange) m.getObject()).getParkName());
        }
        assertEquals(5, parks.size());
        assertTrue(parks.toString(), parks.contains("天塔停车场") && !parks.contains("塘沽外滩停车场"));
        LatLng at = map.getCameraPosition().target;
        // The camera is checked loosely (within 0.01), the stored location exactly.
        assertEquals(39.08, at.latitude, 0.01);
        assertEquals(39.084158, LocationManager.getInstance().getCurrentLatitude(), 1e-6);
        assertEquals("南京路商业街", text(view(main, "tv_location")));
        click(view(main, "rtv_recommend"));
        Activity list = next(ActionbarActivity.class);
        assertEquals(5, ((RecyclerView) view(list, "rl_recommend")).getAdapter().getItemCount());
    }

    // P2
    @Test
    public void searchMovesTheMapToThePlace() {
        MainActivity main = loginDemo();
        AMap map = mapTab(main);
        // Ten recent searches are stored before the search, to fill the recent list.
        for (int i = 1; i <= 10; i++) {
            SpaceParkManager.getInstance().updateRecentlyData("地点" + i);
        }
        Activity search = search(main);
        type(view(search, "et_search"), "没有的地方");
        waitUntil("no hit", () -> text(view(search, "tv_empty")).equals("未找到与“没有的地方”相关的内容"));
        type(view(search, "et_search"), "五大道");
        RecyclerView tips = (RecyclerView) view(search, "rl_target");
        waitUntil("the tip", () -> tips.getAdapter().getItemCount() == 1);
        // CarTest.withText returns the text view; its parent row takes the click.
        click((View) CarTest.withText(tips, "五大道").getParent());
        assertTrue(search.isFinishing());
        double before = map.getCameraPosition().target.latitude;
        // searchIntent was captured with peek in search(), because next() consumes it;
        // receiveResult needs that exact intent to deliver the result.
        shadowOf(main).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Park markers carry a ParkingRange as their object, while the searched place's pin has
        // none; with the five parks this makes 6 markers.
        waitUntil("the place's pin", () -> map.getMapScreenMarkers().stream().anyMatch(m -> m.getObject() == null));
        assertEquals("五大道", text(view(main, "tv_location")));
        assertTrue(map.getCameraPosition().target.latitude > before + 0.01);
        assertEquals(6, map.getMapScreenMarkers().size());

        Activity again = search(main);
        assertTrue(view(again, "cl_recently").isShown());
        CarTest.withText(view(again, "fl_recently"), "五大道");
        String recent = screen(view(again, "fl_recently"));
        // After 五大道 is added, the oldest entry 地点1 is dropped. The check looks for 地点1 followed by
        // a newline, because plain 地点1 would also match inside 地点10.
        assertTrue("the oldest goes: " + recent, recent.contains("地点10") && !recent.contains("地点1\n"));
        click(view(again, "iv_clear"));
        assertFalse(view(again, "cl_recently").isShown());
    }

    // P3
    @Test
    public void recommendedParksOpenDetailAndNavigation() {
        // P3: with the map app's package installed, the navigation dialog offers it; tv_amp picks
        // it and a route-plan URI ending in the park name is started.
        MainActivity main = loginDemo();
        mapTab(main);
        click(view(main, "rtv_recommend"));
        Activity list = next(ActionbarActivity.class);
        pass(0);
        View row = ((RecyclerView) view(list, "rl_recommend")).getChildAt(0);
        String park = text(view(row, "tv_park_name"));
        assertTrue(text(view(row, "tv_distance")).startsWith("距你"));
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        click(view(row, "iv_navigation"));
        click(view(dialog().findViewById(android.R.id.content), "tv_amp"));
        Intent nav = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("amapuri://route/plan?") && nav.getDataString().endsWith("dname=" + park));
        click(row);
        assertEquals(park, text(view(next(ActionbarActivity.class), "tv_park_name")));
    }

    // P4
    @Test
    public void parkDetailShowsSpacesAndBillingRule() throws Exception {
        // P4: a park with no free space hides the reserve button; the other shows 36 free of 120.
        MainActivity main = loginDemo();
        Activity full = detail(main, "营口道路侧停车位");
        assertFalse(view(full, "rtv_reservation").isShown());
        Activity detail = detail(main, "南京路停车场");
        assertEquals("36", text(view(detail, "tv_free_num")));
        assertEquals("/120", text(view(detail, "tv_max_num")));
        click(view(detail, "rll_rule"));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        URL url = new URL(((Web) web.getSerializableExtra("web")).getUrl());
        // The URL is rebuilt through the multi-argument URI constructor and toASCIIString, which
        // percent-encodes the non-ASCII query before the page is fetched over HTTP.
        try (InputStream in = new URL(new URI("http", url.getAuthority(), url.getPath(), url.getQuery(), null).toASCIIString()).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("南京路停车场：路外标准计费"));
        }
        click(view(detail, "rtv_reservation"));
        Activity add = started();
        assertEquals("南京路停车场", text(view(add, "tv_space")));
        // The reservation form is prefilled with the park and a fee of 5.00.
        assertEquals("预约费用5.00元", text(view(add, "tv_money")));
    }

    // P5: the payment stand-in answers unpaid
    @Test
    public void reservationPaymentAnswersUnpaid() {
        // P5: PayTask.paid is not set here, so payment ends with the cancel toast, the form stays
        // open and no screen is started.
        MainActivity main = login(user("13100000005").phoneNum, "123456");
        Activity add = reservation(main, "滨江道地下停车场");
        pay(add, "津G50001");
        waitUntil("the unpaid answer", () -> "用户中途取消".equals(toast()));
        assertFalse(add.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // P5: the checks of the form, and the server's refusal
    @Test
    public void reservationChecksColourAndPlateAndShowsRefusal() {
        Activity add = reservation(loginDemo(), "南京路停车场");
        // Without a plate colour the form only toasts.
        click(view(add, "tv_go"));
        assertEquals("请选择车牌颜色", toast());
        CarTest.colour(add, 0);
        CarTest.plate(add, "津A12");
        // With a short plate the shade stays over the button, a tap toasts and no dialog opens.
        assertTrue(view(add, "tv_go_shade").isShown());
        click(view(add, "tv_go"));
        assertEquals("请输入完整的车牌号", toast());
        assertFalse(dialog().isShowing());
        pay(add, "津A12345");
        // A plate that already has an ongoing reservation is refused by the server.
        waitUntil("the refusal", () -> "该车牌已有进行中的预约".equals(toast()));
    }

    // P6
    @Test
    public void paidReservationShowsSuccessAndIsListed() {
        MyReservationFragment list = paidReservation("13100000006", "津G60001");
        waitUntil("the new reservation", () -> screen(page(list, 0)).contains("津G60001"));
    }

    // P7
    @Test
    public void myReservationsListsBothTabsAndPages() {
        // P7: the first tab lists the one ongoing reservation and the second the four ended ones;
        // the manager's tabs 1 and 2 hold the same split.
        MainActivity main = loginDemo();
        click(view(main, "tv_4"));
        MyReservationFragment list = (MyReservationFragment) started().getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        waitUntil("both tabs", () -> count(page(list, 0)) == 1 && count(page(list, 1)) == 4);
        assertTrue(screen(page(list, 0)).contains("津A12345\n进行中"));
        assertEquals(1, ReservationManager.getInstance().loadReservationByTab(1).size());
        assertEquals(4, ReservationManager.getInstance().loadReservationByTab(2).size());
        assertTrue(ReservationManager.getInstance().loadReservationByTab(2).stream().noneMatch(Reservation::isDoing));
        click(((ViewGroup) view(list, "ll_tab")).getChildAt(1));
        pass(0);
        assertTrue(screen(page(list, 1)).contains("津B67890\n已入位"));
        // autoLoadMore returns true when loading starts; after the wait only the end-of-list toast
        // is expected.
        assertTrue(((SmartRefreshLayout) view(page(list, 1), "refreshLayout")).autoLoadMore());
        pass(1000);
        waitUntil("the end of the list", () -> "已经全部加载完毕".equals(toast()));
        // rtv_add sends the user to the map tab to reserve.
        click(view(list, "rtv_add"));
        assertEquals(id("navigation_space_map"), ((BottomNavigationView) view(main, "nav_view")).getSelectedItemId());
    }

    // P8
    @Test
    public void cancelledReservationMovesToEnded() throws Exception {
        // P8: cancelling from the first tab, after the confirm dialog, moves the reservation to
        // the ended tab with a cancelled status.
        MyReservationFragment list = paidReservation("13100000008", "津G80001");
        waitUntil("both tabs loaded", () -> count(page(list, 0)) == 1 && view(page(list, 1), "tv_empty").isShown());
        waitOutCache();
        click(view(page(list, 0), "rtv_del"));
        click(view(dialog().findViewById(android.R.id.content), "tv_right"));
        waitUntil("the reservation cancelled", () -> count(page(list, 0)) == 0 && screen(page(list, 1)).contains("津G80001\n已取消"));
        assertTrue(view(page(list, 0), "tv_empty").isShown());
    }

    // P9
    @Test
    public void billingRuleShowsDayAndNightRules() {
        loginDemo();
        // P9: BR1 has day and night rules, so all four sections must get rows; BR9 is unknown and
        // only the server's message is shown.
        BillingRuleFragment rule = open(BillingRuleFragment.class, "ruleId", "BR1", "parkName", "南京路停车场");
        waitUntil("the rule", () -> text(view(rule, "tv_title1")).equals("免费15分钟"));
        assertEquals("单日最高收费40元", text(view(rule, "tv_title2")));
        assertEquals("规则名称为路外标准计费", text(view(rule, "tv_bill_rate_name")));
        assertEquals("以上计费规则仅适用于南京路停车场", text(view(rule, "tv_park_name")));
        for (String part : new String[]{"ll_day_small", "ll_day_big", "ll_night_small", "ll_night_big"}) {
            assertTrue(part, ((ViewGroup) view(rule, part)).getChildCount() > 0);
        }
        open(BillingRuleFragment.class, "ruleId", "BR9", "parkName", "南京路停车场");
        waitUntil("the server's message", () -> "计费规则不存在".equals(toast()));
    }

    // P10
    @Test
    public void datePickerShowsMonthsAndToastsADay() {
        loginDemo();
        DatePickerFragment picker = open(DatePickerFragment.class);
        RecyclerView grid = (RecyclerView) view(picker, "recyclerView");
        pass(0);
        Calendar now = Calendar.getInstance();
        String shown = screen(grid);
        // The grid must show the current month's header, year and month on separate lines;
        // Calendar months start at 0, hence the +1.
        assertTrue(shown, shown.contains(now.get(Calendar.YEAR) + "年\n" + (now.get(Calendar.MONTH) + 1) + "月"));
        click((View) CarTest.withText(grid, "15").getParent());
        assertEquals("15", toast());
    }

    /**
     * Set by search() and read by the P2 test to deliver the search result.
     */
    private Intent searchIntent;

    private Activity search(MainActivity main) {
        click(view(main, "rll_search"));
        searchIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity search = next(ActionbarActivity.class);
        pass(0);
        return search;
    }

    private Store.User user(String phone) {
        // Adds the phone to the backend store with the password that login uses.
        return backend.store.addUser(phone, "123456");
    }

    private MyReservationFragment paidReservation(String phone, String plate) {
        // Makes the Alipay call report success.
        PayTask.paid = true;
        MainActivity main = login(user(phone).phoneNum, "123456");
        Activity add = reservation(main, "滨江道地下停车场");
        pay(add, plate);
        waitUntil("the paid answer", () -> "支付成功".equals(toast()));
        Activity success = next(ActionbarActivity.class);
        assertTrue(add.isFinishing());
        assertEquals("预约成功", text(view(success, "tv_title")));
        // Confirms the payment on the backend for the form's reservation id, which must succeed,
        // so the new reservation shows as paid in the list.
        assertTrue(Payments.notifyPaid(add.getIntent().getStringExtra("reservationId")));
        waitOutCache();
        // The OK button on the success screen opens the reservation list fragment, tagged
        // actionbarFragment.
        click(view(success, "tv_ok"));
        return (MyReservationFragment) next(ActionbarActivity.class).getSupportFragmentManager().findFragmentByTag("actionbarFragment");
    }

    private static View page(MyReservationFragment list, int tab) {
        // The root view of the tab's fragment; requireView throws if that fragment has no view
        // yet.
        return list.mFragmentList.get(tab).requireView();
    }

    private static int count(View page) {
        // Reads the adapter's count, so rows not laid out are counted too.
        return ((RecyclerView) view(page, "rl_reservation")).getAdapter().getItemCount();
    }

    static AMap mapTab(MainActivity main) {
        // Location permissions are granted before switching tabs, so locating starts without a
        // prompt; the wait ends once any marker is on the map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ((BottomNavigationView) view(main, "nav_view")).setSelectedItemId(id("navigation_space_map"));
        pass(0);
        AMap map = ((TextureMapView) view(main, "map_view")).getMap();
        waitUntil("the parks near the location", () -> !map.getMapScreenMarkers().isEmpty());
        return map;
    }

    static Activity detail(MainActivity main, String park) {
        AMap map = mapTab(main);
        for (Marker m : map.getMapScreenMarkers()) {
            // Only markers with a ParkingRange are compared, so the search pin (null object) is
            // skipped.
            if (m.getObject() != null && park.equals(((ParkingRange) m.getObject()).getParkName())) {
                map.clickMarker(m);
            }
        }
        Activity detail = next(ActionbarActivity.class);
        pass(0);
        return detail;
    }

    static Activity reservation(MainActivity main, String park) {
        click(view(detail(main, park), "rtv_reservation"));
        return started();
    }

    /** The next screen the app starts once a reply has come. */
    static ActionbarActivity started() {
        // The screen starts only after a reply arrives, so this waits with peek, which does not
        // consume, before next takes it.
        waitUntil("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActionbarActivity a = next(ActionbarActivity.class);
        pass(0);
        return a;
    }

    /** Blue plate, the plate, then Alipay in the pay sheet. */
    static void pay(Activity add, String plate) {
        CarTest.colour(add, 0);
        CarTest.plate(add, plate);
        click(view(add, "tv_go"));
        // The pay sheet is the dialog's content view; the Alipay option is picked before rtv_pay
        // pays.
        View sheet = dialog().findViewById(android.R.id.content);
        click(view(sheet, "tv_pay_alipay"));
        click(view(sheet, "rtv_pay"));
    }
}
