/*
 * Shows the full detail of one of the user's shared parking spaces and lets the user close it. The
 * MyShare object comes from the hosting activity's intent in onCreate, and onViewCreated then
 * starts one detail request. Its reply fills the screen through initDetail, which mixes fields
 * from the MyShare object with fields from the server JSON. A single click listener routes back,
 * close, refund, copy and record taps. Both network calls share one lazily created progress
 * dialog, which is shown before each request and dismissed when its reply or failure arrives.
 */
package com.alvebex.park.fragment.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.MyShare;
import com.alvebex.park.manager.ShareManager;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.DateTimeUtil;
import unnamed.DensityUtils;
import unnamed.MyShareDetailErrorHandler;
import unnamed.ShareDetailErrorHandler;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

public class MyShareDetailFragment extends BaseFragment {
    private final String TAG = MyShareDetailFragment.class.getSimpleName();
    /**
     * Set only in onCreate from the intent extra "myShare"; every request and most labels read it,
     * so it must be present before onViewCreated runs.
     */
    private MyShare myShare;
    /**
     * Created on first use by showDialog and reused afterwards, so both requests share one
     * progress dialog.
     */
    private Dialog dialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myShare = (MyShare) getActivity().getIntent().getSerializableExtra("myShare");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_my_share_detail);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is made transparent with light icons and does not fit the window, so
        // initHeader has to push the header down by hand.
        UltimateBarX.getStatusBarOnly(getActivity())
                .fitWindow(false)
                .colorRes(R.color.transparent)
                .light(true)
                .apply();
        initHeader();
        requestDetail();
    }

    private void initHeader() {
        // The header's top margin is the status bar height converted from px to dp, so the title
        // sits below the transparent status bar rather than under it.
        int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        $.id(R.id.header)
                .margin(0, DensityUtils.px2dp(statusBarHeight), 0, 0)
                .backgroundColor(getResources().getColor(R.color.transparent));
        $.id(R.id.iv_back)
                .clicked(onClickListener);
        $.id(R.id.tv_title)
                .text("详情")
                .textColor(getResources().getColor(R.color.black_88));
    }

    /**
     * One listener serves every clickable view; initHeader and initDetail attach it only to the
     * views whose rows are actually shown.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_close:
                    toClose();
                    break;
                case R.id.rll_refund:
                    ActivityUtil.goFragment(MyShareRefundFragment.class, "myShare", myShare);
                    break;
                case R.id.rtv_copy:
                    // Copies whatever tv_order_num currently shows; initDetail fills it from
                    // myShare.getTradeId() and wires rtv_copy only for shares that are not unsold.
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData data = ClipData.newPlainText(null, $.id(R.id.tv_order_num).getText().toString());
                    clipboard.setPrimaryClip(data);
                    ToastUtils.showShort(getActivity(), "复制成功");
                    break;
                case R.id.iv_arrow:
                // The arrow and the record title lead to the same parking-record screen, passing
                // this class's name as "from" along with the share.
                case R.id.tv_record_title:
                    ActivityUtil.goFragment(ShareParkRecordFragment.class, "from", TAG, "myShare", myShare);
                    break;
            }
        }
    };

    /**
     * Fetches the detail by the share's id. RxLife.toMain delivers the reply on the main thread
     * and ties the subscription to this fragment's lifecycle.
     */
    private void requestDetail() {
        showDialog();

        RxHttp.get(AppConfig.getMyShareDetailUrl())
                .add("releaseId", myShare.getId())
                .tag(String.class, "MyShareDetailFragment.requestDetail")
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(body -> {
                    JSONObject jsonObject = CommonUtil.logAndParseJson("MyShareDetailFragment.initDetail body:", body, body);

                    int code = jsonObject.optInt("code");
                    // The dialog is dismissed before branching, so it closes for logout, success
                    // and server-error replies alike.
                    dismiss();
                    // The logout check runs before the 200 check, so a code that demands logout
                    // posts a logout event and never renders data.
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        initDetail(jsonObject.optJSONObject("data"));
                    } else {
                        // Any other code shows the server's "message" text as a toast and leaves
                        // cl_container hidden.
                        ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                    }
                }, new MyShareDetailErrorHandler(this));
    }

    /**
     * The container is made visible first and then each section is filled. Status, park name,
     * times and trade id come from myShare, while address, price, space id, refund and order data
     * come from json.
     */
    private void initDetail(JSONObject json) {
        $.id(R.id.cl_container).visible();

        $.id(R.id.tv_status).text(myShare.getReleaseStatusStr());

        // The refund row is shown and made clickable only when ShareManager reports that
        // refundStatus counts as having a refund; otherwise it is removed from the layout.
        if (ShareManager.getInstance().hasRefund(json.optInt("refundStatus"))) {
            $.id(R.id.rll_refund).visible().clicked(onClickListener);
            $.id(R.id.tv_refund_price).text(CommonUtil.newStringBuilder("¥").append(StringUtils2.formatPrice(json.optDouble("refundMoney"))).toString());
            $.id(R.id.tv_refund_status).text(ShareManager.getInstance().getRefundStatusStr(json.optInt("refundStatus")));
        } else {
            $.id(R.id.rll_refund).gone();
        }
        $.id(R.id.tv_buy_status).text(myShare.getBuyStatusStr());
        $.id(R.id.iv_buy_status).image(myShare.getBuyStatusResId());

        JSONObject parkDetailVO = json.optJSONObject("parkDetailVO");
        $.id(R.id.tv_park_name).text(myShare.getParkName());
        $.id(R.id.tv_address).text(parkDetailVO.optString("address"));
        // Prices are formatted by StringUtils2.formatPrice and then prefixed with the yuan sign.
        $.id(R.id.tv_price).text(CommonUtil.newStringBuilder("¥").append(StringUtils2.formatPrice(parkDetailVO.optDouble("price"))).toString());

        $.id(R.id.tv_share_code).text(parkDetailVO.optString("spaceId"));
        $.id(R.id.tv_start_time).text(myShare.getStartTime());
        $.id(R.id.tv_end_time).text(myShare.getEndTime());
        $.id(R.id.tv_location).text(CommonUtil.newStringBuilder("车辆归属：").append(ShareManager.getInstance().getCarBelongToStr(parkDetailVO.optString("carBelongTo"))).toString());

        $.id(R.id.tv_type).text(CommonUtil.newStringBuilder("车辆类型：").append(ShareManager.getInstance().getCarTypeStr(parkDetailVO.optString("carType"))).toString());

        // A missing orderVO means no parking record exists, so the whole record row is hidden and
        // its two click targets stay unwired.
        JSONObject orderVO = json.optJSONObject("orderVO");
        if (orderVO == null) {
            $.id(R.id.rll_record).gone();
        } else {
            $.id(R.id.rll_record).visible();
            $.id(R.id.tv_record_title).clicked(onClickListener);
            $.id(R.id.iv_arrow).clicked(onClickListener);
            // parkingTime is read as a long and converted by DateTimeUtil.ms2HHMMSS; the entry and
            // exit times are shown as the server sends them.
            $.id(R.id.tv_time).text(CommonUtil.newStringBuilder("停车时长：").append(DateTimeUtil.ms2HHMMSS(orderVO.optLong("parkingTime"))).toString());
            $.id(R.id.tv_record_rw).text(CommonUtil.newStringBuilder("进场时间：").append(orderVO.optString("parkingStartTime")).toString());
            $.id(R.id.tv_record_lw).text(CommonUtil.newStringBuilder("离场时间：").append(orderVO.optString("parkingEndTime")).toString());
        }

        // Buyer details (payer id, plate, order number, pay time) are shown only for shares that
        // have sold.
        if (myShare.isUnsold()) {
            $.id(R.id.rll_order).gone();
        } else {
            $.id(R.id.rll_order).visible();
            $.id(R.id.tv_pay_user_id).text(json.optString("payUserId"));
            $.id(R.id.tv_plate_num).text(json.optString("plateNumber"));
            $.id(R.id.tv_order_num).text(myShare.getTradeId());
            $.id(R.id.rtv_copy).clicked(onClickListener);
            $.id(R.id.tv_order_time).text(json.optString("payTime"));
        }

        // The close button is always wired, but it is visible only when myShare.isCanClose() is
        // true.
        $.id(R.id.rtv_close)
                .clicked(onClickListener)
                .visibility(myShare.isCanClose() ? View.VISIBLE : View.GONE);
    }

    /**
     * Public so that code outside this class can report a failed detail request; it closes the
     * dialog and logs the error.
     */
    public void onInitDetailFailure(ApiError apiError) {
        dismiss();

        CommonUtil.logError(apiError, "MyShareDetailFragment.initDetail error");
    }

    // 关闭共享车位
    private void toClose() {
        showDialog();

        // Asks the server to close this share, by its id, on the same main-thread, lifecycle-bound
        // path as requestDetail.
        RxHttp.get(AppConfig.getCloseShareUrl())
                .add("releaseId", myShare.getId())
                .tag(String.class, "MyShareDetailFragment.toClose")
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(body -> {
                    dismiss();
                    JSONObject jsonObject = CommonUtil.logAndParseJson("MyShareDetailFragment.toClose body:", body, body);
                    int code = jsonObject.optInt("code");
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        ToastUtils.showShort(getActivity(), "关闭成功");

                        // 刷新列表
                        ShareManager.getInstance().tryRequestMyShareList(1, 1);
                        // On success, page 1 of both tab 1 and tab 2 is requested again, so either
                        // list reflects the closed share before this screen finishes.
                        ShareManager.getInstance().tryRequestMyShareList(2, 1);

                        getActivity().finish();
                    } else {
                        ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                    }
                }, new ShareDetailErrorHandler(this));
    }

    /**
     * Public counterpart of onInitDetailFailure for the close request.
     */
    public void onToCloseFailure(ApiError apiError) {
        dismiss();

        CommonUtil.logError(apiError, "MyShareDetailFragment.toClose error");
    }

    /**
     * The first call builds and shows the dialog through ActivityUtil; later calls only re-show
     * the same instance.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    /**
     * A no-op when no dialog was ever created, so it is harmless on failure paths.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
