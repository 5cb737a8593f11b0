/*
 * Checks whether the current user qualifies to publish a shared parking space, then lets them move
 * on to the next step. When the view is created it posts the user id to the quality certification
 * endpoint. A 200 reply fills four 0/1 flags and the user's park list, and init then shows a
 * pass/fail row for each condition. The add button is enabled only when all four conditions pass.
 * The park list is passed both to the next step and to the park list screen behind the second
 * condition's hint. An AppEvent2 on the event bus closes the host activity.
 */
package com.alvebex.park.fragment.share;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.SharePark;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.AppEvent2;
import unnamed.CommonUtil;
import unnamed.JsonUtils;
import unnamed.RequestFailedConsumer;

public class AddShareFragment1 extends BaseFragment {
    private Dialog dialog;

    private String from;
    /**
     * Qualification flags from the server, where 1 means met. They stay 0 until a 200 reply
     * arrives, so canNext is false before then.
     */
    private int isBingingWechat;
    private int isCarAuth;
    private int isYardParkUser;
    private int isHaveSpace;
    /**
     * Parks taken from parkInfos. This is null until a 200 reply, then a list that may be empty.
     */
    private List<SharePark> shareParkList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_add_share1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent2 appEvent2) {
        // Any AppEvent2 received while this fragment is registered finishes the host activity, on
        // the main thread.
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before the view exists, and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        from = getActivity().getIntent().getStringExtra("from");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("发布共享");
        $.id(R.id.tv_condition2_hint).clicked(onClickListener);
        $.id(R.id.rtv_add).clicked(onClickListener);

        tryRequestQualityCertification();
    }

    private boolean canNext() {
        // Every flag must be exactly 1. A missing field reads as 0 through optInt and fails the
        // check.
        return isBingingWechat == 1 && isCarAuth == 1 && isHaveSpace == 1 && isYardParkUser == 1;
    }

    private void goNext() {
        if (canNext()) {
            ActivityUtil.goFragment(AddShareFragment2.class, "shareParkList", shareParkList);
        }
    }

    private void showDialog() {
        // The dialog is created once and shown again on later calls, so repeated requests reuse
        // one instance.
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


    private void tryRequestQualityCertification() {
        showDialog();
        String url = AppConfig.getQualityCertificationUrl();
        String userId = JSecurityManager.getCurrentLoginUser().getUserId();
        RxHttp.postJson(url)
                .add("userId", userId)
                .tag(String.class, "AddShareFragment1.tryRequestQualityCertification")
                .asString()
                .to(RxLife.toMain(AppBaseActivity.getTopActivity()))
                .subscribe(body -> {
                    CommonUtil.logDebug(
                            "AddShareFragment1.tryRequestQualityCertification body:", body
                    );
                    // The dialog is dismissed before parsing, so it closes for every code, not
                    // only logout and 200.
                    dismiss();
                    JSONObject object = new JSONObject(body);
                    int code = object.optInt("code");
                    // Codes that mean the session is over post a logout event, and the screen is
                    // left unfilled.
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        JSONObject dataObject = object.optJSONObject("data");
                        isBingingWechat = dataObject.optInt("isBingingWechat");
                        isCarAuth = dataObject.optInt("isCarAuth");
                        isHaveSpace = dataObject.optInt("isHaveSpace");
                        isYardParkUser = dataObject.optInt("isYardParkUser");
                        JSONArray array = dataObject.optJSONArray("parkInfos");
                        shareParkList = new ArrayList<>();
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                SharePark p = JsonUtils.parseData(object1.toString(), SharePark.class);
                                // Each park keeps spaceInfos as its raw string, alongside the
                                // fields parsed from the object.
                                p.setSpaceInfoStr(object1.optString("spaceInfos"));
                                shareParkList.add(p);
                            }
                        }
                        // init runs only after the flags and the list are set, because it reads
                        // them.
                        init();
                    }
                }, new RequestFailedConsumer(this));
    }

    /**
     * Failure path: closes the loading dialog and logs the error. The flags keep their current
     * values.
     */
    public void onRequestFailed(@NonNull ApiError apiError) {
        dismiss();
        Log.e("AddShareFragment1.tryRequestQualityCertification error", apiError.getThrowable());
    }

    private void init() {
        $.id(R.id.cl_step).visible();
        $.id(R.id.cl_quality).visible();
        $.id(R.id.iv_status1).image(isCarAuth == 1 ? R.mipmap.icon_success_share : R.mipmap.icon_fail_share);
        $.id(R.id.tv_status1).text(isCarAuth == 1 ? "符合" : "不符合");

        $.id(R.id.iv_status2).image(isYardParkUser == 1 ? R.mipmap.icon_success_share : R.mipmap.icon_fail_share);
        $.id(R.id.tv_status2).text(isYardParkUser == 1 ? "符合" : "不符合");
        // The hint that opens the park list is shown only when the park-user condition passes.
        $.id(R.id.tv_condition2_hint).visibility(isYardParkUser == 1 ? View.VISIBLE : View.GONE);

        $.id(R.id.iv_status3).image(isHaveSpace == 1 ? R.mipmap.icon_success_share : R.mipmap.icon_fail_share);
        $.id(R.id.tv_status3).text(isHaveSpace == 1 ? "符合" : "不符合");

        $.id(R.id.iv_status4).image(isBingingWechat == 1 ? R.mipmap.icon_success_share : R.mipmap.icon_fail_share);
        $.id(R.id.tv_status4).text(isBingingWechat == 1 ? "符合" : "不符合");

        // Example: flags 1, 1, 0, 1 leave the button disabled because isHaveSpace is 0.
        $.id(R.id.rtv_add).enabled(canNext());
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.tv_condition2_hint:
                    // Sends the same list that goNext forwards to the next step.
                    ActivityUtil.goFragment(ShareParkListFragment.class, "shareParkList", shareParkList);
                    break;
                case R.id.rtv_add:
                    goNext();
                    break;
            }
        }
    };
}
