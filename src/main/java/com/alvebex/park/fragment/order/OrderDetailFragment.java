/*
 * Shows the detail of one parking order and lets the user pay it. The Payment in the host
 * activity's intent supplies the order code. Once the view exists, the fragment registers on
 * EventBus, shows a progress dialog and asks OrderManager for the detail. The answer arrives as a
 * PaymentEvent that either fills every section through initView or shows a refresh panel. Paying
 * goes through a price request for orders still billing, or through a bottom sheet offering WeChat
 * or Alipay, and the outcome returns as a PayResultEvent matched by TAG.
 */
package com.alvebex.park.fragment.order;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.Payment;
import com.alvebex.park.entity.Trade;
import com.alvebex.park.fragment.PayResultFragment;
import com.alvebex.park.manager.OrderManager;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.DateTimeUtil;
import unnamed.DensityUtils;
import unnamed.OrderDetailErrorHandler2;
import unnamed.OrderDetailPayConsumer;
import unnamed.PayResultEvent;
import unnamed.PaymentEvent;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

public class OrderDetailFragment extends BaseFragment {

    /**
     * Passed as the source to both pay requests and compared with PayResultEvent.getFrom(), so it
     * must stay the same on both sides.
     */
    public final String TAG = OrderDetailFragment.class.getSimpleName();

    /**
     * Starts as the intent's Payment and is replaced by each successful PaymentEvent, so click
     * handlers act on the latest detail.
     */
    public Payment payment;

    /**
     * Stays null until the first successful PaymentEvent, which is why the price-rule click checks
     * it for emptiness.
     */
    private String ruleId;

    /**
     * One dialog is reused for every request; it is created on first use and shown again
     * afterwards.
     */
    private Dialog dialog;

