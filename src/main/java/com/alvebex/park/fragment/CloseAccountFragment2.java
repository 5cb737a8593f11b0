/*
 * Drives the final step of closing an account. The user types a six-character code into a
 * VerificationCodeView, can ask for a new code, and then confirms the close. A code request shows
 * a progress dialog, and onEvent handles the OperationResultEvent2 from the default EventBus,
 * which this fragment registers for in onViewCreated and drops in onDestroyView. The resend
 * countdown starts as soon as the view is built and again after each successful send. Closing
 * posts the phone number and code, then logs the user out, opens CloseAccountSuccessFragment or
 * shows the server message, depending on the response code.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.CoreApp;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;
import com.jyn.vcview.VerificationCodeView;
import com.kproduce.roundcorners.RoundTextView;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.AppConfig;
import unnamed.ApiError;
import unnamed.CloseAccountErrorHandler;
import unnamed.CommonUtil;
import unnamed.CountdownTextTimer;
import unnamed.OperationResultEvent2;
import unnamed.ToastUtils;

public class CloseAccountFragment2 extends BaseFragment {

    private TextView tvGetCode;
    private RoundTextView rtvClose;
    private CountdownTextTimer countDownTimer;
    private VerificationCodeView vcv;
    private Dialog dialog;
    /**
     * One listener serves the back arrow, the resend text and the close button, and it picks the
     * action by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                // The code goes to the logged-in user's stored number, not to a typed one. The
                // dialog shown first is dismissed only in onEvent, so it stays up until a send
                // result arrives.
                case R.id.tv_get_code: {
                    showDialog();
                    JSecurityManager.getInstance().tryRequestIdentityCode(JSecurityManager.getCurrentLoginUser().getPhoneNum());
                    break;
                }
                case R.id.rtv_close: {
                    // close() runs only from the confirmation dialog's click, so tapping the
                    // button by itself sends nothing.
                    ActivityUtil.closeAccountConfirm(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close();
                        }
                    });
                }
                break;
                default:
                    break;
            }
        }
    };

    private VerificationCodeView.OnCodeFinishListener onCodeFinishListener = new VerificationCodeView.OnCodeFinishListener() {
        @Override
        public void onComplete(View view, String content) {
        }

        @Override
        public void onTextChange(View view, String code) {
            // The close button follows the code length. With five characters it is disabled, with
            // a gray_blue04 background and black_40 text. With six it is enabled, with a red03
            // background and white text.
            boolean enable = code.length() == 6;
            $.id(rtvClose).enabled(enable);
            $.id(rtvClose).backgroundColor(getResources().getColor(enable ? R.color.red03 : R.color.gray_blue04));
            $.id(rtvClose).textColor(getResources().getColor(enable ? R.color.white : R.color.black_40));
            // Once all six characters are in, focus moves from the code view to the button and the
            // keyboard is hidden.
            if (enable) {
                //隐藏输入法
                rtvClose.requestFocus();
                ActivityUtil.hideInputMethod(rtvClose);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_close_account2);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onEvent reads vcv and countDownTimer, and both are assigned later in this method.
        EventBus.getDefault().register(CloseAccountFragment2.this);
        UltimateBarX.statusBarOnly(this).fitWindow(false).colorRes(R.color.transparent).light(true).apply();

        $.id(R.id.iv_back).clicked(onClickListener);
        // The title reads "sent to the phone ending in" followed by the user's last four digits.
        $.id(R.id.tv_title_hint).text(CommonUtil.newStringBuilder("已发送至手机尾号")
                .append(JSecurityManager.getCurrentLoginUser().getLast4PhoneNum()).toString());
        tvGetCode = $.id(R.id.tv_get_code).clicked(onClickListener).getTextView();
        rtvClose = (RoundTextView) $.id(R.id.rtv_close).clicked(onClickListener).getView();

        // The tick and finish states use the same resend text and differ only in color: black_40
        // while counting, blue when finished. The timer starts right away, before any resend is
        // tapped.
        countDownTimer = new CountdownTextTimer(tvGetCode, 59000, 1000);
        countDownTimer.setTick("重发验证码");
        countDownTimer.setTickColor(R.color.black_40);
        countDownTimer.setTickBackgroundColor(R.color.transparent);
        countDownTimer.setFinish("重发验证码");
        countDownTimer.setFinishColor(R.color.blue);
        countDownTimer.setFinishBackgroundColor(R.color.transparent);
        countDownTimer.start();

        initVcv();
    }

    /**
     * This focuses the code view and toggles the soft keyboard 300 later through the app's
     * UI-thread runner, not synchronously inside onViewCreated.
     */
    private void initVcv() {
        vcv = (VerificationCodeView) $.id(R.id.vcv).getView();
        vcv.setOnCodeFinishListener(onCodeFinishListener);
        vcv.requestFocus();

        CoreApp.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                ActivityUtil.toggleInputMethod();
            }
        }, 300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancelling and nulling the timer stops it from updating tvGetCode after the view is
        // destroyed.
        clearTimer();
    }

    private void clearTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Runs on the main thread because it touches views. The countdown restarts after a successful
     * send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationResultEvent2 event) {
        // The dialog is dismissed before branching, so it closes on success and on failure alike.
        dismiss();
        if (event.isSuccess()) {
            ToastUtils.showShort(getActivity(), "验证码发送成功");
            // Emptying the boxes makes the newly sent code start from a blank view.
            clear();
            vcv.requestFocus();

            CoreApp.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    ActivityUtil.toggleInputMethod();
                }
            }, 300);
        } else {
            // On failure the method returns early, so the countdown is not restarted and the typed
            // code is kept.
            ToastUtils.showShort(getActivity(), event.getMessage());
            return;
        }

        countDownTimer.start();
    }

    /**
     * The dialog is created on first use and the same instance is shown again later, so dismiss()
     * acts on the one dialog this fragment holds.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    public void clear() {
        vcv.setEmpty();
    }

    ///////////////////////// 注销账号 /////////////////////
    private void close() {
        // The dialog opened here is dismissed at the top of the success callback and in
        // onCloseAccountError.
        showDialog();
        // The body is JSON holding the user's phone number and the vcv result, which is read when
        // close() runs, after confirmation.
        CommonUtil.bindLife(RxHttp.postJson(AppConfig.getCloseAccountUrl())
                .add("phoneNum", JSecurityManager.getCurrentLoginUser().getPhoneNum())
                .add("verificationCode", vcv.getResult())
                .tag(String.class, "CloseAccountFragment2.close")
                .asString())
                .subscribe(body -> {
                    dismiss();
                    JSONObject json = CommonUtil.logAndParseJson("CloseAccountFragment2.close body:", body, body);
                    // optInt yields 0 when "code" is missing. The logout check runs before the 200
                    // check, so a code the app treats as a logout is handled that way first.
                    int code = json.optInt("code");
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        // On 200 the success screen opens and this activity finishes, so going
                        // back does not return to code entry.
                        ActivityUtil.goFragment(CloseAccountSuccessFragment.class);
                        getActivity().finish();
                    } else {
                        ToastUtils.showShort(getActivity(), json.optString("message"));
                    }
                }, new CloseAccountErrorHandler(this));
    }

    /**
     * Closes the progress dialog and logs the failure under the close tag. It is public so that
     * CloseAccountErrorHandler, which is built with this fragment, can reach it.
     */
    public void onCloseAccountError(ApiError error) {
        dismiss();
        CommonUtil.logError(error, "CloseAccountFragment2.close error");
    }
}
