/*
 * Provides a JsTest screen that builds web page URLs by hand and passes them to ActivityUtil.go.
 * Each get...Url method joins the server base typed into et_web_server with a fixed path and,
 * through appendParams, an optional query string; the billing-rule, package-list and evaluate URLs
 * also carry JSON or order-code parameters. onViewCreated fills one preview label per URL. The
 * shared TextWatcher rebuilds every preview when any of the four inputs changes to a non-empty
 * value, and the shared click listener sends the matching URL when a row is tapped.
 */
package com.alvebex.park.fragment;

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

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.LocationManager;
import com.alvebex.park.tj.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import unnamed.ActivityUtil;
import unnamed.ToastUtils;

/**
 * Title: TestFragment
 *
 * Description: Test
 */

public class TestFragment extends BaseFragment {
    /**
     * Input fields read on every URL build; they are assigned in onViewCreated, so the URL getters
     * and both listeners depend on that having run first.
     */
    private EditText etServer;
    private EditText etBillRateId;
    private EditText etParkName;
    private EditText etOrderCode;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_test);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化view
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("JsTest");

        // etServer is looked up before the preview labels are filled, because every URL getter
        // below reads its text.
        etServer = $.id(R.id.et_web_server).getEditText();
        etServer.addTextChangedListener(textWatcher);
        $.id(R.id.rtv_enter).clicked(onClickListener);
        //查询车
        $.id(R.id.tv_car_url).text(getMyCarUrl());
        //加车
        $.id(R.id.tv_add_car_url).text(getAddCarUrl());
        //账单
        $.id(R.id.tv_invoice_url).text(getInvoiceUrl());
        //我的包月
        $.id(R.id.tv_long_url).text(getMyLongRentUrl());
        //包月套餐列表
        $.id(R.id.tv_rent_package_url).text(getLongRentPackageListUrl());
        //常见问题
        $.id(R.id.tv_faq_url).text(getFaqUrl());
        //意见反馈
        $.id(R.id.tv_feedback_url).text(getFeedBackUrl());
        //车辆管理
        $.id(R.id.rtv_car).clicked(onClickListener);
        //添加车辆
        $.id(R.id.rtv_add_car).clicked(onClickListener);
        //电子账单
        $.id(R.id.rtv_invoice).clicked(onClickListener);
        //我的包月
        $.id(R.id.rtv_long).clicked(onClickListener);
        //包月套餐列表
        $.id(R.id.rtv_rent_package).clicked(onClickListener);
        //常见问题
        $.id(R.id.rtv_faq).clicked(onClickListener);
        //意见反馈
        $.id(R.id.rtv_feedback).clicked(onClickListener);
        //计费规则
        etBillRateId = $.id(R.id.et_billRateId).getEditText();
        // Both inputs are assigned before the rule preview is built from their current text; while
        // they are empty, the preview still carries the JSON with empty strings.
        etParkName = $.id(R.id.et_parkName).getEditText();
        etBillRateId.addTextChangedListener(textWatcher);
        etParkName.addTextChangedListener(textWatcher);
        $.id(R.id.tv_rule_url).text(getBillingRuleUrl(etBillRateId.getText().toString(), etParkName.getText().toString()));
        $.id(R.id.rtv_rule).clicked(onClickListener);

        //评价
        etOrderCode = $.id(R.id.et_orderCode).getEditText();
        etOrderCode.addTextChangedListener(textWatcher);
        // With no order code typed yet, the evaluate preview ends in orderCode=.
        $.id(R.id.tv_evaluate_url).text(getEvaluateUrl(etOrderCode.getText().toString()));
        $.id(R.id.rtv_evaluate).clicked(onClickListener);
    }

    /**
     * One listener serves the back icon and every launch row, chosen by view id; rows rebuild
     * their URL at tap time, so the latest input and location are used.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_enter:

                    // The server text is sent as typed, with no path or parameters appended.
                    ActivityUtil.go(etServer.getText().toString());
                    break;
                case R.id.rtv_car:
                    ActivityUtil.go(getMyCarUrl());
                    break;
                case R.id.rtv_add_car:
                    ActivityUtil.go(getAddCarUrl());
                    break;

                case R.id.rtv_invoice:
                    ActivityUtil.go(getInvoiceUrl());
                    break;
                case R.id.rtv_long:
                    ActivityUtil.go(getMyLongRentUrl());
                    break;
                case R.id.rtv_rent_package:
                    ActivityUtil.go(getLongRentPackageListUrl());
                    break;
                case R.id.rtv_faq:
                    ActivityUtil.go(getFaqUrl());
                    break;
                case R.id.rtv_feedback:
                    ActivityUtil.go(getFeedBackUrl());
                    break;
                case R.id.rtv_rule:
                    // Whitespace-only input counts as missing and shows a toast, and return skips
                    // navigation; a non-blank value is passed on untrimmed, surrounding spaces
                    // included.
                    if (TextUtils.isEmpty(etBillRateId.getText().toString().trim())) {
                        ToastUtils.showShort(getActivity(), "输入billRateId");
                        return;
                    }
                    if (TextUtils.isEmpty(etParkName.getText().toString().trim())) {
                        ToastUtils.showShort(getActivity(), "输入arkName");
                        return;
                    }
                    ActivityUtil.go(getBillingRuleUrl(etBillRateId.getText().toString(), etParkName.getText().toString()));
                    break;
                case R.id.rtv_evaluate:
                    // Same blank check as the rule row, applied to the order code.
                    if (TextUtils.isEmpty(etOrderCode.getText().toString().trim())) {
                        ToastUtils.showShort(getActivity(), "输入orderCode");
                        return;
                    }
                    ActivityUtil.go(getEvaluateUrl(etOrderCode.getText().toString()));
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

        // Every input shares this watcher, so editing any one rebuilds all previews, not only the
        // ones it feeds; if an edit leaves the field empty, nothing is refreshed and the labels
        // keep their previous text.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                $.id(R.id.tv_car_url).text(getMyCarUrl());
                //加车
                $.id(R.id.tv_add_car_url).text(getAddCarUrl());
                //账单
                $.id(R.id.tv_invoice_url).text(getInvoiceUrl());
                //我的包月
                $.id(R.id.tv_long_url).text(getMyLongRentUrl());
                //包月套餐列表
                $.id(R.id.tv_rent_package_url).text(getLongRentPackageListUrl());
                //常见问题
                $.id(R.id.tv_faq_url).text(getFaqUrl());
                //意见反馈
                $.id(R.id.tv_feedback_url).text(getFeedBackUrl());
                $.id(R.id.tv_rule_url).text(getBillingRuleUrl(etBillRateId.getText().toString(), etParkName.getText().toString()));
                $.id(R.id.tv_evaluate_url).text(getEvaluateUrl(etOrderCode.getText().toString()));

            }
        }
    };

    /**
     * With no parameters, appendParams returns the path unchanged, e.g. server text base gives
     * base/myCar.
     */
    public String getMyCarUrl() {
        return appendParams(etServer.getText().toString() + "/myCar");
    }

    public String getAddCarUrl() {
        return appendParams(etServer.getText().toString() + "/addCar?from=orderList");
    }

    /**
     * Wraps the two values in a rules object and puts its JSON text in a params query value, e.g.
     * billRateId 7 and parkName P give
     * base/accountingRules?params={"rules":{"billRateId":"7","parkName":"P"}}.
     */
    public String getBillingRuleUrl(String billRateId, String parkName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("billRateId", billRateId);
        jsonObject.addProperty("parkName", parkName);
        JsonObject resultObject = new JsonObject();
        resultObject.add("rules", JsonParser.parseString(jsonObject.toString()));
        return appendParams(etServer.getText().toString() + "/accountingRules", "params", resultObject.toString());
    }

    public String getInvoiceUrl() {
        return appendParams(etServer.getText().toString() + "/invoice");
    }

    public String getMyLongRentUrl() {
        return appendParams(etServer.getText().toString() + "/myLongRent");
    }

    /**
     * Reads the current latitude and longitude from LocationManager on each call, so a preview
     * label shows the position at its last rebuild while a tap uses the position at tap time; both
     * values go under a location key in the params value.
     */
    public String getLongRentPackageListUrl() {
        double lat = LocationManager.getInstance().getCurrentLatitude();
        double lon = LocationManager.getInstance().getCurrentLongitude();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("latitude", lat);
        jsonObject.addProperty("longitude", lon);
        JsonObject resultObject = new JsonObject();
        resultObject.add("location", JsonParser.parseString(jsonObject.toString()));
        return appendParams(etServer.getText().toString() + "/longRentPackageList", "params", resultObject.toString());
    }

    public String getFaqUrl() {
        return appendParams(etServer.getText().toString() + "/serviceCenter");
    }

    public String getFeedBackUrl() {
        return appendParams(etServer.getText().toString() + "/feedback1");
    }

    /**
     * The order code is appended as the orderCode value, e.g. A1 gives base/evaluate?orderCode=A1.
     */
    public String getEvaluateUrl(String orderCode) {
        return appendParams(etServer.getText().toString() + "/evaluate", "orderCode", orderCode);
    }

    /**
     * Nests the logged-in user's JSON from JSecurityManager under a userInfo key and returns it as
     * text.
     */
    private String getUserInfoJsonStr() {
        String str = JSecurityManager.getCurrentLoginUser().toJSON();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("userInfo", JsonParser.parseString(str));
        return jsonObject.toString();
    }

    /**
     * Builds url?k1=v1&k2=v2 from params read as alternating key and value pairs, so an even count
     * is expected, and an empty varargs array returns url as is. Keys and values are appended as
     * their toString text, and a null value leaves just key=.
     */
    private String appendParams(String url, Object... params) {
        if (params != null && params.length > 0) {
            StringBuilder urlBuider = new StringBuilder(url);
            urlBuider.append("?");
            // Steps by two so that i points at a key and i + 1 at its value; & is added before
            // every pair except the first.
            for (int i = 0; i < params.length; i += 2) {
                if (i > 0) {
                    urlBuider.append("&");
                }
                urlBuider.append(params[i].toString());
                urlBuider.append("=");
                Object value = params[i + 1];
                if (value != null) {
                    urlBuider.append(value.toString());
                }
            }
            url = urlBuider.toString();
        }
        return url;
    }

}
