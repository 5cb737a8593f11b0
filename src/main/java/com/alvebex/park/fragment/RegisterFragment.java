/*
 * Runs the sign-up screen, which takes a phone number, a verification code and a password, and
 * keeps the register button enabled only while all three fields pass their checks. Requesting a
 * code checks the number, shows the shared progress dialog and hands the number to
 * JSecurityManager. An OperationResultEvent2 on the main thread then dismisses the dialog and,
 * only on success, starts the countdown on the get-code text. Registering needs the policy
 * checkbox ticked or the policy dialog confirmed. It then posts a form and handles the reply: code
 * 200 starts auto-login and closes the activity, a logout code posts a logout event, and anything
 * else shows the server message.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundImageView;
import com.kproduce.roundcorners.RoundTextView;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.CountdownTextTimer;
import unnamed.OperationResultEvent2;
import unnamed.RegisterErrorHandler;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

/**
 * 注册的Fragment
 */
public class RegisterFragment extends BaseFragment {
    private ImageView ivClear; // 删除图标
    private TextView tvGetCode; // “获取验证码”
    private EditText etMobile, etCode, etPsd; // 手机号、验证码、密码输入框
    private ToggleButton tbEyes; // 切换密码可见
    private RoundImageView rivCheck; // 复选框图标
    private TextView tvPolicy; // 查看隐私政策
    private RoundTextView rtvRegister; // 注册按钮
    /**
     * Created fresh in onViewCreated for each view, started only after a successful code event,
     * and cancelled and set to null by clearTimer when the view is destroyed.
     */
    private CountdownTextTimer countDownTimer;
    /**
     * isEnable is recomputed on every edit of the three fields. isChecked starts false, so the
     * first register tap shows the policy confirmation unless the checkbox was toggled first.
     */
    private boolean isEnable, isChecked;
    /**
     * Created lazily by showDialog and then reused by both the code request and the register
     * request; dismissDialog does nothing while it is still null.
     */
    private Dialog dialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationResultEvent2 event) { // event 是请求验证码后，通知的服务器返回值对象
        // Dismissed before the result is checked, so the dialog shown for the code request closes
        // whether sending succeeded or failed.
        dismissDialog();
        if ( event.isSuccess() ) {
            ToastUtils.showShort(getActivity(), "验证码发送成功");
            etCode.requestFocus();
        } else {
            ToastUtils.showShort(getActivity(), event.getMessage());
            // Returning here keeps the countdown from starting after a failed send.
            return;
        }
        countDownTimer.start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_register);
    }

    /**
     * 注册按钮点击事件
     */
    private void checkPolicy() {
        // 是否同意隐私协议
        if (isChecked) {
            // A ticked checkbox skips the confirmation dialog and registers straight away.
            doRegister();
        } else { // 显示隐私协议确认框
            // Confirming with rtv_ensure registers but leaves isChecked false, so the next
            // register tap shows this dialog again; tapping ll_policy only opens the policy page.
            ActivityUtil.policyConfirm(getActivity(), "《隐私政策》", new View.OnClickListener() {//隐私政策
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.ll_policy: { // 查看隐私协议详情
                            ActivityUtil.go(AppConfig.getPrivacyPolicyUrl());
                        } break;
                        case R.id.rtv_ensure: {
                            doRegister();
                        } break;
                    }
                }
            });
        }
    }

    private void clearTimer() {
        // The null check and the reset to null make repeated calls harmless.
        if ( null!=countDownTimer ) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void dismissDialog() {
        if ( null!=dialog ) {
            // The dialog is dismissed but kept, so showDialog can show the same instance again.
            dialog.dismiss();
        }
    }

    /**
     * 注册请求
     */
    private void doRegister() {
        ActivityUtil.hideInputMethod(etMobile); // 隐藏输入法
        showDialog();
        // The password and phone number are trimmed before sending, but the verification code is
        // sent as typed.
        RxHttp.postForm(AppConfig.getRegisterUrl())
            .add("passWord", etPsd.getText().toString().trim())
            .add("phoneNum", etMobile.getText().toString().trim())
            .add("verificationCode", etCode.getText().toString())
            .tag(String.class, "RegisterFragment.doRegister")
            .asString()
            .to(RxLife.to(getActivity()))
            .subscribe(body -> {
                CommonUtil.logDebug("RegisterFragment.doRegister body:", body);
                // The dialog is dismissed before parsing, so it closes even when the reply carries
                // an error code.
                dismissDialog();
                JSONObject jsonObject = new JSONObject(body);
                // optInt returns 0 when "code" is missing, so such a reply falls through to the
                // message toast unless isShouldLogout(0) holds.
                int code = jsonObject.optInt("code");
                // The logout check comes before the 200 check, so a logout code never counts as a
                // successful sign-up.
                if (AppConfig.isShouldLogout(code)) {
                    CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                } else if ( 200==code ) {
                    ToastUtils.showShort(getActivity(), "注册成功，稍后为您自动登录");
                    // Auto-login gets the same trimmed phone number and password that were just
                    // sent.
                    ActivityUtil.goAutoLogin(CommonUtil.getTrimmedText(etMobile), etPsd.getText().toString().trim());
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                }
            }, new RegisterErrorHandler(this));
    }

    /**
     * One listener serves every clickable view and branches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back: {//返回按钮
                    getActivity().finish();
                } break;
                case R.id.iv_mobile_clear: {//清空手机号
                    $.id(etMobile).text("");
                    $.id(ivClear).gone();
                } break;
                case R.id.tv_get_code: {//获取验证码
                    // The number is checked before the dialog is shown, so an invalid number only
                    // shows a toast.
                    if (StringUtils2.isValidMobile(etMobile.getText().toString())) {
                        showDialog();
                        // On this path only onEvent dismisses the dialog shown above.
                        JSecurityManager.getInstance().tryRequestIdentityCode(etMobile.getText().toString()); // 请求服务器并处理
                    } else {
                        ToastUtils.showShort(getActivity(), "请输入正确的手机号");
                    }
                } break;
                case R.id.tv_policy: {//查看隐私协议
                    ActivityUtil.go(AppConfig.getPrivacyPolicyUrl());
                } break;
                case R.id.riv_check: { //check 的选中与非
                    // The flag and the checkbox icon always change together, so the icon shows
                    // whether registration will skip the policy dialog.
                    if (isChecked) {
                        isChecked = false;
                        $.id(rivCheck).image(R.mipmap.icon_check_default);
                    } else {
                        isChecked = true;
                        $.id(rivCheck).image(R.mipmap.icon_check_checked);
                    }
                } break;
                case R.id.rtv_register: { //注册事件
                    checkPolicy();
                } break;

            }
        }
    };

    /**
     * Reuses the existing dialog if there is one; otherwise it creates one and keeps the instance
     * ActivityUtil returns.
     */
    private void showDialog() {
        if ( null!=dialog ) {
            dialog.show();
        } else {
            dialog = ActivityUtil.showDialog(getActivity());
        }
    }

    public void onRegisterFailed(ApiError throwable) {
        dismissDialog();
        CommonUtil.logError(throwable, "RegisterFragment.doRegister error");

    }

    private void initHeader() {
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("注册");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so that onEvent receives code-request results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancels and drops the countdown so it stops updating the text view of a destroyed
        // layout.
        clearTimer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader(); // 标题
        //输入框，设置文本变化监听，设置文本的可见性
        etMobile = $.id(R.id.et_mobile).getEditText();
        // The same watcher is added to all three fields, so an edit to any of them re-runs the
        // enable check.
        etMobile.addTextChangedListener(textWatcher);
        etCode = $.id(R.id.et_code).getEditText();
        etCode.addTextChangedListener(textWatcher);
        etPsd = $.id(R.id.et_psd).getEditText();
        etPsd.addTextChangedListener(textWatcher);
        tbEyes = (ToggleButton)$.id(R.id.tb_eyes).getView();
        tbEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Here isChecked is the toggle's own state, which shadows the field of the same
                // name; checked shows the password as plain text.
                if ( isChecked ) {
                    etPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moving the selection to the text length puts the cursor back at the end after
                // the transformation is swapped.
                etPsd.setSelection(etPsd.getText().toString().length());
            }
        });
        ivClear = $.id(R.id.iv_mobile_clear).getImageView();
        $.id(ivClear).clicked(onClickListener);

        // 获取验证码按钮及倒计时
        tvGetCode = $.id(R.id.tv_get_code).getTextView();
        $.id(tvGetCode).clicked(onClickListener);
        // Started only from onEvent after a successful send.
        countDownTimer = new CountdownTextTimer(tvGetCode, 60000, 1000);
        // 初始化 接受按钮
        rivCheck = (RoundImageView) $.id(R.id.riv_check).getImageView();
        $.id(rivCheck).clicked(onClickListener);
        tvPolicy = $.id(R.id.tv_policy).getTextView(); // 查看协议
        $.id(tvPolicy).clicked(onClickListener);
        // 初始化注册事件
        rtvRegister = (RoundTextView) $.id(R.id.rtv_register).getView();
        $.id(rtvRegister).clicked(onClickListener);
    }

    /**
     * 文本变化监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is shown only while the mobile field holds text.
            if ( etMobile.getText().toString().length()>0 ) {
                $.id(ivClear).visible();
            } else {
                $.id(ivClear).gone();
            }
            //注册按钮的可用性判定
            isEnable = StringUtils2.isValidMobile(etMobile.getText().toString()) && etCode.length()==6 && etPsd.length()>0;
            $.id(rtvRegister).enabled(isEnable);
        }
    };
}
