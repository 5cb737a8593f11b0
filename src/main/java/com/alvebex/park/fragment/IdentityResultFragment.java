/*
 * Shows the outcome of an identity verification submission. Every input is read from the host
 * activity's intent extras in onViewCreated. The isDeep extra is checked first and wins over
 * success, which gives three layouts: submitted for manual review, verified, or rejected because
 * the details already exist. Only the rejected layout shows the submitted mobile, name and card
 * and offers a find path into IdentityAuthDeepFragment. Each path ends by asking JSecurityManager
 * to request the user info again.
 */
package com.alvebex.park.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;

import unnamed.ActivityUtil;

/**
 * 身份认证结果
 *
 */
@SuppressWarnings("all")
public class IdentityResultFragment extends BaseFragment {

    private boolean isDeep;

    private boolean success;
    private String mobile;
    private String name;
    private String card;

    /**
     * Shared by all buttons. Each id is wired only in the branch of onViewCreated where that
     * button is made visible, so rtv_close fires only in the review and verified layouts, and
     * rtv_find and rtv_give_up fire only in the rejected one.
     */
    private View.OnClickListener onClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                        case R.id.rtv_close:
                        case R.id.rtv_give_up:
                            getActivity().finish();
                            break;
                        case R.id.rtv_find:
                            // Hands the same three values this page received on to the deeper
                            // verification page as key/value pairs, then finishes this page so it
                            // is not left under the new one.
                            ActivityUtil.goFragment(
                                    IdentityAuthDeepFragment.class,
                                    "mobile", mobile, "name", name, "card", card);
                            getActivity().finish();
                            break;
                    }
                }
            };


    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        return createView(inflater, container, savedInstanceState, R.layout.fragment_identify_result);
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Both flags default to false, so an intent carrying neither extra lands on the rejected
        // layout; the three string extras are null when absent and are then shown as such.
        isDeep = getActivity().getIntent().getBooleanExtra("isDeep", false);
        success = getActivity().getIntent().getBooleanExtra("success", false);
        mobile = getActivity().getIntent().getStringExtra("mobile");
        name = getActivity().getIntent().getStringExtra("name");
        card = getActivity().getIntent().getStringExtra("card");

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("身份认证");

        // isDeep is tested before success, so a deep submission always shows the
        // submitted-for-review state whatever success holds.
        if (isDeep) {
            $.id(R.id.iv_status).image(R.mipmap.icon_bingo);
            $.id(R.id.tv_status).text("提交成功");
            $.id(R.id.rtv_close).clicked(onClickListener).visible();
            $.id(R.id.tv_hint).text("审核时间为3-5个工作日，请耐心等待。").visible();
            $.id(R.id.group).gone();

        } else {
            if (success) {
                $.id(R.id.iv_status).image(R.mipmap.icon_bingo);
                $.id(R.id.tv_status).text("身份认证成功");
                $.id(R.id.rtv_close).clicked(onClickListener).visible();
                $.id(R.id.tv_hint).gone();
                $.id(R.id.group).gone();

            } else {
                $.id(R.id.iv_status).image(R.mipmap.icon_fail);
                $.id(R.id.tv_status).text("身份认证失败");
                $.id(R.id.rtv_close).gone();
                $.id(R.id.tv_hint).text("您提交的信息已存在，若不是您填写的信息，可通过找回功能重新提交。").visible();
                $.id(R.id.group).visible();

                $.id(R.id.tv_mobile).text(mobile);
                $.id(R.id.tv_name).text(name);
                $.id(R.id.tv_card).text(card);

                $.id(R.id.rtv_find).clicked(onClickListener);
                $.id(R.id.rtv_give_up).clicked(onClickListener);
            }
        }

        // Runs for all three outcomes, after the layout has been set, so the user info is
        // requested again whichever result was shown.
        JSecurityManager.getInstance().tryRequestUserInfo();
    }

}
