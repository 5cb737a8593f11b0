/*
 * Shows the refund details for one bought share, taken from the hosting activity's "boughtShare"
 * intent extra. After the view is created it sets up the header and requests the detail by trade
 * id. A code of 200 fills the status, amount and order fields and builds a timeline from
 * removeLogs, one inflated row per log entry. Logout codes post a logout event, other codes toast
 * the server message, and request errors reach onDetailError. One loading dialog is shown before
 * the request and dismissed on either outcome.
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
import com.alvebex.park.entity.BoughtShare;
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
import unnamed.RefundDetailErrorConsumer;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

public class BoughtShareRefundFragment extends BaseFragment {


    /**
     * Handles only the back button, which finishes the hosting activity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    getActivity().finish();
                    break;
            }
        }
    };
    /**
     * Set in onCreate and read both for the request's trade id and for the order fields in the
     * response handler.
     */
    private BoughtShare boughtShare;
    private Dialog dialog;
    private LinearLayout llFlow;

    private void addFlowView(int state, String status, String remark, boolean hasLine1, boolean hasLine2) {

        View inflate = getActivity().getLayoutInflater().inflate(R.layout.layout_time_line_share_refund, llFlow, false);
        AQuery aq = new AQuery(inflate);
        RoundTextView roundTextView = (RoundTextView) aq.id(R.id.rtv_point).getView();
        if(hasLine1){
            aq.id(R.id.tv_flow_top_line1).gone();
            roundTextView.setStrokeColor(getResources().getColor(R.color.blue));
            aq.id(R.id.tv_flow_name).textColor(aq.getContext().getResources().getColor(R.color.black_88));
        }else{
            aq.id(R.id.tv_flow_top_line1).visible();
            roundTextView.setStrokeColor(getResources().getColor(R.color.white));
            aq.id(R.id.tv_flow_name).textColor(aq.getContext().getResources().getColor(R.color.black_40));
        }
        if(hasLine2){
            aq.id(R.id.tv_flow_top_line2).gone();
        }else{
            aq.id(R.id.tv_flow_top_line2).visible();
        }
        aq.id(R.id.tv_flow_name).text(getFlowName(state));
        // The reason row is hidden when the remark is empty, which is also the case for a missing
        // key, since optString returns "" then.
        aq.id(R.id.tv_flow_reason).text("退款原因："+remark).visibility(TextUtils.isEmpty(remark)?View.GONE:View.VISIBLE);
        aq.id(R.id.tv_flow_time).text(status);
        llFlow.addView(inflate);
    }
    private void initTimeLine(JSONArray pel) {
        // The container is looked up before rows are added. Rows are appended and existing
        // children are never cleared.
        llFlow = (LinearLayout) $.id(R.id.ll_flow_container).getView();
        for (int i = 0; i < pel.length(); i++) {
            JSONObject jsonObject = pel.optJSONObject(i);
            // The "removeTime" value is passed as the status argument and so appears in the time
            // view.
            addFlowView(jsonObject.optInt("disarmState"), jsonObject.optString("removeTime"), jsonObject.optString("resron"), i== 0, i == pel.length() -1);
        }
    }

    /**
     * Maps disarmState 1 to 5 to submitted, approved, rejected, refunded and refund-failed. Any
     * other value yields an empty label.
     */
    private String getFlowName(int disarmState){
        if(disarmState == 1){
            return "退款申请已提交";
        }else if(disarmState == 2){
            return "审核通过";
        }else if(disarmState == 3){
            return "审核不通过";
        }else if(disarmState == 4) {
            return "退款成功";
        }else if(disarmState == 5){
            return "退款失败";
        }
        return "";
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }
    private void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
    private void initHeader() {
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("退款详情").textColor(getResources().getColor(R.color.black_88));

    }

    private void requestDetail(){
        showDialog();
        // Through RxLife.toMain the result is delivered on the main thread and bound to this
        // fragment's lifecycle.
        RxHttp.get(AppConfig.getRemoveDetailUrl())
                .add("tradeId", boughtShare.getTradeId())
                .tag(String.class, "BoughtShareRefundFragment.requestDetail")
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(body -> {
                    dismiss();
                    JSONObject jsonObject = CommonUtil.logAndParseJson("BoughtShareRefundFragment.requestDetail body:", body, body);
                    int code = jsonObject.optInt("code");
                    // The logout check comes before the 200 check, so a logout code never reaches
                    // the field-filling branch.
                    if(AppConfig.isShouldLogout(code)){
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    }else if(code == 200 ){
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONArray pel = data.optJSONArray("removeLogs");
                        $.id(R.id.cl_container).visible();
                        // The header status comes from the first log entry's state. With no
                        // entries it falls back to the share's own status string.
                        if(pel != null && pel.length() > 0){
                            int stat = pel.optJSONObject(0).optInt("disarmState");
                            $.id(R.id.tv_status).text(getFlowName(stat));
                        }else{
                            $.id(R.id.tv_status).text(boughtShare.getShareStatusStr());
                        }
                        // refundAmount is read as a double. org.json's optDouble yields NaN when
                        // the key is missing.
                        $.id(R.id.tv_refund_price).text(CommonUtil.newStringBuilder("¥").append(StringUtils2.formatPrice(data.optDouble("refundAmount"))).toString());
                        RoundImageView roundImageView = (RoundImageView) $.id(R.id.riv_head).getView();
                        GlideApp.with(roundImageView).load(boughtShare.getPicture1()).placeholder(R.mipmap.icon_order_type_share_big).into(roundImageView);
                        $.id(R.id.tv_park_name).text(boughtShare.getParkName());
                        $.id(R.id.tv_price).text(StringUtils2.formatPrice(boughtShare.getPrice().intValue()));
                        $.id(R.id.tv_plate_num).text(boughtShare.getPlateNumber());
                        // The divider and the space code are hidden together when the share has no
                        // space code.
                        $.id(R.id.tv_v_line).visibility(TextUtils.isEmpty(boughtShare.getSpaceCode())?View.GONE:View.VISIBLE);
                        $.id(R.id.tv_space_code).text(boughtShare.getSpaceCode()).visibility(TextUtils.isEmpty(boughtShare.getSpaceCode())?View.GONE:View.VISIBLE);
                        $.id(R.id.tv_undo_time).text(CommonUtil.newStringBuilder("失效时间：").append(data.optString("removeTime")).toString());
                        $.id(R.id.tv_trade_code).text(data.optString("tradeId"));
                        // Without removeLogs no timeline is built, and an empty array adds no
                        // rows.
                        if(pel != null){
                            initTimeLine(pel);
                        }
                    }else{
                        ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                    }

                }, new RefundDetailErrorConsumer(this));
    }



    /**
     * Error path for the detail request: it closes the loading dialog and logs the error, without
     * showing a toast.
     */
    public void onDetailError(ApiError e) {
        dismiss();
        CommonUtil.logError(e, "BoughtShareRefundFragment.requestDetail error");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the share from the activity's intent rather than from fragment arguments.
        boughtShare = (BoughtShare)getActivity().getIntent().getSerializableExtra("boughtShare");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_bought_share_refund);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader();
        // The request runs after the view exists because its callback writes into views of this
        // layout.
        requestDetail();
    }
}
