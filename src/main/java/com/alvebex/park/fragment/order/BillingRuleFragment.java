/*
 * Shows the detail of one parking billing rule. It reads the rule id and park name from the
 * hosting activity's intent, shows a progress dialog and requests the rule over HTTP, then fills
 * the header texts and four rate sections from the JSON body. A logout code posts a logout event,
 * code 200 renders the rule, and any other code shows the server's message in a toast. Failures go
 * to a BillingRuleErrorConsumer built with this fragment, and onBillRateError is the public path
 * that closes the dialog and shows a network-error toast. The dialog field is shared between the
 * request and both outcomes, so whichever finishes closes it.
 */
package com.alvebex.park.fragment.order;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidquery.AQuery;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.BillRateInfo;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.BillingRuleErrorConsumer;
import unnamed.CommonUtil;
import unnamed.JsonUtils;
import unnamed.ToastUtils;

/**
 * File: BillingRuleFragment.java
 * Description: 计费规则详情页
 */
public class BillingRuleFragment extends BaseFragment {

    /**
     * Both are filled from intent extras in onViewCreated: ruleId is sent as the billRateId query
     * value, and parkName is appended to the footer text.
     */
    private String ruleId, parkName;
    /**
     * Set when the request starts and kept so the response and error paths can close it; it stays
     * null until a request is made, which is why dismissDialog checks for null.
     */
    private Dialog dialog;

    /**
     * Only the back arrow is handled, and it finishes the whole host activity rather than popping
     * this fragment.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                getActivity().finish();
            }
        }
    };

    /**
     * Inflates one layout_rule_detail row against the LinearLayout with the given id, sets its
     * tv_detail text and appends it. Passing false for attachToRoot gives the row the parent's
     * layout params without attaching it, so addView does the attaching; repeated calls stack rows
     * in call order.
     */
    private void addSubView(int parentId, String desc) {
        LinearLayout llParent = (LinearLayout) $.id(parentId).getView();
        View item = getActivity().getLayoutInflater().inflate(R.layout.layout_rule_detail, llParent, false);
        new AQuery(item).id(R.id.tv_detail).text(desc);
        llParent.addView(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_billing_rule);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The extras come from the activity intent, not from fragment arguments, so a missing
        // extra leaves the field null.
        ruleId = getActivity().getIntent().getStringExtra("ruleId");
        parkName = getActivity().getIntent().getStringExtra("parkName");
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("计费规则");

        // Runs each time the view is created, so every new view makes a fresh request.
        tryRequestBillRateDetail(ruleId);
    }

    private void tryRequestBillRateDetail(String ruleId) {
        // The dialog is shown before the request, so each branch that follows must dismiss it.
        dialog = ActivityUtil.showDialog(getActivity());
        // GET with billRateId as a query parameter; asString yields the raw body, and
        // RxLife.toMain delivers it on the main thread tied to the activity's lifecycle, so the
        // view updates below run on the UI thread.
        RxHttp.get(AppConfig.getBillRateDetailUrl())
              .add("billRateId", ruleId)
              .tag(String.class, "BillingRuleFragment.tryRequestBillRateDetail")
              .asString()
              .to(RxLife.toMain(getActivity()))
              .subscribe(body -> {
                  CommonUtil.logDebug("BillingRuleFragment.tryRequestBillRateDetail body:", body);

                  // Dismissed before parsing, so the dialog closes whichever branch the code then
                  // takes.
                  dismissDialog();

                  JSONObject json = new JSONObject(body);
                  // optInt gives 0 when "code" is absent, which is not 200, so a body without a
                  // code falls through to the logout check and then the toast branch.
                  int code = json.optInt("code");
                  if (AppConfig.isShouldLogout(code)) {
                      CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                  } else {
                      if (code == 200) {
                          JSONObject data = json.optJSONObject("data");
                          // Defaults to 0 when absent; 0 hides the daily-cap line, while for
                          // example 30 shows it with 30 in the text.
                          int dayBillMax = data.optInt("dayBillMax", 0);
                          String billRateName = data.optString("billRateName");

                          // optString returns an empty string for a missing key, so a missing
                          // field leaves the number out of the text rather than failing.
                          $.id(R.id.tv_title1).text(CommonUtil.newStringBuilder("免费")
                                                              .append(data.optString("freeMinutes"))
                                                              .append("分钟")
                                                              .toString());
                          $.id(R.id.tv_title2)
                           .text("单日最高收费" + dayBillMax + "元")
                           .visibility(dayBillMax == 0 ? View.GONE : View.VISIBLE);

                          // Day window text is built from dayStartTime and dayEndTime; the night
                          // window below uses the two night fields the same way.
                          $.id(R.id.tv_day_title2).text(CommonUtil.newStringBuilder("上午 ")
                                                                  .append(data.optString("dayStartTime"))
                                                                  .append(" 至 下午 ")
                                                                  .append(data.optString("dayEndTime"))
                                                                  .toString());

                          $.id(R.id.tv_night_title2).text(CommonUtil.newStringBuilder("下午 ")
                                                                    .append(data.optString("nightStartTime"))
                                                                    .append(" 至 次日上午 ")
                                                                    .append(data.optString("nightEndTime"))
                                                                    .toString());

                          $.id(R.id.tv_park_name).text(CommonUtil.newStringBuilder("以上计费规则仅适用于")
                                                                 .append(parkName)
                                                                 .toString());

                          $.id(R.id.tv_bill_rate_name).text("规则名称为" + billRateName);

                          // Each entry is parsed into a BillRateInfo and placed in the first of
                          // four sections whose check it passes; an entry that passes none is
                          // skipped. If two entries fall in the same section, the tag shows the
                          // later entry's type string and rows from both are appended.
                          JSONArray billRateInfos = data.optJSONArray("billRateInfos");
                          if (billRateInfos != null) {
                              for (int i = 0; i < billRateInfos.length(); i++) {
                                  String str = billRateInfos.optString(i);
                                  BillRateInfo info = JsonUtils.parseData(str, BillRateInfo.class);
                                  if (info.isDaySmall()) {
                                      $.id(R.id.tv_day_small_tag).text(info.getBillRateTypeStr());
                                      for (String s : info.getList()) {
                                          addSubView(R.id.ll_day_small, s);
                                      }
                                  } else if (info.isDayBig()) {
                                      $.id(R.id.tv_day_big_tag).text(info.getBillRateTypeStr());
                                      for (String s : info.getList()) {
                                          addSubView(R.id.ll_day_big, s);
                                      }
                                  } else if (info.isNightSmall()) {
                                      $.id(R.id.tv_night_small_tag).text(info.getBillRateTypeStr());
                                      for (String s : info.getList()) {
                                          addSubView(R.id.ll_night_small, s);
                                      }
                                  } else if (info.isNightBig()) {
                                      $.id(R.id.tv_night_big_tag).text(info.getBillRateTypeStr());
                                      for (String s : info.getList()) {
                                          addSubView(R.id.ll_night_big, s);
                                      }
                                  }
                              }
                          }
                      } else {
                          // Reached for any code that is neither a logout code nor 200.
                          ToastUtils.showShort(getActivity(), json.optString("message"));
                      }
                  }
              }, new BillingRuleErrorConsumer(this));
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Closes the dialog, toasts a generic network error and logs the throwable held by the
     * ApiError.
     */
    public void onBillRateError(ApiError error) {
        dismissDialog();
        ToastUtils.showShort(getActivity(), "网络错误，请稍后重试");
        Log.e("BillingRuleFragment.tryRequestBillRateDetail error", error.getThrowable());
    }
}
