/*
 * Drives the shared-parking screens: the hub, publishing a space in three steps, my shares, the
 * market, buying, bought shares, release and refund. Most tests make fresh users through user(),
 * which can give them rented spaces and an approved car. They seed shares and trades straight into
 * the backend store with ShareApi and CarApi, then log in and move between screens. The helpers
 * chain as hub(), then mine(), market() or page(), then row(), while screen() takes the activity
 * opened last. The shared static users counter ties each user's phone number to their plate
 * numbers, so tests format plates from it right after creating the user.
 */
package com.alvebex.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.activity.MainActivity;
import com.alvebex.park.entity.ShareSpace;
import com.alvebex.park.fragment.share.BoughtShareFragment;
import com.alvebex.park.fragment.share.MyShareFragment;
import com.alvebex.park.fragment.share.ShareSpaceListFragment;
import com.alvebex.park.manager.CarManager;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.view.RangeBarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import backend.CarApi;
import backend.ShareApi;
import backend.Store;

/** SH1–SH14: the share hub, publishing and my shares, the market, buying, bought shares, release and refund. */
@Config(qualifiers = "h1600dp")
public class ShareTest extends AppTest {

    /**
     * Separate from OrderTest's counter; the phone prefix 1388800 keeps these numbers apart from
     * that class's.
     */
    private static int users;

    /**
     * Each hub entry opens a screen whose title names it; screen() takes the newest activity each
     * time round the loop.
     */
    @Test
    public void hubOpensBoughtMineAndMarket() { // SH1
        ActionbarActivity hub = hub(loginDemo());
        assertEquals("共享停车", text(view(hub, "tv_title")));
        String[][] rows = {{"rll_1", "已购共享"}, {"rll_2", "我的共享"}, {"rll_3", "共享市场"}};
        for (String[] row : rows) {
            click(view(hub, row[0]));
            assertEquals(row[1], text(view(screen(), "tv_title")));
        }
    }

