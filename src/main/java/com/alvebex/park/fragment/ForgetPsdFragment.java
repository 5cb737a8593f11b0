/*
 * Resets a forgotten password. The user enters a mobile number, requests a code, types the
 * six-character code and a new password, then submits. One TextWatcher on all three fields enables
 * the submit button only when every field is valid. onEvent handles OperationResultEvent2 from the
 * default EventBus, registered in onCreate and unregistered in onDestroyView, and starts the 60000
 * countdown only after a successful send. On code 200, submitting hands the number and password to
 * auto-login and finishes the activity.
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

import com.alvebex.core.CoreApp;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;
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
import unnamed.ForgetPsdErrorHandler;
import unnamed.OperationResultEvent2;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

public class ForgetPsdFragment extends BaseFragment {

    private EditText etMobile;
    private EditText etCode;
    private ImageView ivClear;
    private TextView tvGetCode;
    private CountdownTextTimer countDownTimer;
    private EditText etPsd;
    private ToggleButton tbEyes;
    private RoundTextView rtvModify;
    private boolean isEnable;
    private Dialog dialog;
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                // This clears both the number and the code, puts focus back on the number and
                // hides the clear icon.
                case R.id.iv_mobile_clear:
                    $.id(etMobile).text("");
                    $.id(etCode).text("");
                    etMobile.requestFocus();
                    $.id(ivClear).gone();
                    break;
                case R.id.tv_get_code:
                    // An invalid number returns before the dialog is shown, so the user sees only
                    // a toast and no request is made.
                    if (!StringUtils2.isValidMobile(etMobile.getText().toString())) {
                        ToastUtils.showShort(getActivity(), "请输入正确的手机号");
                        return;
                    }
                    // 获取验证码
                    showDialog();
                    JSecurityManager.getInstance().tryRequestIdentityCode(etMobile.getText().toString());
                    break;
                case R.id.rtv_register:
                    doModify();
                    break;
                default:
                    break;
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is visible whenever the mobile field holds at least one character.
            String inputName = etMobile.getText().toString();
            if (inputName.length() > 0) {
                $.id(ivClear).visible();
            } else {
                $.id(ivClear).gone();
            }
            // The button is enabled only when the mobile passes isValidMobile, the code is exactly
            // 6 characters and the password is non-empty. For example, a 5-character code keeps it
            // disabled whatever the other fields hold. A change to any field re-checks all three.
            isEnable = StringUtils2.isValidMobile(etMobile.getText().toString()) && etCode.length() == 6
                    && etPsd.length() > 0;
            $.id(rtvModify).enabled(isEnable);
        }
    };

    private void doModify() {
        ActivityUtil.hideInputMethod(etMobile);
        showDialog();
        // The password and phone are trimmed while the code is sent as typed. RxLife.to ties the
        // subscription to the activity's lifecycle.
        RxHttp.postForm(AppConfig.getForgetPsdUrl())
                .add("passWord", etPsd.getText().toString().trim())
                .add("phoneNum", etMobile.getText().toString().trim())
                .add("identityCode", etCode.getText().toString())
                .tag(String.class, "ForgetPsdFragment.doModify")
                .asString()
                .to(RxLife.to(getActivity()))
                .subscribe(body -> {
                    CommonUtil.logDebug("ForgetPsdFragment.doModify body:", body);
                    dismissDialog();
                    // A body that is not JSON throws here, and RxJava routes the exception to the
                    // ForgetPsdErrorHandler given as the second subscriber.
                    JSONObject json = new JSONObject(body);
                    int code = json.optInt("code");
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        ToastUtils.showShort(getActivity(), "修改成功，稍后为您自动登录");
                        // Auto-login receives the same trimmed number and password that were just
                        // sent.
                        ActivityUtil.goAutoLogin(CommonUtil.getTrimmedText(etMobile), etPsd.getText().toString().trim());
                        getActivity().finish();
                    } else {
                        ToastUtils.showShort(getActivity(), json.optString("message"));
                    }
                }, new ForgetPsdErrorHandler(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_forget_psd);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader();

        etMobile = $.id(R.id.et_mobile).getEditText();
        // All three fields share textWatcher, so editing any of them re-runs the enabling check.
        etMobile.addTextChangedListener(textWatcher);
        etCode = $.id(R.id.et_code).getEditText();
        etCode.addTextChangedListener(textWatcher);
        etPsd = $.id(R.id.et_psd).getEditText();
        etPsd.addTextChangedListener(textWatcher);
        tbEyes = (ToggleButton) $.id(R.id.tb_eyes).getView();
        tbEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the password shows as plain text. When unchecked, it is masked.
                if (isChecked) {
                    etPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // 切换后将光标移到末尾
                etPsd.setSelection(etPsd.getText().toString().length());
            }
        });
        ivClear = $.id(R.id.iv_mobile_clear).clicked(onClickListener).getImageView();
        tvGetCode = $.id(R.id.tv_get_code).clicked(onClickListener).getTextView();
        // The timer is created here but not started. onEvent starts it after a successful send.
        countDownTimer = new CountdownTextTimer(tvGetCode, 60000, 1000);
        rtvModify = (RoundTextView) $.id(R.id.rtv_register).clicked(onClickListener).getView();
    }

    private void initHeader() {
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("忘记密码");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        clearTimer();
    }

    private void clearTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Main thread because it updates views. The countdown starts after a successful send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationResultEvent2 event) {
        // The dialog is dismissed before branching, so it closes whether or not the send
        // succeeded.
        dismissDialog();
        if (event.isSuccess()) {
            ToastUtils.showShort(getActivity(), "验证码发送成功");
            etCode.requestFocus();
            CoreApp.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    ActivityUtil.toggleInputMethod();
                }
            }, 300);
        } else {
            ToastUtils.showShort(getActivity(), event.getMessage());
            // On failure the method returns early, so the countdown does not start.
            return;
        }

        countDownTimer.start();
    }

    /**
     * The dialog is created on first use and the same instance is re-shown after that.
     */
    private void showDialog() {
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = ActivityUtil.showDialog(getActivity());
        }
    }

    /**
     * Closes the progress dialog and logs the failure under the doModify tag. It is public so that
     * ForgetPsdErrorHandler, which is built with this fragment, can reach it.
     */
    public void onModifyPsdError(ApiError error) {
        dismissDialog();
        CommonUtil.logError(error, "ForgetPsdFragment.doModify error");
    }

}
