/*
 * Builds the personal center tab: a pull-to-refresh header with the user's phone number, plus two
 * rounded containers of label rows. Each row is inflated by addSubView and bound by name to a
 * public go* method. Refresh is split in two: pulling down calls
 * JSecurityManager.tryRequestUserInfo, and the spinner stops and the number is redrawn only when a
 * GenericEvent arrives on the EventBus. The fragment registers in onViewCreated and unregisters in
 * onDestroyView, so its subscription follows the view's life, not the fragment's. Most go* methods
 * open a URL or another fragment through ActivityUtil.
 */
package com.alvebex.park.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidquery.AQuery;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.activity.MainActivity;
import com.alvebex.park.fragment.share.SharedParkingFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.AppConfig;
import unnamed.GenericEvent;

/**
 * 个人中心页面
 */

@SuppressWarnings("all")
public class MineFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;

    private RoundLinearLayout rllContainer1;

    /**
     * AQuery's clicked(handler, method) calls the named method on this fragment by reflection, so
     * each onClick string must exactly match a public no-argument method here. Renaming a go*
     * method without changing its string silently breaks that row. An empty onClick leaves the row
     * with no click handler.
     */
    private void addSubView(int containerId, int imgResId, String title, String hint, String onClick) {
        LinearLayout llContainer = (LinearLayout) $.id(containerId).getView();
        // Inflated with attachToRoot set to false and added explicitly below, so the rows appear
        // in the order addSubView is called.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_label_arrow, llContainer, false);
        AQuery query = new AQuery(view);

        query.id(R.id.img).image(imgResId);
        query.id(R.id.tv_title).text(title);
        query.id(R.id.tv_hint).text(hint);

        if (!TextUtils.isEmpty(onClick)) {
            query.id(R.id.layout).clicked(this, onClick);
        }

        llContainer.addView(view);
    }

    private void resetIdentityHint(String hint) {
        // Targets whichever row was added first to rllContainer1, so it depends on the order of
        // the addSubView calls in onViewCreated.
        View view = rllContainer1.getChildAt(0);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        tv_hint.setText(hint);
    }

    public void goFaq() {
        ActivityUtil.go(AppConfig.getFaqUrl());
    }

    public void goFeedback() {
        ActivityUtil.go(AppConfig.getFeedBackUrl());
    }

    public void goHelpPay() {
        ActivityUtil.go(AppConfig.getMyHelpPayUrl());
    }

    public void goIdentity() {
        // SmrzJd "0" opens the verification form, and "1" or "2" opens the status page; any other
        // value opens nothing.
        if ("0".equals(JSecurityManager.getCurrentLoginUser().getSmrzJd())) {
            ActivityUtil.goFragment(IdentityAuthFragment.class);
        } else if ("1".equals(JSecurityManager.getCurrentLoginUser().getSmrzJd()) ||
                "2".equals(JSecurityManager.getCurrentLoginUser().getSmrzJd())) {
            ActivityUtil.goFragment(IdentityStatusFragment.class);
        } else if ("3".equals(JSecurityManager.getCurrentLoginUser().getSmrzJd())) {
        }
    }

    public void goMyCar() {
        ActivityUtil.go(AppConfig.getMyCarUrl());
    }

    public void goMyInvoice() {
        ActivityUtil.go(AppConfig.getInvoiceUrl());
    }

    public void goMyLong() {
        ActivityUtil.go(AppConfig.getMyLongRentUrl());
    }

    public void goMyRecord() {

        // Acts only when hosted by MainActivity, by calling its toPayment; in any other host the
        // tap does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).toPayment();
        }
    }

    public void goMyReservation() {
        ActivityUtil.goFragment(MyReservationFragment.class);
    }

    public void goMyShare() {
        ActivityUtil.goFragment(SharedParkingFragment.class);
    }

    public void goSetting() {
        ActivityUtil.goFragment(SettingFragment.class);
    }

    public void goTest() {
        ActivityUtil.goFragment(TestFragment.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_mine);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onViewCreated. EventBus throws if the same subscriber
        // registers twice, which would happen when the view is recreated without this call.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GenericEvent event) {
        // Any GenericEvent ends the refresh, whichever request led to it.
        refreshLayout.finishRefresh();

        $.id(R.id.tv_mobile).text(JSecurityManager.getCurrentLoginUser().getSafetyPhoneNum());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);

        refreshLayout = (SmartRefreshLayout) $.id(R.id.refreshLayout).getView();
        refreshLayout.setOnRefreshListener(
                new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        JSecurityManager.getInstance().tryRequestUserInfo();
                    }
                });
        // Turns off the pull-up load-more gesture; only pull-down refresh is handled.
        refreshLayout.setEnableLoadMore(false);

        // Cached so resetIdentityHint can reach this container's first row later.
        rllContainer1 = (RoundLinearLayout) $.id(R.id.rll_container1).getView();
        addSubView(R.id.rll_container1, R.mipmap.icon_my_car, "我的车辆", "", "goMyCar");
        addSubView(R.id.rll_container1, R.mipmap.icon_my_help_pay, "代缴服务", "", "goHelpPay");
        // The JsTest row is added only outside production mode, so rllContainer1 holds two rows in
        // production and three otherwise.
        if (!AppConfig.isProductionMode()) {
            addSubView(R.id.rll_container1, R.mipmap.icon_my_longrent, "JsTest", "", "goTest");
        }
        addSubView(R.id.rll_container2, R.mipmap.icon_my_faq, "客服中心", "", "goFaq");
        addSubView(R.id.rll_container2, R.mipmap.icon_my_feedback, "意见反馈", "", "goFeedback");
        addSubView(R.id.rll_container2, R.mipmap.icon_my_setting, "系统设置", "", "goSetting");

        // Shows the cached number at once, then asks for fresh user info; onEvent redraws the
        // number when a GenericEvent comes in.
        $.id(R.id.tv_mobile).text(JSecurityManager.getCurrentLoginUser().getSafetyPhoneNum());
        JSecurityManager.getInstance().tryRequestUserInfo();
    }
}