    @Test
    public void publishesASpaceInThreeSteps() throws Exception { // SH2
        Store.User u = user(true, true);
        ActionbarActivity mine = mine(login(u.phoneNum, "123456"));
        ActionbarActivity step3 = toStep3(mine);
        click(view(step3, "tv_space_name"));
        // The start time is taken as the picker offers it; the end time is set to the last year on
        // offer.
        pick("D-2");
        click(view(step3, "tv_start_time"));
        click(view(step3, "rtv_price_ensure"));
        click(view(step3, "tv_end_time"));
        lastYear(step3);
        type(view(step3, "et_price"), "50");
        assertEquals("预计收入40.00元", text(view(step3, "tv_price_predict")));
        click(view(step3, "tv_type"));
        pick("小型车(新能源车)");
        assertEquals("小型车(新能源车)", text(view(step3, "tv_type")));
        click(view(step3, "rtv_add"));
        // The confirm sheet repeats the price before anything is sent.
        assertTrue(screen(sheet()).contains("50元"));
        waitOutCache();
        click(view(sheet(), "rtv_add"));
        waitUntil("the success page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("发布成功", text(view(screen(), "tv_title")));
        // Publishing finishes step three and opens the success page.
        assertTrue(step3.isFinishing());
        assertTrue(screen(row(page(mine, 0), "D-2")).contains("共享价格：50.00元"));
    }

    @Test
    public void publishingWaitsForTheConditionsThenChecksTheForm() throws Exception { // SH2
        Store.User u = user(false, false);
        ActionbarActivity mine = mine(login(u.phoneNum, "123456"));
        click(view(mine, "rtv_add"));
        ActionbarActivity step1 = step1();
        assertEquals("不符合\n不符合\n不符合\n不符合\n", statuses(step1));
        assertEquals(View.GONE, view(step1, "tv_condition2_hint").getVisibility());
        assertFalse(view(step1, "rtv_add").isEnabled());
        click(view(step1, "rtv_add"));
        // peekNextStartedActivity returns null when nothing has been started since the last one
        // was taken.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        click(view(step1, "iv_back"));
        ShareApi.rent(backend.store, u, "D-1", "D-2");
        synchronized (backend.store) {
            CarApi.add(backend.store, u.userId, String.format("津S%04dA", users), "BLUE", "2", "");
        }
        // This earlier share of D-1 is what makes the final submit fail with the already-published
        // refusal.
        ShareApi.share(backend.store, u, "D-1", 400, 1000);
        // Placed before the lists are read again, so the conditions reflect the store as changed
        // above.
        waitOutCache();
        ActionbarActivity step3 = toStep3(mine);
        // The three arrays run in parallel by index: the toast the empty form shows, how to fill
        // that field, and the field to tap first. Price has null because it is typed straight into
        // et_price.
        String[] asked = {"请选择车位编号", "请选择开始时间", "请选择结束时间", "请填写价格", "请选择车辆类型"};
        Runnable[] fill = {() -> pick("D-1"), () -> click(view(step3, "rtv_price_ensure")),
                () -> lastYear(step3), () -> type(view(step3, "et_price"), "20"), () -> pick("大型车(燃油车)")};
        String[] field = {"tv_space_name", "tv_start_time", "tv_end_time", null, "tv_type"};
        // Each round submits with one more field filled, so the toast moves to the next missing
        // field, e.g. round 3 has space and both times set and asks for the price.
        for (int i = 0; i < asked.length; i++) {
            click(view(step3, "rtv_add"));
            assertEquals(asked[i], toast());
            if (field[i] != null) {
                click(view(step3, field[i]));
            }
            fill[i].run();
        }
        click(view(step3, "rtv_add"));
        click(view(sheet(), "rtv_add"));
        waitUntil("the refusal", () -> "该车位在此时间段已发布共享".equals(toast()));
        assertFalse(step3.isFinishing());
    }

    @Test
    public void mySharesListsBothTabsWithIncome() { // SH3
        ActionbarActivity mine = mine(login("13000000002", "123456"));
        RecyclerView active = page(mine, 0);
        waitUntil("three shares in effect", () -> active.getAdapter().getItemCount() == 3);
        assertTrue(screen(row(active, "固定车位号：B-202")).contains("已售出\n固定车位号：B-202\n共享价格：200.00元"));
        // The income total lives in the first page's view, not in the list.
        View total = ((MyShareFragment) fragment(mine)).mFragmentList.get(0).requireView();
        waitUntil("the income", () -> "160.00".equals(text(view(total, "tv_total"))));
        assertTrue(view(total, "cl_total").isShown());
        OrderTest.refresh(active).autoLoadMore();
        pass(2000);
        waitUntil("the end of the list", () -> "已经全部加载完毕".equals(toast()));
        RecyclerView ended = page(mine, 1);
        // The ended tab is empty, so its tv_empty view shows and the adapter has no items.
        waitUntil("no share ended", () -> view(((MyShareFragment) fragment(mine)).mFragmentList.get(1).requireView(), "tv_empty").isShown());
        assertEquals(0, ended.getAdapter().getItemCount());
    }

    @Test
    public void mySoldShareDetailShowsBuyerAndParking() { // SH4, SH11 (the buyer's records)
        RecyclerView active = page(mine(login("13000000002", "123456")), 0);
        click(view(row(active, "B-202"), "layout"));
        ActionbarActivity detail = screen();
        waitUntil("the detail", () -> view(detail, "cl_container").isShown());
        String shown = screen(view(detail, "cl_container"));
        assertTrue(shown, shown.contains("生效中") && shown.contains("已售出") && shown.contains("¥200.00") && shown.contains("B-202")
                && shown.contains("车辆类型：小型车(燃油车)/小型车(新能源车)/大型车(燃油车)") && shown.contains("津A12345")
                && shown.contains("停车时长：03时00分00秒") && shown.contains(backend.store.usersByPhone.get("13000000000").userId));
        assertFalse(view(detail, "rtv_close").isShown());
        click(view(detail, "rtv_copy"));
        assertEquals("复制成功", toast());
        assertEquals(text(view(detail, "tv_order_num")), clipboard());
        click(view(detail, "tv_record_title"));
        ActionbarActivity records = screen();
        assertEquals("买家停车记录", text(view(records, "tv_title")));
        RecyclerView rv = (RecyclerView) view(records, "rv_users");
        waitUntil("the buyer's two records", () -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void closesAnUnsoldShareAndShowsRefusal() throws Exception { // SH5
        Store.User u = user(false, false);
        ShareApi.share(backend.store, u, "E-1", 5, 3000);
        String sold = ShareApi.share(backend.store, u, "E-2", 5, 4000);
        ActionbarActivity mine = mine(login(u.phoneNum, "123456"));
        RecyclerView active = page(mine, 0);
        click(view(row(active, "E-1"), "layout"));
        ActionbarActivity detail = screen();
        waitUntil("the close button", () -> view(detail, "rtv_close").isShown());
        waitOutCache();
        click(view(detail, "rtv_close"));
        waitUntil("the close", () -> "关闭成功".equals(toast()) && detail.isFinishing());
        waitUntil("one share left in effect", () -> active.getAdapter().getItemCount() == 1);
        assertTrue(screen(row(page(mine, 1), "E-1")).contains("失效时间："));
        click(view(row(page(mine, 0), "E-2"), "layout"));
        ActionbarActivity other = screen();
        waitUntil("the close button", () -> view(other, "rtv_close").isShown());
        // A trade with true and no reason is a paid trade, the same pattern that SH10 shows as in
        // effect.
        ShareApi.trade(backend.store, sold, user(false, false), true, null);
        click(view(other, "rtv_close"));
        waitUntil("the refusal", () -> "已售出的共享无法关闭".equals(toast()));
        assertFalse(other.isFinishing());
    }

    @Test
    public void refundOfMySoldShareShowsItsRequest() { // SH6
        Store.User u = user(false, false);
        String trade = ShareApi.trade(backend.store, ShareApi.share(backend.store, u, "F-1", 5, 5000), user(false, false), true, "行程有变");
        RecyclerView ended = page(mine(login(u.phoneNum, "123456")), 1);
        click(view(row(ended, "F-1"), "layout"));
        ActionbarActivity detail = screen();
        waitUntil("the refund row", () -> view(detail, "rll_refund").isShown());
        assertEquals("审核中", text(view(detail, "tv_refund_status")));
        click(view(detail, "rll_refund"));
        ActionbarActivity refund = screen();
        waitUntil("the refund", () -> view(refund, "cl_container").isShown());
        assertEquals("退款申请已提交", text(view(refund, "tv_status")));
        assertEquals(trade, text(view(refund, "tv_trade_code")));
        assertTrue(screen(view(refund, "ll_flow_container")).contains("退款原因：行程有变"));
    }

    @Test
    public void marketFiltersByKeywordPriceDateAndType() { // SH7
        ActionbarActivity hub = hub(loginDemo());
        RecyclerView rv = market(hub);
        ActionbarActivity m = (ActionbarActivity) top();
        row(rv, "150.00");
        row(rv, "300.00");
        assertTrue(screen(row(rv, "200.00")).contains("共享提供方：停车场"));
        type(view(m, "et_search"), "天津站");
        ((EditText) view(m, "et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the station's share only", () -> rv.getAdapter().getItemCount() == 1);
        row(rv, "300.00");
        type(view(m, "et_search"), "");
        click(view(m, "tv_filtrate_price"));
        ((RangeBarView) view(m, "rbv_price")).setCircleMoveCoordinateByValue(100, 200);
        assertEquals("200元以下", text(view(m, "tv_price")));
        click(view(m, "rtv_price_ensure"));
        // pass(20) inside the condition lets the app run between checks while the list reloads.
        waitUntil("shares up to 200 yuan", () -> { pass(20); return !screen(rv).contains("300.00") && screen(rv).contains("150.00"); });
        click(view(m, "tv_filtrate_price"));
        click(view(m, "rtv_price_reset"));
        click(view(m, "rtv_price_ensure"));
        row(rv, "300.00");
        click(view(m, "tv_filtrate_time"));
        pass(100);
        // The calendar needs a moment after opening before its cells can be read.
        View[] days = todayAndTomorrow((RecyclerView) view(m, "calendarList"));
        click(days[0]);
        click(days[1]);
        click(view(m, "rtv_time_ensure"));
        waitUntil("shares from today to tomorrow", () -> { pass(20); return !screen(rv).contains("300.00") && screen(rv).contains("150.00"); });
        click(view(m, "tv_filtrate_type"));
        pass(100);
        click(view(OrderTest.row((RecyclerView) view(m, "rv_type"), "车场共享"), "layout"));
        waitUntil("the park's share only", () -> rv.getAdapter().getItemCount() == 1);
        row(rv, "200.00");
    }

    @Test
    public void marketDetailRefusesOwnShareAndAsksForACar() { // SH8
        Store.User u = user(false, false);
        ShareApi.share(backend.store, u, "G-1", 5, 7700);
        RecyclerView rv = market(hub(login(u.phoneNum, "123456")));
        click(view(row(rv, "77.00"), "layout"));
        ActionbarActivity own = screen();
        waitUntil("the detail", () -> view(own, "cl_detail").isShown());
        assertEquals("无法购买（我发布的共享）", text(view(own, "rtv_add")));
        click(view(own, "rtv_add"));
        assertEquals("无法购买自己发布的共享", toast());
        click(view(row(rv, "150.00"), "layout"));
        ActionbarActivity detail = screen();
        waitUntil("the detail", () -> view(detail, "cl_detail").isShown());
        String shown = screen(view(detail, "cl_detail"));
        assertTrue(shown, shown.contains("B-201") && shown.contains("150.00元") && shown.contains("不限制")
                && shown.contains("小型车(燃油车)/小型车(新能源车)") && shown.contains("文化中心地下停车场"));
        click(view(detail, "rtv_add"));
        assertEquals("未绑定有效车辆", text(view(sheet(), "tv_title")));
        click(view(sheet(), "tv_right"));
        ActionbarActivity add = screen();
        assertTrue(fragment(add) instanceof com.alvebex.park.fragment.AddCarFragment);
    }

    @Test
    public void buysWithAnotherCarAndPaymentStaysUnpaid() { // SH9
        Store.User seller = user(false, false), u = user(false, true);
        // users now holds u's number, since the seller was made first, so the A and B plates below
        // are u's.
        CarApi.add(backend.store, u.userId, String.format("津S%04dB", users), "YELLOW", "2", "");
        ShareApi.share(backend.store, seller, "H-1", 5, 6600);
        ActionbarActivity buy = toBuy(u, "66.00");
        assertEquals(String.format("津S%04dA", users), text(view(buy, "tv_plate_num")));
        assertEquals("66.00", text(view(buy, "tv_total")));
        click(view(buy, "tv_change"));
        // The chooser's intent is peeked before screen() takes it, so it can be passed back as the
        // request in receiveResult.
        Intent chooserIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ActionbarActivity chooser = screen();
        RecyclerView cars = (RecyclerView) view(chooser, "rl_car");
        click(view(row(cars, String.format("津S%04dB", users)), "layout"));
        click(view(chooser, "rtv_add"));
        // Robolectric does not deliver an activity result on its own, so the chooser's result code
        // and intent are handed to the order screen by hand.
        shadowOf(buy).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(String.format("津S%04dB", users), text(view(buy, "tv_plate_num")));
        click(view(buy, "rtv_pay"));
        waitUntil("the payment choice", () -> dialog().findViewById(id("tv_pay_alipay")) != null);
        assertEquals("66.00", text(view(sheet(), "tv_price")));
        click(view(sheet(), "tv_pay_alipay"));
        click(view(sheet(), "rtv_pay"));
        waitUntil("Alipay's answer", () -> "用户中途取消".equals(toast()));
        waitUntil("the locked trade", () -> ShareManager.getInstance().loadBoughtShareByTab(0).size() == 1);
        assertEquals(String.format("津S%04dB", users), ShareManager.getInstance().loadBoughtShareByTab(0).get(0).getPlateNumber());
    }

    @Test
    public void buysAParkPackageAtTheQuotedPrice() { // SH9 (a park's package)
        ActionbarActivity buy = toBuy(user(false, true), "200.00");
        assertFalse(view(buy, "rtv_pay").isEnabled());
        click(view(buy, "tv_share_package"));
        pass(100);
        click(view(OrderTest.row((RecyclerView) view(sheet(), "rv_list"), "3个月 540.00元"), "layout"));
        click(view(buy, "tv_start_month"));
        click(view(buy, "rtv_ensure"));
        waitUntil("the quote", () -> view(buy, "rtv_pay").isEnabled());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), text(view(buy, "tv_park_start_time")));
        // substring(2) drops the two-character prefix of the discount text, e.g. a total of 500.00
        // and a discount of 40.00 sum to 540.
        assertEquals(540, Double.parseDouble(text(view(buy, "tv_total"))) + Double.parseDouble(text(view(buy, "tv_price_detail_dis")).substring(2)), 0.001);
        click(view(buy, "tv_start_month"));
        ((NumberPicker) view(buy, "options1")).setValue(1);
        click(view(buy, "rtv_ensure"));
        assertEquals("540.00", text(view(buy, "tv_total")));
        assertTrue(text(view(buy, "tv_park_start_time")).endsWith("-01"));
        click(view(buy, "rtv_pay"));
        waitUntil("the payment choice", () -> dialog().findViewById(id("tv_pay_alipay")) != null);
        assertEquals("540.00", text(view(sheet(), "tv_price")));
    }

    @Test
    public void boughtSharesByTabWithCountdownAndCancel() throws Exception { // SH10
        Store.User seller = user(false, false), u = user(false, false);
        ShareApi.trade(backend.store, ShareApi.share(backend.store, seller, "J-1", 5, 5500), u, false, null);
        ShareApi.trade(backend.store, ShareApi.share(backend.store, seller, "J-2", 5, 5600), u, true, null);
        ShareApi.trade(backend.store, ShareApi.share(backend.store, seller, "J-3", 5, 5700), u, true, "不需要了");
        click(view(hub(login(u.phoneNum, "123456")), "rll_1"));
        ActionbarActivity bought = screen();
        RecyclerView toPay = page(bought, 0);
        View row = row(toPay, "55.00");
        assertEquals("待支付，剩余", text(view(row, "tv_status")));
        String left = text(view(row, "tv_tag"));
        assertTrue(left, left.matches("1[45]:\\d\\d"));
        // Both real time and the looper are advanced one second, so the countdown has moved
        // whichever clock it reads.
        Thread.sleep(1000);
        pass(1000);
        assertFalse(left.equals(text(view(row, "tv_tag"))));
        click(view(row, "rtv_cancel"));
        assertEquals("订单取消", text(view(sheet(), "tv_title")));
        click(view(sheet(), "tv_right"));
        waitUntil("no unpaid share", () -> toPay.getAdapter().getItemCount() == 0);
        // The empty-state view lives two levels above the list.
        assertEquals("暂无待支付订单", text(view((View) toPay.getParent().getParent(), "tv_empty")));
        assertEquals("生效中", text(view(row(page(bought, 1), "56.00"), "tv_status")));
        View released = row(page(bought, 2), "57.00");
        assertEquals("已关闭", text(view(released, "tv_status")));
        assertEquals("审核中", text(view(released, "tv_refund_status")));
    }

    @Test
    public void parkingRecordsOfABoughtShare() { // SH11
        ActionbarActivity detail = boughtDetail();
        click(view(detail, "tv_record_title"));
        ActionbarActivity records = screen();
        assertEquals("停车记录", text(view(records, "tv_title")));
        RecyclerView rv = (RecyclerView) view(records, "rv_users");
        waitUntil("two records", () -> rv.getAdapter().getItemCount() == 2);
        pass(100);
        String shown = screen(rv);
        assertTrue(shown, shown.contains("停车时长：02时00分00秒") && shown.contains("超时30分00秒") && shown.contains("费用¥5.00"));
    }

    @Test
    public void boughtShareDetailShowsTheTrade() { // SH12
        ActionbarActivity detail = boughtDetail();
        String shown = screen(view(detail, "cl_container"));
        assertTrue(shown, shown.contains("生效中") && shown.contains("B-202") && shown.contains("津A12345") && shown.contains("¥200.00")
                && shown.contains("停车时长：03时00分00秒") && shown.contains("车辆类型：小型车(燃油车)/小型车(新能源车)/大型车(燃油车)"));
        assertTrue(view(detail, "rtv_remove").isShown());
        assertFalse(view(detail, "rll_refund").isShown());
    }

    @Test
    public void paidShareIsReleasedForARefund() throws Exception { // SH9 paid, SH12, SH13, SH6
        Store.User seller = user(false, false), u = user(false, true);
        ShareApi.share(backend.store, seller, "K-1", 5, 4400);
        ActionbarActivity buy = toBuy(u, "44.00");
        PayTask.paid = true;
        click(view(buy, "rtv_pay"));
        waitUntil("the payment choice", () -> dialog().findViewById(id("tv_pay_alipay")) != null);
        click(view(sheet(), "tv_pay_alipay"));
        click(view(sheet(), "rtv_pay"));
        waitUntil("the locked trade", () -> ShareManager.getInstance().loadBoughtShareByTab(0).size() == 1);
        String trade = ShareManager.getInstance().loadBoughtShareByTab(0).get(0).getTradeId();
        waitUntil("the provider's notice", () -> ShareApi.notifyPaid(backend.store, trade));
        waitUntil("the result screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActionbarActivity result = screen();
        assertEquals("支付成功", toast());
        waitUntil("the bought share", () -> "已购共享".equals(text(view(result, "tv_bought"))));
        click(view(result, "tv_detail"));
        ActionbarActivity detail = screen();
        waitUntil("the detail", () -> view(detail, "cl_container").isShown());
        assertEquals("生效中", text(view(detail, "tv_status")));
        assertEquals(trade, text(view(detail, "tv_order_num")));
        click(view(detail, "rtv_remove"));
        ActionbarActivity remove = screen();
        waitUntil("the refund amount", () -> text(view(remove, "tv_refund_price")).startsWith("¥"));
        // substring(1) drops the leading ¥ before parsing.
        double refund = Double.parseDouble(text(view(remove, "tv_refund_price")).substring(1));
        assertTrue(refund > 43 && refund <= 44);
        // A reason of spaces alone keeps the commit button disabled.
        type(view(remove, "et_reason"), "  ");
        assertFalse(view(remove, "rtv_commit").isEnabled());
        type(view(remove, "et_reason"), "车位用不上");
        click(view(remove, "rtv_commit"));
        // Committing closes both the release form and the detail beneath it.
        waitUntil("the release", () -> remove.isFinishing() && detail.isFinishing());
        ActionbarActivity done = screen();
        waitOutCache();
        click(view(done, "tv_detail"));
        ActionbarActivity again = screen();
        waitUntil("the refund row", () -> view(again, "rll_refund").isShown());
        assertEquals("审核中", text(view(again, "tv_refund_status")));
        assertEquals("已关闭", text(view(again, "tv_status")));
        assertFalse(view(again, "rtv_remove").isShown());
        click(view(again, "rll_refund"));
        ActionbarActivity refundDetail = screen();
        waitUntil("the refund", () -> view(refundDetail, "cl_container").isShown());
        assertEquals("退款申请已提交", text(view(refundDetail, "tv_status")));
        assertTrue(screen(view(refundDetail, "ll_flow_container")).contains("退款原因：车位用不上"));
    }

    @Test
    public void nearbyParksListReturnsTheChosenPark() { // SH14
        loginDemo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShareSpaceListFragment f = open(ShareSpaceListFragment.class);
        assertEquals("车场列表", text(view(f, "tv_title")));
        RecyclerView rv = (RecyclerView) view(f, "rl_share_space");
        waitUntil("the parks nearby", () -> rv.getAdapter().getItemCount() > 0);
        pass(100);
        View first = rv.getChildAt(0);
        String name = text(view(first, "tv_park_name"));
        click(view(first, "layout"));
        Activity a = f.requireActivity();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(name, ((ShareSpace) shadowOf(a).getResultIntent().getSerializableExtra("shareSpace")).getParkName());
    }

    // ---- helpers ----

    /** A fresh user; rents D-1 and D-2 in a yard park (with WeChat bound) and has an approved car as asked. */
    Store.User user(boolean renter, boolean car) {
        // Moves the counter first so the phone and plate use the new number, e.g. 13888000012 and
        // 津S0012A for the twelfth user.
        users++;
        Store.User u = backend.store.addUser(String.format("1388800%04d", users), "123456");
        if (renter) {
            ShareApi.rent(backend.store, u, "D-1", "D-2");
        }
        if (car) {
            synchronized (backend.store) {
                CarApi.add(backend.store, u.userId, String.format("津S%04dA", users), "BLUE", "2", "");
            }
        }
        return u;
    }

    /** The share hub, from the home screen's entry. */
    static ActionbarActivity hub(MainActivity main) {
        // tv_5 is the home screen's share entry.
        click(view(main, "tv_5"));
        return screen();
    }

    static ActionbarActivity mine(MainActivity main) {
        click(view(hub(main), "rll_2"));
        return screen();
    }

    /** The market from the hub, once it lists shares (the location permission granted). */
    static RecyclerView market(ActionbarActivity hub) {
        // Granted first, since the market lists shares only once it has the location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        click(view(hub, "rll_3"));
        RecyclerView rv = (RecyclerView) view(screen(), "rl_share");
        // The adapter may not be set when the screen opens, so null is checked before the count.
        waitUntil("the market", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** The screen the app opened last. */
    static ActionbarActivity screen() {
        ActionbarActivity a = next(ActionbarActivity.class);
        pass(100);
        return a;
    }

    static Fragment fragment(ActionbarActivity a) {
        // Pages are found under the tag actionbarFragment, which ActionbarActivity screens hold
        // here.
        return a.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
    }

    /** The list of tab i of My shares or Bought shares, chosen by its tab. */
    static RecyclerView page(ActionbarActivity a, int i) {
        Fragment f = fragment(a);
        click(((ViewGroup) view(f, "ll_tab")).getChildAt(i));
        pass(100);
        // Only MyShareFragment and BoughtShareFragment are expected; any other fragment fails the
        // cast. Both list pages use rl_share.
        List<Fragment> pages = f instanceof MyShareFragment ? ((MyShareFragment) f).mFragmentList : ((BoughtShareFragment) f).mFragmentList;
        return (RecyclerView) view(pages.get(i).requireView(), "rl_share");
    }

    /** The row of the list that shows text, once it shows. */
    static View row(RecyclerView rv, String text) {
        // Polls until some attached row shows the text, then uses OrderTest.row to return that
        // row.
        waitUntil(text, () -> {
            pass(20);
            return screen(rv).contains(text);
        });
        return OrderTest.row(rv, text);
    }

    /**
     * Joins tv_status1 to tv_status4, each followed by a newline, into the form the tests compare.
     */
    static String statuses(Activity step1) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            sb.append(text(view(step1, "tv_status" + i))).append('\n');
        }
        return sb.toString();
    }

    /** The first step of publishing, once it shows the conditions. */
    static ActionbarActivity step1() {
        ActionbarActivity step1 = screen();
        // tv_status4 filled in is taken as the sign that all conditions have loaded.
        waitUntil("the conditions", () -> text(view(step1, "tv_status4")).length() > 0);
        return step1;
    }

    /** From My shares through the first two steps of publishing (the park list seen), to the third step. */
    static ActionbarActivity toStep3(ActionbarActivity mine) {
        click(view(mine, "rtv_add"));
        ActionbarActivity step1 = step1();
        // Requires all four conditions met, so only users from user(true, true) or set up alike
        // can get through.
        assertEquals("符合\n符合\n符合\n符合\n", statuses(step1));
        click(view(step1, "tv_condition2_hint"));
        RecyclerView parks = (RecyclerView) view(screen(), "rl_share_park");
        assertEquals("文化中心地下停车场\nD-1,D-2\n", screen(parks));
        // The park-list screen opened above is still on top, but the click goes to step one's own
        // button.
        click(view(step1, "rtv_add"));
        ActionbarActivity step2 = screen();
        assertEquals("文化中心地下停车场", text(view(step2, "tv_park_name")));
        click(view(step2, "tv_park_name"));
        // The step two park is chosen again from its sheet before going on.
        pick("文化中心地下停车场");
        click(view(step2, "rtv_add"));
        return screen();
    }

    /** From the market, the share at this price opened and bought: the order screen, u's cars loaded. */
    ActionbarActivity toBuy(Store.User u, String price) {
        MainActivity main = login(u.phoneNum, "123456");
        // Gives the app time to load the user's cars after login. The wait below then ensures an
        // approved car exists, so the order screen can fill in a plate.
        pass(3000);
        waitUntil("the cars", () -> CarManager.getInstance().getApprovedCount() > 0);
        click(view(row(market(hub(main)), price), "layout"));
        ActionbarActivity detail = screen();
        // The buy button reads 立即购买 only once the detail has loaded and the share is buyable.
        waitUntil("the detail", () -> "立即购买".equals(text(view(detail, "rtv_add"))));
        click(view(detail, "rtv_add"));
        return screen();
    }

    /** The demo user's bought share B-202, from Bought shares' tab in effect. */
    static ActionbarActivity boughtDetail() {
        click(view(hub(loginDemo()), "rll_1"));
        click(view(row(page(screen(), 1), "B-202"), "layout"));
        ActionbarActivity detail = screen();
        waitUntil("the detail", () -> view(detail, "cl_container").isShown());
        return detail;
    }

    /** Today's and tomorrow's cells of the calendar. */
    static View[] todayAndTomorrow(RecyclerView days) {
        // The calendar is advanced one day to know tomorrow's day of month, e.g. on the 31st it
        // seeks the cell showing 1.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        int i = 0;
        // Only attached cells are searched. Today is the cell marked 今天, and tomorrow is the first
        // later cell whose trimmed text is that day number.
        while (!screen(days.getChildAt(i)).contains("今天")) {
            i++;
        }
        View today = days.getChildAt(i);
        while (!screen(days.getChildAt(++i)).trim().equals(String.valueOf(c.get(Calendar.DAY_OF_MONTH)))) {
            continue;
        }
        return new View[]{today, days.getChildAt(i)};
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item in the primary clip.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Picks the last year the open time picker offers (its end of range). */
    static void lastYear(Activity a) {
        NumberPicker year = (NumberPicker) view(a, "year");
        year.setValue(year.getMaxValue());
        // The time picker's confirm button shares the id rtv_price_ensure with the price filter's.
        click(view(a, "rtv_price_ensure"));
    }

    static View sheet() {
        return dialog().getWindow().getDecorView();
    }

    /** Taps the row that shows text in the open bottom sheet, then its confirm button. */
    static void pick(String text) {
        // Lets the sheet open before its list is read; rtv_add then confirms the pick and closes
        // the sheet.
        pass(100);
        RecyclerView list = (RecyclerView) view(sheet(), "rv_list");
        click(view(OrderTest.row(list, text), "layout"));
        click(view(sheet(), "rtv_add"));
    }
}