    /**
     * One listener serves every clickable view and branches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rll_price_more:
                    // Hands the current payment to the full payment-history screen under the key
                    // "payment".
                    ActivityUtil.goFragment(OrderAllPayListFragment.class, "payment", payment);
                    break;
                case R.id.rtv_copy:
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText(null, $.id(R.id.tv_order_num).getText().toString());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showShort(getActivity(), "复制成功");
                    break;
                case R.id.rtv_pay:
                    // The click time is captured once, so the price request and both pay callbacks
                    // all receive the same timestamp string.
                    String data = DateTimeUtil.format(DateTimeUtil.currentTimeMillis(), DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm_ss);
                    if (payment.isJfz()) {       //计费中
                        showDialog();
                        // While billing is still running, the amount is fetched first, and the
                        // result goes to the consumer together with this fragment and the
                        // timestamp; the bottom sheet below is skipped.
                        RxHttp.get(AppConfig.getOrderPriceUrl())
                                .add("orderId", payment.getOrderCode())
                                .tag(String.class, "OrderDetailFragment.onClick")  //添加标记
                                .asString()
                                .to(RxLife.toMain(getActivity()))  //感知生命周期，并在主线程回调
                                .subscribe(new OrderDetailPayConsumer(OrderDetailFragment.this, data), new OrderDetailErrorHandler2(OrderDetailFragment.this));
                        return;
                    }
                    // The sheet shows the formatted unpaid amount; each Runnable starts one
                    // payment method tagged with TAG, and its result comes back through
                    // onEvent(PayResultEvent).
                    ActivityUtil.bottomPay(getActivity(), StringUtils2.formatPrice(payment.getUnPaidMoney()), new Runnable() {
                        @Override
                        public void run() {
                            OrderManager.getInstance().tryRequestWeChatPay(TAG, payment, data);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            OrderManager.getInstance().tryRequestAliPay(TAG, payment, data);
                        }
                    });
                    break;
                case R.id.rtv_refresh:
                    // The refresh panel is hidden before reloading; initDetail then shows the
                    // dialog again.
                    $.id(R.id.cl_refresh).gone();
                    initDetail();
                    break;
                case R.id.tv_price_rule:
                    // Without a rule id from a successful detail load, or without a payment, there
                    // is no rule page to open, so only a toast is shown.
                    if (TextUtils.isEmpty(ruleId) || payment == null) {
                        ToastUtils.showShort(getActivity(), "暂无计费规则");
                        return;
                    }
                    ActivityUtil.go(AppConfig.getBillingRuleUrl(ruleId, payment.getParkName()));
                    break;
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Payment is read from the host activity's intent rather than from fragment arguments,
        // and initDetail needs its order code.
        payment = (Payment) getActivity().getIntent().getSerializableExtra("payment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_payment_detail);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with registering in onViewCreated; EventBus rejects a second
        // registration of the same subscriber, so a recreated view can register again only after
        // this runs.
        EventBus.getDefault().unregister(this);
    }

    private void showDialog() {
        // The first call builds the dialog through ActivityUtil, and later calls only show it
        // again.
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    public final void dismiss() {
        // Does nothing if no request has shown the dialog yet.
        if (dialog != null) dialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentEvent event) {
        // The dialog opened by initDetail closes on both success and failure.
        dismiss();
        if (event.isSuccess()) {
            ruleId = event.getPayment().getRuleId();
            this.payment = event.getPayment();
            // The event's payment is passed directly; inside initView it shadows the field just
            // assigned.
            initView(event.getPayment());
        } else {
            // On failure the refresh button stays visible, unlike the initView error path, so the
            // user can retry through initDetail.
            $.id(R.id.cl_refresh).visible();
            $.id(R.id.rtv_refresh).visible();
            $.id(R.id.tv_hint).text("场库失联了，请刷新页面再试");
            $.id(R.id.iv_bg).gone();
            $.id(R.id.cl_container).gone();
            $.id(R.id.cl_pay).gone();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UltimateBarX.getStatusBarOnly(getActivity())
                .fitWindow(false)
                .colorRes(R.color.transparent)
                .light(true)
                .apply();
        // Registering before initDetail sends its request means the PaymentEvent reply has a
        // receiver.
        EventBus.getDefault().register(this);
        initHeader();
        $.id(R.id.rtv_refresh).clicked(onClickListener);
        initDetail();
    }

    private void initDetail() {
        showDialog();
        OrderManager.getInstance().tryRequestOrderDetail(payment.getOrderCode());
    }

    private void initHeader() {
        int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        // The status bar is set not to fit the window, so its height is applied as the header's
        // top margin to keep the header below it.
        $.id(R.id.header).margin(0, DensityUtils.px2dp(statusBarHeight), 0, 0).backgroundColor(getResources().getColor(R.color.transparent));
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("订单详情").textColor(getResources().getColor(R.color.black_88));
    }

    /**
     * Fills every section from one Payment; if any step throws, the catch shows an error panel
     * instead of a partly filled page.
     */
    private void initView(Payment payment) {
        try {
            $.id(R.id.tv_status).text(payment.getOrderStatusStr());
            if (payment.hasRefund()) {     //有退款
                $.id(R.id.rll_refund).visible();
                $.id(R.id.tv_refund_price).text("¥" + StringUtils2.formatPrice(payment.getRefundMoney()));
            } else {        //无退款
                $.id(R.id.rll_refund).gone();
            }
            $.id(R.id.tv_parking_time).text("停车" + DateTimeUtil.ms2HHMMSS(payment.getParkingSeconds()));
            $.id(R.id.tv_park_name).text(payment.getSpaceName());
            $.id(R.id.tv_plate_num).text(payment.getPlateNumber()).visibility(TextUtils.isEmpty(payment.getPlateNumber()) ? View.GONE : View.VISIBLE);
            // The divider and the space-code text share one condition, so both hide together when
            // there is no space code.
            $.id(R.id.tv_v_line).visibility(TextUtils.isEmpty(payment.getSpaceCode()) ? View.GONE : View.VISIBLE);
            $.id(R.id.tv_space_code).text("车位号：" + payment.getSpaceCode()).visibility(TextUtils.isEmpty(payment.getSpaceCode()) ? View.GONE : View.VISIBLE);
            $.id(R.id.tv_rw_time).text(payment.getParkingStartTime());
            // An empty end time means the car is still parked, so "未离场" is shown.
            $.id(R.id.tv_lw_time).text(TextUtils.isEmpty(payment.getParkingEndTime()) ? "未离场" : payment.getParkingEndTime());

            if (payment.isShare()) {        //共享车位
                $.id(R.id.v_dot_line).visible();
                // For a shared space, the text shows either the overtime duration or a note that
                // parking was free.
                $.id(R.id.tv_over_time).text(payment.isShareOver() ? "超时停车" + DateTimeUtil.ms2HHMMSS(payment.getOverTime()) : "未超时停车，免费")
                        .visible();
            } else {
                $.id(R.id.v_dot_line).gone();
                $.id(R.id.tv_over_time).gone();
            }
            $.id(R.id.tv_price_rule).clicked(onClickListener);
            // For a paid order with trades, the price block shows the first trade and links to the
            // others. Without trades, the amounts come from the payment itself.
            if (payment.isYjf()) {
                if (payment.getTradeBeanList() != null && !payment.getTradeBeanList().isEmpty()) {    //有历史支付
                    // Only the first trade is shown. An empty list is treated as no earlier
                    // payment.
                    Trade trade = payment.getTradeBeanList().get(0);
                    $.id(R.id.rtv_pay_time).text("支付时间：" + trade.getDbPayTime()).visible();
                    $.id(R.id.rtv_pay_status).text("已支付");

                    $.id(R.id.rtv_price_detail_price).text("¥" + StringUtils2.formatPrice(trade.getShouldPayMoney()));
                    $.id(R.id.rtv_price_detail_dis).text("-¥" + StringUtils2.formatPrice(trade.getDisPayMoney()));
                    $.id(R.id.rtv_price_detail_total).text("¥" + StringUtils2.formatPrice(trade.getRealPayMoney()));
                    // The first trade is already shown, so the history link appears only from a
                    // second trade onward.
                    if (payment.getTradeBeanList() != null && payment.getTradeBeanList().size() > 1) {
                        $.id(R.id.rll_price_more).clicked(onClickListener).visible();
                    } else {
                        $.id(R.id.rll_price_more).gone();
                    }
                } else {    //无历史支付
                    $.id(R.id.rtv_pay_time).text("支付时间：" + payment.getStopBillingTime()).visible();
                    $.id(R.id.rtv_pay_status).text("已支付");
                    $.id(R.id.rtv_price_detail_price).text("¥" + StringUtils2.formatPrice(payment.getShouldPayMoney()));
                    $.id(R.id.rtv_price_detail_dis).text("-¥" + StringUtils2.formatPrice(payment.getDisPayMoney()));
                    $.id(R.id.rtv_price_detail_total).text("¥" + StringUtils2.formatPrice(payment.getUnPaidMoney()));
                    $.id(R.id.rll_price_more).gone();
                }
            } else {        //待支付
                $.id(R.id.rtv_pay_time).invisible();
                $.id(R.id.rtv_pay_status).text("待支付");
                // The list price is rebuilt as unpaid plus discount. For example, unpaid 800 and
                // discount 200 give 1000, then "-" 200, then a total of 800.
                $.id(R.id.rtv_price_detail_price).text("¥" + StringUtils2.formatPrice(payment.getUnPaidMoney() + payment.getDisPayMoney()));
                $.id(R.id.rtv_price_detail_dis).text("-¥" + StringUtils2.formatPrice(payment.getDisPayMoney()));
                $.id(R.id.rtv_price_detail_total).text("¥" + StringUtils2.formatPrice(payment.getUnPaidMoney()));
                // Here no trade is shown inline, so even one earlier trade makes the history link
                // visible.
                if (payment.getTradeBeanList() != null && payment.getTradeBeanList().size() > 0) {
                    $.id(R.id.rll_price_more).clicked(onClickListener).visible();   //有历史支付
                } else {
                    $.id(R.id.rll_price_more).gone();   //无历史支付
                }
            }

            $.id(R.id.tv_order_num).text(payment.getOrderCode());
            $.id(R.id.tv_order_time).text(payment.getParkingStartTime());
            $.id(R.id.rtv_copy).clicked(onClickListener);
            $.id(R.id.rtv_pay).clicked(onClickListener);

            $.id(R.id.tv_total).text(StringUtils2.formatPrice(payment.getUnPaidMoney()));
            // While billing, the pay bar shows without a total. For 待支付 it shows with the total.
            // For a paid order it shows only while money is still unpaid. A status matching none
            // of these leaves the pay bar as it was.
            if (payment.isJfz()) {      //计费中
                $.id(R.id.cl_pay).visible();
                $.id(R.id.tv_total_hint).gone();
                $.id(R.id.tv_total).gone();
            } else if (payment.isDjf()) {
                $.id(R.id.cl_pay).visible();
                $.id(R.id.tv_total_hint).visible();
                $.id(R.id.tv_total).visible();
            } else if (payment.isYjf()) {
                if(payment.getUnPaidMoney() > 0){
                    $.id(R.id.cl_pay).visible();
                    $.id(R.id.tv_total_hint).visible();
                    $.id(R.id.tv_total).visible();
                }else{
                    $.id(R.id.cl_pay).gone();
                }
            }

            $.id(R.id.iv_bg).visible();
            $.id(R.id.cl_container).visible();
            $.id(R.id.cl_refresh).gone();
        } catch (Exception e) {
            $.id(R.id.iv_bg).gone();
            $.id(R.id.cl_container).gone();
            $.id(R.id.cl_pay).gone();
            $.id(R.id.cl_refresh).visible();

            $.id(R.id.rtv_refresh).gone();
            $.id(R.id.tv_hint).text("网络错误，请稍后重试");
            Log.e("OrderDetailFragment.initView error", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // Results of payments started under another tag are ignored.
        if (TAG.equals(event.getFrom())) {
            if (event.isSuccess()) {
                // The top activity hosts the toast, so it still has a live context after this
                // activity finishes.
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), "支付成功");
                ActivityUtil.goFragment(PayResultFragment.class, "extData", event.getExtData());
                // The result screen is opened first, and then this detail screen is closed.
                getActivity().finish();
            } else {
                ToastUtils.showShort(AppBaseActivity.getTopActivity(), event.getMsg());
            }
        }
    }

}
