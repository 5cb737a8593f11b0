/*
 * Shows a bought parking share, fetches the refund amount for cancelling it, and submits a
 * cancellation with a reason the user types. onViewCreated wires the header and then runs
 * initDetail. initDetail fills the share card from the BoughtShare read out of the host activity's
 * intent in onCreate, then posts the refund-amount request. Only a code 200 reply attaches the
 * reason watcher, and that watcher gates the commit button that calls toRemove. One progress
 * dialog is shown before each request and dismissed on every reply or error; a successful removal
 * hands the same BoughtShare to ShareRemoveSuccessFragment and closes this screen.
 */
package com.alvebex.park.fragment.share;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.BoughtShare;
import com.alvebex.park.tj.R;
import com.alvebex.selector.GlideApp;
import com.kproduce.roundcorners.RoundImageView;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ApiError;
import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.CommonUtil;
import unnamed.ShareRemoveErrorHandler;
import unnamed.FinishEvent;
import unnamed.ShareRemoveSubmitErrorHandler;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

public class ShareRemoveFragment extends BaseFragment {

    /**
     * Progress dialog created lazily by showDialog and reused for both requests, so dismiss must
     * cope with it still being null.
     */
    private Dialog dialog;

    /**
     * Purchase being cancelled, read from the activity intent extra "boughtShare" in onCreate; its
     * tradeId identifies it in both requests.
     */
    private BoughtShare boughtShare;

    /**
     * Stays null until the refund amount loads with code 200; onInitDetailError uses that null to
     * decide whether a retry is still needed.
     */
    private EditText etReason;

    private RoundImageView rivHead;

    /**
     * Handles both the back arrow and the commit button; the commit button is registered inside
     * initDetail, so it responds only after that has run.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_commit:
                    toRemove();
                    break;
                default:
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming makes whitespace-only input count as empty: "  " becomes "" and disables
            // the commit button, while " a " enables it.
            String reason = etReason.getText().toString().trim();
            $.id(R.id.rtv_commit).enabled(!TextUtils.isEmpty(reason));
        }
    };

    /**
     * 停止弹窗
     */
    private void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * 请求退款金额
     */
    private void initDetail() {
        // Binds every static field first and only then requests the refund amount, so the card is
        // filled even if the request fails; a retry from onInitDetailError runs all of this again
        // and posts the request again.
        rivHead = (RoundImageView) $.id(R.id.riv_head).getView();
        GlideApp.with(rivHead)
                .load(boughtShare.getPicture1())
                .placeholder(R.mipmap.icon_order_type_share_big)
                .into(rivHead);

        $.id(R.id.tv_park_name).text(boughtShare.getParkName());
        $.id(R.id.rtv_commit).clicked(onClickListener);
        // intValue drops any fraction before formatting, so formatPrice receives 12 for a price of
        // 12.9.
        $.id(R.id.tv_price).text(StringUtils2.formatPrice(boughtShare.getPrice().intValue()));
        $.id(R.id.tv_plate_num).text(boughtShare.getPlateNumber());
        // The separator and the space code are hidden together when the code is null or empty, so
        // no lone separator is left behind.
        $.id(R.id.tv_v_line).visibility(TextUtils.isEmpty(boughtShare.getSpaceCode()) ? View.GONE : View.VISIBLE);
        $.id(R.id.tv_space_code).text(boughtShare.getSpaceCode()).visibility(TextUtils.isEmpty(boughtShare.getSpaceCode()) ? View.GONE : View.VISIBLE);
        $.id(R.id.tv_indate_start).text(boughtShare.getStartTime());
        $.id(R.id.tv_indate_end).text(boughtShare.getEndTime());

        // Personal shares show no weekday or weekend periods; other shares prefix the workday and
        // holiday times with fixed weekday and weekend labels.
        if (boughtShare.isPerson()) {
            $.id(R.id.tv_workday).gone();
            $.id(R.id.tv_holiday).gone();
        }

        else {
            $.id(R.id.tv_workday).text(CommonUtil.newStringBuilder("周一至周五 ").append(boughtShare.getWorkdayTime()).toString()).visible();
            $.id(R.id.tv_holiday).text(CommonUtil.newStringBuilder("周六日 ").append(boughtShare.getHolidayTime()).toString()).visible();
        }

        showDialog();
        RxHttp.postJson(AppConfig.getRemoveShareMoneyUrl())
                .add("tradeId", boughtShare.getTradeId())
                .tag(String.class, "ShareRemoveFragment.initDetail")
                .asString()
                .to(RxLife.toMain(AppBaseActivity.getTopActivity()))
                .subscribe(body -> {
                    dismiss();
                    JSONObject jsonObject = CommonUtil.logAndParseJson("ShareRemoveFragment.initDetail body:", body, body);
                    int code = jsonObject.optInt("code");

                    // The logout check runs before the success test, so a code that AppConfig
                    // marks for logout posts a logout event and changes nothing on this screen.
                    if (AppConfig.isShouldLogout(code)) CommonUtil.postLogoutEvent(true, EventBus.getDefault());

                    else if (code == 200) {
                        // The watcher is attached only here, so the commit button follows the
                        // reason text only once a refund amount has loaded.
                        etReason = $.id(R.id.et_reason).getEditText();
                        etReason.addTextChangedListener(textWatcher);
                        // optDouble yields NaN when "data" is missing or not numeric, and that
                        // value is what gets formatted after the "¥" sign.
                        $.id(R.id.tv_refund_price).text(CommonUtil.newStringBuilder("¥").append(StringUtils2.formatPrice(jsonObject.optDouble("data"))).toString());
                    }

                    else {
                        ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                    }
                }, new ShareRemoveErrorHandler(this));
    }

