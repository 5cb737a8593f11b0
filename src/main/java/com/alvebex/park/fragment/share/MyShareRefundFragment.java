/*
 * Shows the refund details for one purchased parking-space share, taking that share from the host
 * activity's intent. It then fetches the refund record by trade id on view creation. A successful
 * reply fills the summary fields and builds a vertical timeline, one row per refund log entry.
 * Logout codes raise a logout event, and other codes show the server message. A single progress
 * dialog is shown before the request and closed on both the reply and error paths.
 */
package com.alvebex.park.fragment.share;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidquery.AQuery;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.MyShare;
import com.alvebex.park.tj.R;
import com.alvebex.selector.GlideApp;
import com.kproduce.roundcorners.RoundImageView;
import com.kproduce.roundcorners.RoundTextView;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.ShareRefundErrorHandler;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

/**
 * 车位出租-已购车位-退款详情
 */
public class MyShareRefundFragment extends BaseFragment {

    private Dialog dialog;

    /**
     * Set in onCreate from the intent extra "myShare". It must be non-null before onViewCreated,
     * because requestDetail reads its trade id and the reply handler reads its picture, name,
     * price and space code.
     */
    private MyShare myShare;
    /**
     * Timeline parent, assigned in initTimeLine before any addFlowView call appends rows to it.
     */
    private LinearLayout llFlow;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                getActivity().finish();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myShare = (MyShare) getActivity().getIntent().getSerializableExtra("myShare");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.my_bought_share_refund);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader();
        // Runs once per view creation. Rows are only ever appended to llFlow, so a second call on
        // the same view would duplicate the timeline.
        requestDetail();
    }

    private void initHeader() {
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("退款详情").textColor(getResources().getColor(R.color.black_88));
    }

    private void requestDetail() {
        showDialog();
        // RxLife.toMain delivers the reply on the main thread and ties the subscription to this
        // fragment's lifecycle, so the view updates below run on the UI thread.
        RxHttp.get(AppConfig.getRemoveDetailUrl())
                .add("tradeId", myShare.getTradeId())
                .tag(String.class, "BoughtShareRefundFragment.requestDetail")
                .asString()
                .to(RxLife.toMain(MyShareRefundFragment.this))
                .subscribe(s -> {
                    // 关闭进度框
                    dismiss();

                    // 记录日志并且转成json对象
                    JSONObject jsonObject = CommonUtil.logAndParseJson("BoughtShareRefundFragment.requestDetail body:", s, s);

                    int code = jsonObject.optInt("code");
                    // Logout codes are checked before 200, so such a reply only posts the logout
                    // event and never touches the views.
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONArray removeLogs = data.optJSONArray("removeLogs");

                        $.id(R.id.cl_container).visible();
                        if (removeLogs != null && removeLogs.length() > 0) {
                            // The header status comes from the first log entry only. For example,
                            // a first entry with disarmState 4 shows "退款成功", and an empty or
                            // absent list leaves the status blank.
                            $.id(R.id.tv_status).text(getFlowName(removeLogs.optJSONObject(0).optInt("disarmState")));
                        } else {
                            $.id(R.id.tv_status).text("");
                        }
                        $.id(R.id.tv_refund_price).text("¥" + StringUtils2.formatPrice(data.optDouble("refundAmount")));

                        RoundImageView riv_head = (RoundImageView) $.id(R.id.riv_head).getView();
                        GlideApp.with(riv_head)
                                .load(myShare.getPicture1())
                                .placeholder(R.mipmap.icon_order_type_share_big)
                                .into(riv_head);

                        $.id(R.id.tv_park_name).text(myShare.getParkName());
                        // The price is cut to an int before formatting, so 12.5 is passed as 12,
                        // while the refund amount above keeps its double value.
                        $.id(R.id.tv_price).text(StringUtils2.formatPrice(myShare.getPrice().intValue()));
                        $.id(R.id.tv_plate_num).text(data.optString("plateNumber"));

                        // The divider and the space code are hidden or shown together, both keyed
                        // on whether the space code is empty.
                        $.id(R.id.tv_v_line).visibility(TextUtils.isEmpty(myShare.getSpaceCode()) ? View.GONE : View.VISIBLE);
                        $.id(R.id.tv_space_code).text(myShare.getSpaceCode()).visibility(TextUtils.isEmpty(myShare.getSpaceCode()) ? View.GONE : View.VISIBLE);

                        $.id(R.id.tv_undo_time).text("失效时间：" + data.optString("removeTime"));
                        $.id(R.id.tv_trade_code).text(data.optString("tradeId"));

                        initTimeLine(removeLogs);
                    } else {
                        ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                    }
                }, new ShareRefundErrorHandler(this));
    }

    private void initTimeLine(JSONArray removeLogs) {
        // The container is looked up before the null check, so llFlow is set even when there are
        // no logs.
        llFlow = (LinearLayout) $.id(R.id.ll_flow_container).getView();
        if (removeLogs == null) {
            return;
        }
        for (int i = 0; i < removeLogs.length(); i++) {
            JSONObject jsonObject = removeLogs.optJSONObject(i);
            // The reason is read from the key "resron". Index 0 marks the first row and length-1
            // the last, so a one-entry list passes true for both.
            addFlowView(jsonObject.optInt("disarmState"), jsonObject.optString("removeTime"), jsonObject.optString("resron"), i == 0,  i == removeLogs.length() - 1);
        }
    }

    private void addFlowView(int disarmState, String updateTime, String reason, boolean isFirstItem, boolean isLastItem) {
        // Inflating with llFlow as parent but attachToRoot false gives the row llFlow's layout
        // params without attaching it. The addView call at the end attaches it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_time_line_share_refund, llFlow, false);
        AQuery query = new AQuery(view);

        RoundTextView rtv_point = (RoundTextView) query.id(R.id.rtv_point).getView();

        // Only the first row is highlighted, with a blue point and darker title, and it has no top
        // connector line. Later rows get a white point and lighter text.
        if (isFirstItem) {
            query.id(R.id.tv_flow_top_line1).gone();
            rtv_point.setStrokeColor(getResources().getColor(R.color.blue));
            query.id(R.id.tv_flow_name).textColor(getResources().getColor(R.color.black_88));
        } else {
            query.id(R.id.tv_flow_top_line1).visible();
            rtv_point.setStrokeColor(getResources().getColor(R.color.white));
            query.id(R.id.tv_flow_name).textColor(getResources().getColor(R.color.black_40));
        }

        // The last row drops its bottom connector, so the line ends at the final entry. A single
        // row hides both connectors.
        if (isLastItem) {
            query.id(R.id.tv_flow_top_line2).gone();
        } else {
            query.id(R.id.tv_flow_top_line2).visible();
        }

        query.id(R.id.tv_flow_name).text(getFlowName(disarmState));
        // The reason row is hidden when the reason is empty, so a missing key shows nothing rather
        // than a bare label.
        query.id(R.id.tv_flow_reason).text("退款原因：" + reason).visibility(TextUtils.isEmpty(reason) ? View.GONE : View.VISIBLE);
        query.id(R.id.tv_flow_time).text(updateTime);

        llFlow.addView(view);
    }

    /**
     * Maps states 1 to 5 to their fixed labels. Any other value, including 0 from a missing key,
     * yields an empty string.
     */
    private String getFlowName(int disarmState){

        if (disarmState == 1){
            return "退款申请已提交";
        }else if (disarmState == 2){
            return "审核通过";
        }else if (disarmState == 3){
            return "审核不通过";
        }else if (disarmState == 4){
            return "退款成功";
        }else if (disarmState == 5){
            return "退款失败";
        }else {
            return "";
        }
    }

    private void showDialog() {
        // The dialog is created once and then re-shown, so repeated calls reuse one instance.
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Public so error handling outside this class can close the progress dialog and log the
     * failure. Without the dismiss, the dialog would stay up after a failed request.
     */
    public void onRequestError(ApiError e) {
        dismiss();
        CommonUtil.logError(e, "BoughtShareRefundFragment.requestDetail error");
    }
}
