/*
 * Login screen with two modes in one layout: group1 takes a mobile number plus an SMS code, and
 * group2 takes a mobile number plus a password. The two hint tabs switch between them, and the
 * active tab is shown by a larger, bold font. One shared TextWatcher keeps the clear icons and the
 * login button in step with the input, and doLogin chooses the URL and form fields by which group
 * is visible. Code requests and login results come back as EventBus events, so the activity
 * registers in onCreate and unregisters in onDestroy. An intent carrying both "mobile" and "psd"
 * switches to password mode and logs in at once.
 */
package com.alvebex.park.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Group;

import com.androidquery.AQuery;
import com.alvebex.core.CoreApp;
import com.alvebex.park.fragment.ForgetPsdFragment;
import com.alvebex.park.fragment.RegisterFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundImageView;
import com.kproduce.roundcorners.RoundTextView;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.CountdownTextTimer;
import unnamed.LoginClickListener;
import unnamed.LoginErrorHandler;
import unnamed.LoginResultConsumer;
import unnamed.OperationResultEvent2;
import unnamed.StringUtils2;
import unnamed.ToastUtils;
import unnamed.UserEvent;

public class LoginActivity extends AppBaseActivity {
    public RoundTextView loginButton;
    public RoundImageView checkImage;
    public TextView getCodeView;
    public TextView loginHint1;
    public TextView loginHint2;
    public TextView policyView;
    public TextView forgetView;
    public TextView registerView;
    public EditText mobile1Edit;
    public EditText psd1Edit;
    public EditText mobile2Edit;
    public EditText psd2Edit;
    public ImageView clearMobile1;
    public ImageView clearMobile2;
    public ToggleButton eyesToggle;
    public Group group1;
    public Group group2;

    public AQuery aQuery;
    /**
     * Whether the privacy checkbox is ticked. The login button calls doLogin only when this is
     * true; otherwise it shows the policy confirmation dialog.
     */
    public boolean agreed;

    /**
     * Filled only from the intent extras in onCreate. doLogin reads the edit fields instead, and
     * its local mobile variable shadows this field.
     */
    public String mobile;

    public String password;

    /**
     * Created on first use by either a code request or a login, then reused with show();
     * dismissDialog closes it when a result event arrives.
     */
    public Dialog loadingDialog;

    /**
     * Counts down on getCodeView over 60000 ms in 1000 ms ticks, so 60 ticks. It starts only after
     * a code is sent successfully, and onDestroy cancels it and sets it to null.
     */
    public CountdownTextTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setAccessControl(false);
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        // Registered before any request can be sent, so both onEvent handlers can receive results.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login);
        UltimateBarX.statusBarOnly(this).fitWindow(true).light(true).apply();
        aQuery = new AQuery(this);

