/*
 * Lets the signed-in user reset their password with a verification code. Tapping get-code shows a
 * progress dialog and asks JSecurityManager to send a code to the current user's phone number. The
 * reply arrives later as an OperationResultEvent2 on the main thread; that handler closes the
 * dialog and, on success, starts a 60-second countdown on the get-code view. A text watcher
 * enables the confirm button once the code has 6 characters and both password fields are
 * non-empty. Confirming checks that the passwords match, posts a form with password, phone number
 * and code, and on a 200 reply posts a logout event and finishes the activity.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.CoreApp;
import com.alvebex.core.event.UserLogoutEvent;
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
import rxhttp.wrapper.param.RxHttpFormParam;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.CountdownTextTimer;
import unnamed.OperationResultEvent2;
import unnamed.ModifyPsdErrorConsumer;
import unnamed.ToastUtils;

public class ModifyPsdFragment extends BaseFragment {

    private ToggleButton tbEyes;
    private ToggleButton tbEyesEnsure;
    private EditText etCode;
    private EditText etPsd;
    private EditText etPsdEnsure;
    private TextView tvGetCode;
    private RoundTextView rtvModify;
    /**
     * Built in onViewCreated with a 60 s span and 1 s ticks; clearTimer cancels it and sets it to
     * null when the view is destroyed.
     */
    private CountdownTextTimer countDownTimer;

    /**
     * Created on the first showDialog call and reused after that; both the get-code request and
     * the modify request show and dismiss this same instance.
     */
    private Dialog dialog;

    /**
     * Written only by the text watcher; it holds the last enabled state that was pushed to the
     * confirm button.
     */
    private boolean isEnable;

    /**
     * One handler serves the back, get-code and confirm views and chooses the action by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.tv_get_code:
                    // The dialog opened here is closed in onEvent(OperationResultEvent2), which also
                    // starts the countdown on the get-code view.
                    showDialog();
                    JSecurityManager.getInstance()
                            .tryRequestIdentityCode(JSecurityManager.getCurrentLoginUser().getPhoneNum());
                    break;
                case R.id.rtv_ensure:
                    doModify();
                    break;
            }
        }
    };

    /**
     * The password check runs before any network work, so a mismatch costs only a toast. The code
     * field is sent as typed, while both password values are trimmed.
     */
    private void doModify() {
        ActivityUtil.hideInputMethod(etCode);

        // Both sides are trimmed, so "abc " and "abc" are treated as equal.
        if (!CommonUtil.getTrimmedText(etPsd)
                .equals(etPsdEnsure.getText()
                        .toString()
                        .trim())) {
            ToastUtils.showShort(getActivity(), "两次输入密码不一致");
            return;
        }
        showDialog();
        RxHttpFormParam rxHttpFormParam = RxHttp.postForm(AppConfig.getForgetPsdUrl());
        // The request is tied to the activity's lifecycle through RxLife. Failures go to a
        // ModifyPsdErrorConsumer that is built with this fragment.
        rxHttpFormParam
                .add("passWord", etPsd.getText()
                        .toString()
                        .trim())
                .add("phoneNum", JSecurityManager.getCurrentLoginUser()
                        .getPhoneNum())
                .add("identityCode", etCode.getText()
                        .toString())
                .tag(String.class, "ModifyPsdFragment.doModify")
                .asString()
                .to(RxLife.to(getActivity()))
                .subscribe(body -> {
                    CommonUtil.logDebug("ModifyPsdFragment.doModify body:", body);
                    dismissDialog();
                    JSONObject object = new JSONObject(body);
                    // optInt yields 0 when "code" is missing. That falls to the last branch unless
                    // isShouldLogout(0) holds.
                    int code = object.optInt("code");
                    // Logout-type codes are tested before 200, so a code matched by isShouldLogout
                    // takes that path first.
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        ToastUtils.showShort(getActivity(), "修改成功，请重新登陆");
                        // After a successful reset, the user is logged out and the screen closes,
                        // so they must sign in again with the new password, as the toast says.
                        EventBus.getDefault()
                                .post(new UserLogoutEvent(true));
                        getActivity().finish();
                    } else {
                        // Any other code shows the server's "message" field as a toast.
                        ToastUtils.showShort(getActivity(), object.optString("message"));
                    }
                }, new ModifyPsdErrorConsumer(this));
    }

    /**
     * Error path for the modify request. It closes the progress dialog and logs the ApiError but
     * shows no toast.
     */
    public void onRequestError(ApiError apiError) {
        dismissDialog();
        CommonUtil.logError(apiError, "ModifyPsdFragment.doModify error");
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Lengths are taken from the raw text, so a field holding only spaces counts as
            // filled. For example, code "123456" with passwords "a" and "b" enables the button;
            // the mismatch is caught later in doModify.
            isEnable = etCode.length() == 6 && etPsd.length() > 0 && etPsdEnsure.length() > 0;
            $.id(rtvModify)
                    .enabled(isEnable);
        }
    };

    /**
     * Does nothing before the first showDialog has created a dialog.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initHeader() {
        $.id(R.id.iv_back)
                .clicked(onClickListener);
        $.id(R.id.tv_title)
                .text("重置密码");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed here so OperationResultEvent2 reaches onEvent.
        EventBus.getDefault()
                .register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_modify_psd);
    }

    /**
     * The subscriber registered in onCreate is removed here, and the countdown is cancelled along
     * with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault()
                .unregister(this);
        clearTimer();
    }

    /**
     * Runs on the main thread for the get-code result. On failure it shows the message and returns
     * before the countdown, so the user can ask again straight away. On success it focuses the
     * code field and toggles the soft keyboard 300 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationResultEvent2 event) {
        dismissDialog();
        if (event.isSuccess()) {
            ToastUtils.showShort(getActivity(), "验证码发送成功");
            etCode.requestFocus();
            CoreApp.getInstance()
                    .runOnUiTread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityUtil.toggleInputMethod();
                        }
                    }, 300L);
        } else {
            ToastUtils.showShort(getActivity(), event.getMessage());
            return;
        }
        // Reached only on success, because the failure branch returns first.
        countDownTimer.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader();

        // All three fields share one watcher, so an edit in any of them re-evaluates whether the
        // confirm button is enabled.
        etCode = $.id(R.id.et_code)
                .getEditText();
        etCode.addTextChangedListener(textWatcher);
        etPsd = $.id(R.id.et_psd)
                .getEditText();
        etPsd.addTextChangedListener(textWatcher);
        etPsdEnsure = $.id(R.id.et_psd_ensure)
                .getEditText();
        etPsdEnsure.addTextChangedListener(textWatcher);

        tbEyes = (ToggleButton) $.id(R.id.tb_eyes)
                .getView();
        tbEyesEnsure = (ToggleButton) $.id(R.id.tb_eyes_ensure)
                .getView();
        // Checked shows the password as plain text and unchecked masks it. After the switch, focus
        // and the cursor are put at the end of the text.
        tbEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPsd.requestFocus();
                etPsd.setSelection(etPsd.getText()
                        .toString()
                        .length());
            }
        });
        // Same show/mask toggle as above, applied to the confirm field.
        tbEyesEnsure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPsdEnsure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPsdEnsure.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPsdEnsure.requestFocus();
                etPsdEnsure.setSelection(etPsdEnsure.getText()
                        .toString()
                        .length());
            }
        });

        tvGetCode = $.id(R.id.tv_get_code)
                .getTextView();
        $.id(tvGetCode)
                .clicked(onClickListener);
        // 60 * 1000 ms total with 1000 ms ticks gives 60 ticks before the view is usable again.
        countDownTimer = new CountdownTextTimer(tvGetCode, 60 * 1000L, 1000L);

        rtvModify = (RoundTextView) $.id(R.id.rtv_ensure)
                .getView();
        $.id(rtvModify)
                .clicked(onClickListener);
    }

    /**
     * The null check lets this run more than once; clearing the field drops the timer reference.
     */
    private void clearTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The first call takes the dialog returned by ActivityUtil.showDialog; later calls show the
     * same instance again.
     */
    private void showDialog() {
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = ActivityUtil.showDialog(getActivity());
        }
    }
}