    private void initHeader() {
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("解除共享").textColor(getResources().getColor(R.color.black_88));
    }

    /**
     * Creates the dialog on first use and re-shows the same instance afterwards, so the fragment
     * holds at most one dialog object.
     */
    private void showDialog() {
        if (dialog == null)
            dialog = ActivityUtil.showDialog(getActivity());
        else dialog.show();
    }

    /**
     * Posts the removal with a fixed count of 1, the trimmed reason under the key "resorn", and
     * the share's tradeId.
     */
    private void toRemove() {
        showDialog();
        RxHttp.postJson(AppConfig.getRemoveShareUrl())
                .add("removeCount", 1)
                .add("resorn", etReason.getText().toString().trim())
                .add("tradeId", boughtShare.getTradeId())
                .tag(String.class, "ShareRemoveFragment.toRemove")
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(body -> {
                    dismiss();
                    JSONObject jsonObject = CommonUtil.logAndParseJson("ShareRemoveFragment.toRemove body:", body, body);
                    int code = jsonObject.optInt("code");

                    if (AppConfig.isShouldLogout(code)) CommonUtil.postLogoutEvent(true, EventBus.getDefault());

                    else if (code == 200) {
                        // On success the failure panel is hidden and a FinishEvent is posted on
                        // the default bus. The success screen then opens with the same BoughtShare
                        // under the key it reads back, and only after that does this activity
                        // finish.
                        $.id(R.id.cl_failed).gone();
                        EventBus.getDefault().post(new FinishEvent());
                        ActivityUtil.goFragment(ShareRemoveSuccessFragment.class, "boughtShare", boughtShare);
                        getActivity().finish();
                    }

                    else {
                        // A server-side rejection keeps the user on this screen and shows the
                        // server's message in the inline failure panel rather than in a toast.
                        $.id(R.id.cl_failed).visible();
                        $.id(R.id.tv_failed).text(jsonObject.optString("message"));
                    }
                }, new ShareRemoveSubmitErrorHandler(this));
    }

    /**
     * Called by ShareRemoveErrorHandler. It tells the user and lets a tap on the refund amount
     * request it again, since the reason field is wired only after a successful load.
     */
    public void onInitDetailError(ApiError e) {
        dismiss();
        ToastUtils.showShort(getActivity(), "获取退款金额失败，请稍后再试。");
        // The etReason check turns taps after a successful load into no-ops, while each tap before
        // that sends a new request.
        $.id(R.id.tv_refund_price).text("加载失败，点击重试").clicked(v -> {
            if (etReason == null) initDetail();
        });
        CommonUtil.logError(e, "ShareRemoveFragment.initDetail error");
    }

    /**
     * Counterpart of ShareRemoveSubmitErrorHandler, which toRemove builds with this fragment; it
     * shows a fixed message in the same inline panel that server rejections use.
     */
    public void onToRemoveError(ApiError e) {
        dismiss();
        $.id(R.id.cl_failed).visible();
        $.id(R.id.tv_failed).text("提交解除申请失败，请稍后再试。");
        Log.e("ShareRemoveFragment.toRemove error", e.getThrowable());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share comes from the activity's intent, not from fragment arguments, so whoever
        // launches this screen must put it there as "boughtShare".
        boughtShare = (BoughtShare) getActivity().getIntent().getSerializableExtra("boughtShare");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_share_remove);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is wired first, then initDetail fills the card and starts the refund-amount
        // request.
        initHeader();
        initDetail();
    }
}
