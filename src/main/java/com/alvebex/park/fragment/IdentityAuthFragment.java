/*
 * Validates a name and ID card number and posts them with the current user id to the card auth
 * endpoint, then routes by the returned code. A code of 200 opens IdentityResultFragment with
 * success true. A code of 2009 opens it with success false and passes the safety phone number,
 * name and card, under the same keys IdentityAuthDeepFragment reads from its activity intent. A
 * logout code posts a logout event, and any other code shows the server message. The mobile line
 * switches between the two phone numbers of the current user through a toggle.
 */
package com.alvebex.park.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.IdentityAuthErrorHandler3;
import unnamed.ToastUtils;

/**
 * 身份认证
 */
public class IdentityAuthFragment extends BaseFragment {

    public static final int DEFAULT_CODE = 0;

    private TextView tvMobile;
    private EditText etName;
    private ToggleButton tbEyes;
    private EditText etCard;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_identify_auth);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("身份认证");

        tvMobile = $.id(R.id.tv_mobile).getTextView();
        $.id(tvMobile).text(JSecurityManager.getCurrentLoginUser().getSafetyPhoneNum());
        tbEyes = (ToggleButton) $.id(R.id.tb_eyes).getView();
        // Checked shows getPhoneNum and unchecked getSafetyPhoneNum; the initial text set above
        // matches the unchecked state.
        tbEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    $.id(tvMobile).text(JSecurityManager.getCurrentLoginUser().getPhoneNum());
                } else {
                    $.id(tvMobile).text(JSecurityManager.getCurrentLoginUser().getSafetyPhoneNum());
                }
            }
        });
        etName = $.id(R.id.et_name).getEditText();
        etCard = $.id(R.id.et_card).getEditText();

        $.id(R.id.cl_add).clicked(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.cl_add:
                    toAuth();
                    break;
            }
        }
    };


    /**
     * The name is checked before the card number, and the first empty trimmed field stops
     * submission with a toast; no loading dialog is shown during the request.
     */
    private void toAuth() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())){
            ToastUtils.showShort(getActivity(), "请输入真实姓名");
            return;
        }

        if (TextUtils.isEmpty(etCard.getText().toString().trim())){
            ToastUtils.showShort(getActivity(), "请输入身份证号码");
            return;
        }

        RxHttp.postJson(AppConfig.getCardAuthenUrl())
                .add("name", etName.getText().toString().trim())
                .add("personCard", etCard.getText().toString().trim())
                .add("userId", JSecurityManager.getCurrentLoginUser().getUserId())
                .tag(String.class, "IdentityAuthFragment.toAuth")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(body -> {
                        final JSONObject json = CommonUtil.logAndParseJson("IdentityAuthFragment.toAuth body:", body, body);
                        int code = json.optInt("code");

                        // A logout code takes priority over every other branch; both result
                        // branches finish the activity after opening IdentityResultFragment.
                        if (AppConfig.isShouldLogout(code)) {
                            CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                        }else if (code == 200) {
                            ActivityUtil.goFragment(IdentityResultFragment.class, "success", true);
                            getActivity().finish();
                        }else if(code == 2009){
                            ActivityUtil.goFragment(IdentityResultFragment.class, "success", false,
                                    "mobile", JSecurityManager.getCurrentLoginUser().getSafetyPhoneNum(),
                                    "name", CommonUtil.getTrimmedText(etName),
                                    "card", CommonUtil.getTrimmedText(etCard));
                            getActivity().finish();
                        }else {
                            ToastUtils.showShort(getActivity(), json.optString("message"));
                        }
                }, IdentityAuthErrorHandler3.INSTANCE);
    }

}
