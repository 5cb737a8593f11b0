/*
 * Shows the result of a finished payment, driven by a JSON string from the "extData" intent extra
 * that carries from, tradeId, price and payTime. `from` holds the simple class name of the screen
 * that started the payment, and it picks one of two paths. On the share path the bought-share
 * lists are re-requested, a loading dialog is shown and the trade's bought-share detail is
 * fetched; the views are filled from the response, or from the extData values when the request
 * fails or returns a non-200 code. On the order path the order lists are re-requested, a nested
 * payment JSON is parsed, and the views are filled from extData. The two bottom buttons use the
 * same origin to choose where to navigate, then close the activity.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.BoughtShare;
import com.alvebex.park.entity.Payment;
import com.alvebex.park.fragment.order.OrderDetailFragment;
import com.alvebex.park.fragment.order.OrderListFragment;
import com.alvebex.park.fragment.share.BoughtShareDetailFragment;
import com.alvebex.park.fragment.share.BoughtShareFragment;
import com.alvebex.park.fragment.share.BoughtShareListFragment;
import com.alvebex.park.fragment.share.ShareBuyFragment;
import com.alvebex.park.manager.OrderManager;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.CommonUtil;
import unnamed.AppBaseActivity;
import unnamed.ApiError;
import unnamed.PayResultErrorConsumer;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.DateTimeUtil;
import unnamed.StringUtils2;

public class PayResultFragment extends BaseFragment {

    /**
     * Set only when the detail request succeeds with code 200; while it is null, the detail button
     * just closes the screen.
     */
    private BoughtShare boughtShare;
    private Dialog dialog;
    /**
     * `extData` is the raw intent string; the other three are copied out of it in `onViewCreated`.
     */
    private String extData, from, tradeId, payTime;
    private Payment payment;
    private int price;

    /**
     * The null check is needed because `dialog` is created only on the share path, through
     * `showDialog`.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Non-null `data` fills the views from the server response. Null `data` uses `tradeId`,
     * `price` and `payTime` from extData, sets the button labels by origin, and shows the current
     * device time as the pay time.
     */
    private void initDetail(JSONObject data) {
        String strDetail = "订单详情";
        if (data != null) {
            JSONObject parkDetailVO = data.optJSONObject("parkDetailVO");

            boughtShare = new BoughtShare();
            boughtShare.setId(data.optString("releaseId"));
            boughtShare.setEndTime(data.optString("endTime"));
            boughtShare.setHolidayEndTime(parkDetailVO.optString("holidayEndTime"));
            boughtShare.setHolidayStartTime(parkDetailVO.optString("holidayStartTime"));
            boughtShare.setParkId(parkDetailVO.optString("parkId"));
            boughtShare.setParkName(parkDetailVO.optString("parkName"));
            boughtShare.setPayTime(data.optString("payTime"));
            boughtShare.setPayUserId(data.optString("payUserId"));
            boughtShare.setPeakHolidayStatus(parkDetailVO.optString("peakHolidayStatus"));
            boughtShare.setPeakWorkdayStatus(parkDetailVO.optString("peakWorkdayStatus"));
            boughtShare.setPhoneNum(data.optString("phoneNum"));
            boughtShare.setPlateColor(data.optString("plateColor"));
            boughtShare.setPlateNumber(data.optString("plateNumber"));
            // The price is kept as an int in the entity, while the on-screen price below is
            // formatted from the same field read as a double.
            boughtShare.setPrice(data.optInt("price"));
            boughtShare.setProvideType(data.optInt("provideType"));
            boughtShare.setRefundMoney(data.optInt("refundMoney"));
            boughtShare.setRefundStatus(data.optInt("refundStatus"));
            boughtShare.setShareStatus(parkDetailVO.optInt("shareStatus"));
            boughtShare.setSpaceCode(parkDetailVO.optString("spaceId"));
            boughtShare.setStartTime(data.optString("startTime"));
            boughtShare.setTradeId(data.optString("tradeId"));
            boughtShare.setUndoTime(parkDetailVO.optString("undoTime"));
            boughtShare.setWorkdayEndTime(parkDetailVO.optString("workdayEndTime"));
            boughtShare.setWorkdayStartTime(parkDetailVO.optString("workdayStartTime"));

            $.id(R.id.tv_detail).text(strDetail);
            $.id(R.id.tv_bought).text("已购共享");

            $.id(R.id.tv_price).text(StringUtils2.formatPrice(data.optDouble("price")));
            // The order id shown is `tradeId` from extData, even when the response data is
            // present.
            $.id(R.id.tv_order_id).text(tradeId);
            $.id(R.id.tv_create_time).text(data.optString("payTime"));
            $.id(R.id.tv_pay_type).text("线上支付");
            $.id(R.id.tv_pay_time).text(data.optString("dbPayTime"));
        } else {
            // Share origins relabel the detail button and keep the bought-share label; other
            // origins keep the detail label and turn the second button into a back-to-home label.
            if (isFromShare()) {
                strDetail = "返回";
                $.id(R.id.tv_detail).text(strDetail);
                $.id(R.id.tv_bought).text("已购共享");
            } else {
                $.id(R.id.tv_detail).text(strDetail);
                $.id(R.id.tv_bought).text("返回首页");
            }
            $.id(R.id.tv_price).text(StringUtils2.formatPrice(price));
            $.id(R.id.tv_order_id).text(tradeId);
            $.id(R.id.tv_create_time).text(payTime);
            $.id(R.id.tv_pay_type).text("线上支付");
            // The fallback pay time is the device's current time, formatted with
            // `DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm_ss`.
            $.id(R.id.tv_pay_time).text(DateTimeUtil.format(DateTimeUtil.currentTimeMillis(), DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm_ss));
        }
    }

    /**
     * Each origin check compares `from` with a screen's simple class name; `TextUtils.equals`
     * returns false rather than throwing when `from` is null.
     */
    private boolean isFromBoughtShareList() {
        return TextUtils.equals(BoughtShareListFragment.class.getSimpleName(), from);
    }

    private boolean isFromPayment() {
        return isFromPaymentList() || isFromPaymentDetail();
    }

    private boolean isFromPaymentDetail() {
        return TextUtils.equals(OrderDetailFragment.class.getSimpleName(), from);
    }

    private boolean isFromPaymentList() {
        return TextUtils.equals(OrderListFragment.class.getSimpleName(), from);
    }

    private boolean isFromShare() {
        return isFromShareBuy() || isFromBoughtShareList();
    }

    private boolean isFromShareBuy() {
        return TextUtils.equals(ShareBuyFragment.class.getSimpleName(), from);
    }

    /**
     * Creates the dialog once and shows the same instance again on later calls.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    /**
     * Public, and given to `PayResultErrorConsumer` through `this`. It hides the loading dialog
     * and falls back to the extData values.
     */
    public void onBoughtDetailError(ApiError apiError) {
        dismiss();
        initDetail(null);
        Log.e("PayResultFragment.requestBoughtDetail error", apiError.getThrowable());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the raw string is stored here; it is parsed after the view exists, because parsing
        // fills the views.
        extData = getActivity().getIntent().getStringExtra("extData");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_pay_result);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UltimateBarX.getStatusBarOnly(getActivity())
                .fitWindow(false)
                .colorRes(R.color.transparent)
                .light(true)
                .apply();
        // from, tradeId, price and payTime are read for every origin; the payment key is read only
        // on the order path.
        JsonObject json = JsonParser.parseString(extData).getAsJsonObject();
        from = json.get("from").getAsString();
        tradeId = json.get("tradeId").getAsString();
        price = json.get("price").getAsInt();
        payTime = json.get("payTime").getAsString();

        if (isFromShare()) {
            // Re-requests the bought-share list with first argument 1 and 2 (second argument 1)
            // before fetching this trade's detail.
            ShareManager.getInstance().tryRequestBoughtShareList(1, 1);
            ShareManager.getInstance().tryRequestBoughtShareList(2, 1);
            showDialog();
            // The request carries `tradeId`. Its subscription is bound to the activity through
            // `RxLife.toMain`, so the result is handled on the main thread.
            RxHttp.get(AppConfig.getBoughtDetailUrl()).add("tradeId", tradeId)
                    .tag(String.class, "PayResultFragment.requestBoughtDetail")
                    .asString()
                    .to(RxLife.toMain(getActivity())).subscribe((String body) -> {
                JSONObject json2 = CommonUtil.logAndParseJson("PayResultFragment.requestBoughtDetail body:", body, body);
                int code = json2.optInt("code");
                // The dialog is hidden and the layout made visible before the code is checked, so
                // this also happens in the logout case.
                dismiss();
                $.id(R.id.layout).visible();
                // A logout code takes precedence: a logout event is posted and no detail is
                // filled.
                if (AppConfig.isShouldLogout(code)) {
                    CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                } else {
                    // Only code 200 uses the server data; any other code falls back to the extData
                    // values.
                    if (code == 200) {
                        JSONObject data = json2.optJSONObject("data");
                        initDetail(data);
                    } else {
                        initDetail(null);
                    }
                }
            }, new PayResultErrorConsumer(this));
        } else if (isFromPayment()) {
            // Re-requests the order list twice, with first argument 0 and then 1, the second one
            // passing the current month string.
            OrderManager.getInstance().tryRequestOrderList(0, 1, "", "");
            OrderManager.getInstance().tryRequestOrderList(1, 1, "", DateTimeUtil.getCurrentMonthStr());
            Gson gson = new Gson();
            // The payment arrives as a JSON string nested inside extData and is parsed separately
            // with Gson.
            payment = gson.fromJson(json.get("payment").getAsString(), Payment.class);
            initDetail(null);
        }
        // The listeners are attached whatever the origin; an origin that is neither share nor
        // order gets no details filled in.
        $.id(R.id.tv_detail).clicked(onClickListener);
        $.id(R.id.tv_bought).clicked(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_detail:
                    // Opens the matching detail screen only when its entity is available; the
                    // activity is finished in every case.
                    if (isFromShare()) {
                        if (boughtShare != null) {
                            ActivityUtil.goFragment(BoughtShareDetailFragment.class, "boughtShare", boughtShare);
                        }
                    } else if (isFromPayment()) {
                        if (payment != null) {
                            ActivityUtil.goFragment(OrderDetailFragment.class, "payment", payment);
                        }
                    }
                    getActivity().finish();
                    break;
                case R.id.tv_bought:
                    // Only the share-buy origin finishes the previous activity and opens
                    // `BoughtShareFragment`; every other origin just closes this screen.
                    if (isFromShareBuy()) {
                        AppBaseActivity.finishPrevious();
                        ActivityUtil.goFragment(BoughtShareFragment.class);
                    } else if (isFromPaymentDetail()) {

                    }
                    getActivity().finish();
                    break;
            }
        }
    };
}
