/*
 * Lets the user resend an existing invoice to an email address. On view creation it reads the
 * invoice record id and previous receiving address from the hosting activity's intent and prefills
 * the email field. The list button opens a bottom picker of saved addresses, and picking one
 * replaces the field text. The add button posts the field's trimmed text, the record id and the
 * current user id as JSON. Code 200 closes this screen and opens the success fragment, logout
 * codes post a logout event, and any other code shows the server message.
 */
package com.alvebex.park.fragment.invoice;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.InvoiceManager;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.ObservableLife;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.ReSendInvoiceErrorHandler;
import unnamed.ToastUtils;

public class ReSendInvoiceFragment extends BaseFragment {

    /**
     * Progress dialog created by reSend; kept in a field so both the success callback and
     * onRequestFailed can close it.
     */
    private Dialog dialog;

    /**
     * Taken from the intent extra "receiveMail" and used only to seed the email field.
     */
    private String receiveMail; //下发邮箱

    private String recordId; //发票ID

    private EditText etEmail; //邮箱

    /**
     * Holds the field's current text when the picker opens, then the tag of whichever address the
     * user picks.
     */
    private String selectedEmail; //选择的邮箱

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.iv_email_list:
                    //判断是否为空
                    if (InvoiceManager.getInstance().loadInvoiceEmail().size() == 0) {
                        ToastUtils.showShort(getActivity(), "未保存邮箱");
                        return;
                    }
                    selectedEmail = $.id(etEmail).getText().toString().trim();
                    ActivityUtil.bottomInvoiceEmailList(getActivity(), InvoiceManager.getInstance().loadInvoiceEmail(),
                            selectedEmail, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tapped row's tag carries the address string that is
                                    // written back into the field.
                                    selectedEmail = (String) v.getTag();
                                    $.id(etEmail).text(selectedEmail);
                                }
                            });
                    break;
                case R.id.rtv_add:
                    reSend();
                    break;
            }
        }
    };


    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void reSend() {
        dialog = ActivityUtil.showDialog(getActivity());
        ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getResendInvoiceUrl())
                .add("receiveMail", etEmail.getText().toString().trim())
                .add("recordId", recordId)
                .add("userId", JSecurityManager.getCurrentLoginUser().getUserId())
                .tag(String.class, "ReSendInvoiceFragment.reSend")
                .asString()))
                .subscribe(body -> {
                    // Dismissed before parsing, so the dialog closes whatever code the server
                    // returns.
                    dismissDialog();
                    JSONObject json = CommonUtil.logAndParseJson("ReSendInvoiceFragment.reSend body:", body, body);
                    int code = json.optInt("code");
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        // The current activity is finished and the success fragment is opened with
                        // extra "isResend" set to true.
                        getActivity().finish();
                        ActivityUtil.goFragment(AddInvoiceSuccessFragment.class, "isResend", true);
                    } else {
                        ToastUtils.showShort(getActivity(), json.optString("message"));
                    }
                }, new ReSendInvoiceErrorHandler(this));
    }


    /**
     * Failure path: hides the progress dialog, shows a generic network-error toast and logs the
     * throwable.
     */
    public void onRequestFailed(ApiError error) {
        dismissDialog();
        ToastUtils.showShort(getActivity(), "网络错误，请稍后重试");
        Log.e("ReSendInvoiceFragment.reSend error", error.getThrowable());
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_invoice_resend);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both values come from the activity's intent, not fragment arguments; a missing recordId
        // stays null and is sent as-is.
        recordId = getActivity().getIntent().getStringExtra("recordId");
        receiveMail = getActivity().getIntent().getStringExtra("receiveMail");

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("重发发票");

        $.id(R.id.iv_email_list).clicked(onClickListener);
        $.id(R.id.rtv_add).clicked(onClickListener);
        // etEmail must be assigned here, because both the picker handler and reSend read it.
        etEmail = $.id(R.id.et_email).getEditText();
        $.id(etEmail).text(receiveMail);

    }
}