        loginHint1 = aQuery.id(R.id.tv_login_hint1).getTextView();
        loginHint2 = aQuery.id(R.id.tv_login_hint2).getTextView();
        aQuery.id(loginHint1).clicked(clickListener);
        aQuery.id(loginHint2).clicked(clickListener);
        mobile1Edit = aQuery.id(R.id.et_mobile1).getEditText();
        // All four fields share one watcher, and it re-checks every field on any change.
        mobile1Edit.addTextChangedListener(textWatcher);
        psd1Edit = aQuery.id(R.id.et_psd1).getEditText();
        psd1Edit.addTextChangedListener(textWatcher);
        mobile2Edit = aQuery.id(R.id.et_mobile2).getEditText();
        mobile2Edit.addTextChangedListener(textWatcher);
        psd2Edit = aQuery.id(R.id.et_psd2).getEditText();
        psd2Edit.addTextChangedListener(textWatcher);
        eyesToggle = (ToggleButton) aQuery.id(R.id.tb_eyes).getView();
        eyesToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    psd2Edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    psd2Edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // After the transformation switch, the caret is put back at the end of the text.
                psd2Edit.setSelection(psd2Edit.getText().toString().length());
            }
        });
        clearMobile1 = aQuery.id(R.id.iv_mobile_clear1).getImageView();
        clearMobile2 = aQuery.id(R.id.iv_mobile_clear2).getImageView();
        aQuery.id(clearMobile1).clicked(clickListener);
        aQuery.id(clearMobile2).clicked(clickListener);

        getCodeView = aQuery.id(R.id.tv_get_code).getTextView();
        aQuery.id(getCodeView).clicked(clickListener);
        countDownTimer = new CountdownTextTimer(getCodeView, 60000, 1000);

        forgetView = aQuery.id(R.id.tv_forget).getTextView();
        aQuery.id(forgetView).clicked(clickListener);

        checkImage = (RoundImageView) aQuery.id(R.id.riv_check).getImageView();
        aQuery.id(checkImage).clicked(clickListener);
        policyView = aQuery.id(R.id.tv_policy).getTextView();
        aQuery.id(policyView).clicked(clickListener);
        loginButton = (RoundTextView)aQuery.id(R.id.rtv_login).getView();
        aQuery.id(loginButton).clicked(clickListener);

        registerView = aQuery.id(R.id.tv_register).getTextView();
        aQuery.id(registerView).clicked(clickListener);

        group1 = (Group)aQuery.id(R.id.group1).getView();
        group2 = (Group)aQuery.id(R.id.group2).getView();

        // In dev mode the password tab is selected and filled, the policy is marked agreed, and
        // the button is enabled. This is the same state the intent branch below sets up, but no
        // login starts.
        if (AppConfig.isDevMode()) {  //自动填入账号和密码
            aQuery.id(mobile2Edit).text("13000000000");
            aQuery.id(psd2Edit).text("123456");
            aQuery.id(loginHint1).textSize(16).typeface(Typeface.DEFAULT);
            aQuery.id(loginHint2).textSize(24).typeface(Typeface.DEFAULT_BOLD);
            aQuery.id(group1).gone();
            aQuery.id(group2).visible();
            aQuery.id(checkImage).image(R.mipmap.icon_check_checked);
            agreed = true;
            aQuery.id(loginButton).enabled(true);
        }

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        password = intent.getStringExtra("psd");
        // Both extras must be non-empty. agreed is set to true just above, so login starts right
        // away.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
            aQuery.id(mobile2Edit).text(mobile);
            aQuery.id(psd2Edit).text(password);
            aQuery.id(loginHint1).textSize(16).typeface(Typeface.DEFAULT);
            aQuery.id(loginHint2).textSize(24).typeface(Typeface.DEFAULT_BOLD);
            aQuery.id(group1).gone();
            aQuery.id(group2).visible();
            aQuery.id(checkImage).image(R.mipmap.icon_check_checked);
            agreed = true;
            aQuery.id(loginButton).enabled(true);
            if (agreed) {
                this.doLogin();
            } else {
                ActivityUtil.policyConfirm(this, "《隐私政策》", new LoginClickListener(this));
            }
        }

    }

    /**
     * One listener for every clickable view, dispatching on the view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_login_hint1: {
                    aQuery.id(loginHint1).textSize(24).typeface(Typeface.DEFAULT_BOLD);
                    aQuery.id(loginHint2).textSize(16).typeface(Typeface.DEFAULT);
                    aQuery.id(group1).visible();
                    aQuery.id(group2).gone();
                } break;
                case R.id.tv_login_hint2: {
                    aQuery.id(loginHint1).textSize(16).typeface(Typeface.DEFAULT);
                    aQuery.id(loginHint2).textSize(24).typeface(Typeface.DEFAULT_BOLD);
                    aQuery.id(group1).gone();
                    aQuery.id(group2).visible();
                    // Moving to the password tab carries over a non-empty trimmed mobile number
                    // from the code tab; moving back copies nothing.
                    if (!TextUtils.isEmpty(mobile1Edit.getText().toString().trim())) {
                        aQuery.id(mobile2Edit).text(mobile1Edit.getText().toString().trim());
                    }
                } break;
                // Clearing the mobile number also clears that mode's code or password. Setting the
                // text fires the shared watcher, which re-checks the button state.
                case R.id.iv_mobile_clear1: {
                    aQuery.id(mobile1Edit).text("");
                    aQuery.id(psd1Edit).text("");
                    mobile1Edit.requestFocus();
                    aQuery.id(clearMobile1).gone();
                } break;
                case R.id.iv_mobile_clear2: {
                    aQuery.id(mobile2Edit).text("");
                    aQuery.id(psd2Edit).text("");
                    mobile2Edit.requestFocus();
                    aQuery.id(clearMobile2).gone();
                } break;
                case R.id.riv_check: {
                    if (agreed) {
                        agreed = false;
                        aQuery.id(checkImage).image(R.mipmap.icon_check_default);
                    } else {
                        agreed = true;
                        aQuery.id(checkImage).image(R.mipmap.icon_check_checked);
                    }
                } break;
                case R.id.tv_get_code: { //获取验证码
                    // The outcome comes back later as an OperationResultEvent2, which closes the
                    // dialog and starts the countdown on success.
                    if (!StringUtils2.isValidMobile(mobile1Edit.getText().toString())) {
                        ToastUtils.showShort(LoginActivity.this, "请输入正确的手机号");
                        return;
                    }
                    if (loadingDialog == null) {
                        loadingDialog = ActivityUtil.showDialog(LoginActivity.this);
                    } else {
                        loadingDialog.show();
                    }
                    JSecurityManager.getInstance().tryRequestIdentityCode(mobile1Edit.getText().toString().trim());
                } break;
                case R.id.tv_forget: {  //启动忘记密码界面
                    ActivityUtil.goFragment(ForgetPsdFragment.class);
                } break;
                case R.id.rtv_login: { // 登录
                    if (agreed) {
                        doLogin();
                    } else {
                        // The confirmation dialog is given a LoginClickListener tied to this
                        // activity.
                        ActivityUtil.policyConfirm(LoginActivity.this, "《隐私政策》", new LoginClickListener(LoginActivity.this));
                    }
                } break;
                case R.id.tv_policy: { //查看隐私政策
                    ActivityUtil.go(AppConfig.getPrivacyPolicyUrl());
                } break;
                case R.id.tv_register:{  //注册
                    ActivityUtil.goFragment(RegisterFragment.class);
                } break;
            }
        }
    };

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    public  TextWatcher textWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each clear icon shows only while its own mobile field has text.
            if (mobile1Edit.getText().toString().length() > 0) {
                aQuery.id(clearMobile1).visible();
            } else {
                aQuery.id(clearMobile1).gone();
            }
            if (mobile2Edit.getText().toString().length() > 0) {
                aQuery.id(clearMobile2).visible();
            } else {
                aQuery.id(clearMobile2).gone();
            }
            // In code mode, login needs a valid mobile and a code of exactly 6 characters, so
            // "12345" leaves the button disabled and "123456" enables it. In password mode, any
            // non-empty password is enough.
            if (group1.getVisibility() == View.VISIBLE) {
                if (StringUtils2.isValidMobile(mobile1Edit.getText().toString()) && psd1Edit.length() == 6) {
                    aQuery.id(loginButton).enabled(true);
                } else {
                    aQuery.id(loginButton).enabled(false);
                }
            } else {
                if (StringUtils2.isValidMobile(mobile2Edit.getText().toString()) && psd2Edit.length() > 0) {
                    aQuery.id(loginButton).enabled(true);
                } else {
                    aQuery.id(loginButton).enabled(false);
                }
            }
        }
    };

    public final void doLogin() {
        if (loadingDialog == null) {
            loadingDialog = ActivityUtil.showDialog(this);
        } else {
            loadingDialog.show();
        }

        // The request is a password login only when group1 is gone and group2 is visible; any
        // other combination falls back to code login.
        boolean isPasswordLogin = group1.getVisibility() == View.GONE && group2.getVisibility() == View.VISIBLE;

        String url = AppConfig.getIdentityCodeLoginUrl();
        String mobile = CommonUtil.getTrimmedText(mobile1Edit);
        String psd = CommonUtil.getTrimmedText(psd1Edit);
        if(isPasswordLogin) {
            url = AppConfig.getPsdLoginUrl();
            mobile = CommonUtil.getTrimmedText(mobile2Edit);
            psd = CommonUtil.getTrimmedText(psd2Edit);
        }
        // The same psd value is sent either as identityCode or as passWord, and the boolean third
        // argument decides which field goes in. RxLife ties the subscription to this activity's
        // lifecycle. LoginResultConsumer is told which mode was used.
        RxHttp.postForm(url)
                //手机号
                .add("phoneNum", mobile)
                //验证码，验证码登录使用
                .add("identityCode", psd, !isPasswordLogin)
                //密码，登录使用
                .add("passWord", psd, isPasswordLogin)
                .tag(String.class, "LoginActivity.doLogin")
                .asString()
                .to(RxLife.to(this))
                .subscribe(new LoginResultConsumer(this, isPasswordLogin), new LoginErrorHandler(this));
    }

    /**
     * Handles the result of tryRequestIdentityCode. On success it focuses the code field, toggles
     * the soft keyboard after a 300 ms delay, and starts the countdown. On failure it shows the
     * server message and returns before the timer starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationResultEvent2 event){
        dismissDialog();
        if (event.isSuccess()) {
            ToastUtils.showShort(this, "验证码发送成功");
            psd1Edit.requestFocus();
            CoreApp.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    ActivityUtil.toggleInputMethod();
                }
            }, 300);
        } else {
            ToastUtils.showShort(this, event.getMessage());
            return;
        }
        countDownTimer.start();
    }

    /**
     * Reacts to every UserEvent without checking its contents: it opens MainActivity and closes
     * the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent event){
        dismissDialog();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public final void dismissDialog() {
        // The dialog exists only after a first request, and an event may arrive before any request
        // has been made.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity. Cancelling the timer
        // stops further ticks on the view.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
