/*
 * Fetches order lists and details and starts order payments, each posted through RxHttp with
 * results handed to consumer and error-handler classes. The tab constants pick both the endpoint
 * and the body fields of a list request: tabs 0 and 3 use the to-pay URL, 1 and 4 the already-paid
 * URL, and any other value, TAB_HELP included, the help-pay URL. onEvent loads the first to-pay
 * page with empty filters when it receives a DelayedInitEvent. requestPay shows a loading dialog,
 * sends one order code, and passes the dialog to both result handlers; the two tryRequest methods
 * only fix the channel code.
 */
package com.alvebex.park.manager;

import android.app.Dialog;

import androidx.lifecycle.LifecycleOwner;

import com.alvebex.core.Log;
import com.alvebex.core.manager.BaseManager;
import com.alvebex.park.entity.Payment;
import com.alvebex.park.entity.PaymentDao;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.AppDataManager;
import unnamed.CommonUtil;
import unnamed.DelayedInitEvent;
import unnamed.OrderDetailConsumer;
import unnamed.OrderDetailErrorHandler;
import unnamed.OrderListConsumer;
import unnamed.OrderListErrorHandler;
import unnamed.PayErrorHandler;
import unnamed.PayResultConsumer;

/**
 * 订单管理
 */
public class OrderManager extends BaseManager {
    public static OrderManager instance;
    /**
     * The short tabs are numbered 3 for to-pay and 4 for paid, the opposite order to tabs 0 and 1;
     * isShort depends on these two values.
     */
    public static final int TAB_TO_PAY = 0;
    public static final int TAB_PAYED = 1;
    public static final int TAB_HELP = 2;
    public static final int TAB_SHORT_PAYED = 4;
    public static final int TAB_SHORT_TO_PAY = 3;

    /** 直接车主 */
    public static final int SUB_TAB_NORMAL = 1;
    /** 月租车主 */
    public static final int SUB_TAB_LONG = 2;
    /** 预约车主 */
    public static final int SUB_TAB_RESERVATION = 3;
    /** 共享车主 */
    public static final int SUB_TAB_SHARE = 4;

    public static OrderManager getInstance() {
        return instance;
    }

    public OrderManager() {
        instance = this;
    }

    public PaymentDao getDao() {
        return AppDataManager.getInstance().getDaoSession().getPaymentDao();
    }

    /**
     * With BACKGROUND mode, an event posted from the main thread is handled on a background
     * thread; one posted from another thread runs on that thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DelayedInitEvent event) {
        tryRequestOrderList(TAB_TO_PAY, 1, "", "");
    }

    public void tryRequestOrderDetail(String orderCode) {
        ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getOrderDetailUrl())
                .add("orderCode", orderCode)
                .tag(String.class, "OrderManager.tryRequestOrderDetail")
                .asString()))
                .subscribe(OrderDetailConsumer.instance, OrderDetailErrorHandler.INSTANCE);
    }

    public void tryRequestOrderList(final int tab, final int pageNo, String plateNo, String startDate) {
        // Passing a null owner makes the request bind to the top activity's lifecycle.
        tryRequestOrderList(tab, pageNo, plateNo, startDate, null);
    }

    public void tryRequestOrderList(final int tab, final int pageNo, String plateNo, String monthStart, LifecycleOwner owner) {
        // Paging goes in its own nested JSON object under pageQuery, unlike the flat pageNo used
        // by MsgManager.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            Log.e("OrderManager.tryRequestOrderList error", e);
        }
        // Example: tab 4 picks the already-paid URL, tab 2 the help-pay URL, and an unknown tab
        // such as 7 also falls through to help-pay.
        String url = TAB_TO_PAY == tab || TAB_SHORT_TO_PAY == tab ? AppConfig.getOwnerPayUrl() : TAB_PAYED == tab || TAB_SHORT_PAYED == tab ?
                AppConfig.getOwnerAlreadyPayUrl() : AppConfig.getHelpPayUrl();
        // For tab 2 the body carries plateNo but no owerId; temPlateNumber is set to 1 only for
        // tabs 3 and 4, and monthStart is sent only for tabs 1 and 4.
        RxHttp.postJson(url)
                .add("owerId", JSecurityManager.getCurrentLoginUser().getUserId(), TAB_HELP != tab)
                .add("plateNo", plateNo, TAB_HELP == tab)
                .add("temPlateNumber", 1, isShort(tab))
                .add("monthStart", monthStart, TAB_PAYED == tab || TAB_SHORT_PAYED == tab)
                .addJsonElement("pageQuery", jsonObject.toString())
                .tag(String.class, "OrderManager.tryRequestOrderList")
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .asString()
                .to(RxLife.to(owner == null ? AppBaseActivity.getTopActivity() : owner))
                .subscribe(new OrderListConsumer(tab, pageNo, monthStart), new OrderListErrorHandler(tab, pageNo));
    }

    public boolean isShort(int tab){
        return TAB_SHORT_TO_PAY == tab || TAB_SHORT_PAYED == tab;
    }

    /**
     * Order payments use "1" and "2", not the "100" and "200" codes of LongRentManager.
     */
    public static final String CHANNEL_ALIPAY = "1";
    public static final String CHANNEL_WECHAT = "2";

    public final void requestPay(String source, Payment payment, String channel, String payTime) {
        final Dialog dialog = ActivityUtil.showDialog(AppBaseActivity.getTopActivity());

        // The server takes an array of order ids, but only this one payment's code is sent.
        String[] tradeIds = {payment.getOrderCode()};
        ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getPayOrderUrl())
                .add("buyType", payment.isShare() ? 2 : 1)
                .add("channel", channel)
                .add("orderIds", tradeIds)
                .add("owerId", JSecurityManager.getCurrentLoginUser().getUserId())
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .tag(String.class, "OrderManager.tryRequestPay")
                .asString()))
                .subscribe(new PayResultConsumer(dialog, source, payment, payTime, channel), new PayErrorHandler(dialog));
    }

    /**
     * Same request as requestPay with the Alipay channel code filled in.
     */
    public void tryRequestAliPay(String source, Payment payment, String payTime) {
        requestPay(source, payment, CHANNEL_ALIPAY, payTime);
    }

    /**
     * Same request as requestPay with the WeChat channel code filled in.
     */
    public void tryRequestWeChatPay(String source, Payment payment, String payTime) {
        requestPay(source, payment, CHANNEL_WECHAT, payTime);
    }
}
