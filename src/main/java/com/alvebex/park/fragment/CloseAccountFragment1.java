/*
 * First step of closing an account: shows the terms and a close button driven by a 60 second
 * countdown, and on tap requests a verification code for the logged-in user's phone. The result
 * arrives as an OperationResultEvent2 over EventBus. Success opens CloseAccountFragment2 and
 * finishes this activity, and failure toasts the message. EventBus registration and the countdown
 * both start in onViewCreated and end in onDestroyView.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundTextView;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.CountdownTextTimer;
import unnamed.OperationResultEvent2;
import unnamed.StringUtils2;
import unnamed.ToastUtils;

public class CloseAccountFragment1 extends BaseFragment {
    private Dialog dialog;
    private CountdownTextTimer countDownTimer;
    private RoundTextView rtvClose;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_close_account1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        // The status bar is made transparent, and fitWindow(false) lets content extend under it
        // instead of being padded.
        UltimateBarX.statusBarOnly(this)
                .fitWindow(false)
                .colorRes(R.color.transparent)
                .light(true)
                .apply();
        $.id(R.id.iv_back).clicked(onClickListener);
        // highlight colors the bracketed sentence, which appears inside the full text, in red03.
        $.id(R.id.tv_content2).text(StringUtils2.highlight(getResources().getColor(R.color.red03), "1、注册账号起至注销日期间充值的预付费充电金额（请务必确认充值金额已使用完毕，或放弃使用）", "（请务必确认充值金额已使用完毕，或放弃使用）"));

        rtvClose = (RoundTextView) $.id(R.id.rtv_close).getView();
        $.id(rtvClose).clicked(onClickListener);
        // 60 * 1000 ms in total with a 1000 ms interval. While counting, the button shows the tick
        // text in gray colors, then switches to the finish text in white on red03.
        countDownTimer = new CountdownTextTimer(rtvClose, 60 * 1000, 1000);
        countDownTimer.setTick("申请注销");
        countDownTimer.setTickColor(R.color.black_40);
        countDownTimer.setTickBackgroundColor(R.color.gray_blue04);
        countDownTimer.setFinish("申请注销");
        countDownTimer.setFinishColor(R.color.white);
        countDownTimer.setFinishBackgroundColor(R.color.red03);
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancelling here keeps the timer from updating rtvClose after its view is gone.
        clearTimer();
    }

    /**
     * The field is nulled after cancel, so a second call does nothing.
     */
    private void clearTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_close:
                    showDialog();
                    // The dialog stays up until onEvent dismisses it when the code request reports
                    // back.
                    JSecurityManager.getInstance().tryRequestIdentityCode(JSecurityManager.getCurrentLoginUser().getPhoneNum());
                    break;
            }

        }
    };

    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationResultEvent2 response) {
        dismiss();
        if (response.isSuccess()) {
            ToastUtils.showShort(getActivity(), "验证码发送成功");
            // The next step opens and this activity finishes, so pressing back does not return
            // here.
            ActivityUtil.goFragment(CloseAccountFragment2.class);
            getActivity().finish();
        } else {
            ToastUtils.showShort(getActivity(), response.getMessage());
        }
    }
}
