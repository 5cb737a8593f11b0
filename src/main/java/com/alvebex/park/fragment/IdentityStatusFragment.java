/*
 * Loads and displays the current user's identity approval details from the server. onViewCreated
 * wires the buttons, caches the two picture views and then calls initDetail, which opens a loading
 * dialog and issues a GET keyed by the logged-in user's id. The JSON reply either posts a logout
 * event, fills the page, or shows its message as a toast, while failures go to
 * IdentityStatusErrorHandler. The dialog field is shared by initDetail, dismiss and
 * showDetailError, so whichever path finishes can close it.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.tj.R;
import com.alvebex.selector.GlideApp;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityUtil;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.IdentityStatusErrorHandler;
import unnamed.ToastUtils;

/**
 * 身份详情/状态
 *
 */
@SuppressWarnings("all")
public class IdentityStatusFragment extends BaseFragment {

    /**
     * Loading dialog opened by initDetail; it is null until that first runs, which is why dismiss
     * checks it.
     */
    private Dialog dialog;

    /**
     * Cached in onViewCreated before initDetail starts, because the response callback loads the
     * card images into them.
     */
    private ImageView ivPic1;
    private ImageView ivPic2;

    private View.OnClickListener onClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                        case R.id.rtv_close:
                            getActivity().finish();
                            break;
                    }
                }
            };

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initDetail() {

        dialog = ActivityUtil.showDialog(getActivity());

        // RxLife.toMain delivers the result on the main thread and ties the subscription to the
        // activity's lifecycle, so the view updates inside the callback run on the UI thread.
        RxHttp.get(AppConfig.getApproveDetailUrl())
                .add("userId", JSecurityManager.getCurrentLoginUser().getUserId())
                .tag(String.class, "IdentityStatusFragment.initDetail")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(body -> {
                    JSONObject jsonObject = CommonUtil.logAndParseJson("IdentityStatusFragment.initDetail body:", body, body);
                    int code = jsonObject.optInt("code");
                    // Called before branching on code, so the dialog closes on logout, success and
                    // error-message replies alike.
                    dismiss();
                    if (AppConfig.isShouldLogout(code)) {
                        CommonUtil.postLogoutEvent(true, EventBus.getDefault());
                    } else if (code == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // approveStatus "1" shows the submitted state with a close button; every
                        // other value, including a missing key (optString then gives an empty
                        // string), shows the verified icon and hides the close button.
                        if ("1".equals(data.optString("approveStatus"))) {
                            $.id(R.id.tv_status).visible();
                            $.id(R.id.tv_hint).text("已提交信息");
                            $.id(R.id.iv_status).gone();
                            $.id(R.id.rtv_close).visible();
                        } else {
                            $.id(R.id.tv_status).gone();
                            $.id(R.id.tv_hint).text("已认证信息");
                            $.id(R.id.iv_status).visible();
                            $.id(R.id.rtv_close).gone();
                        }

                        // The phone number comes from the locally cached login user, not from this
                        // response.
                        $.id(R.id.tv_tel).text(JSecurityManager.getCurrentLoginUser().getSafetyPhoneNum());
                        $.id(R.id.tv_name).text(data.optString("name"));
                        $.id(R.id.tv_card).text(data.optString("personCard"));

                        // optString returns an empty string for a missing key, so an absent URL
                        // hides both the label and the image instead of leaving an empty image
                        // view visible.
                        String pic1 = data.optString("cardPic1Url");
                        if (TextUtils.isEmpty(pic1)) {
                            $.id(R.id.tv_pic_hint1).gone();
                            $.id(ivPic1).gone();
                        } else {
                            $.id(R.id.tv_pic_hint1).visible();
                            $.id(ivPic1).visible();
                            GlideApp.with(getActivity()).load(pic1).into(ivPic1);
                        }

                        String pic2 = data.optString("cardPic2Url");
                        if (TextUtils.isEmpty(pic2)) {
                            $.id(R.id.tv_pic_hint2).gone();
                            $.id(ivPic2).gone();
                        } else {
                            $.id(R.id.tv_pic_hint2).visible();
                            $.id(ivPic2).visible();
                            GlideApp.with(getActivity()).load(pic2).into(ivPic2);
                        }

                    } else {
                        // Any code other than 200 and the logout codes ends here, with the
                        // server's message shown as a toast.
                        ToastUtils.showShort(getActivity(), jsonObject.optString("message"));
                    }
                }, new IdentityStatusErrorHandler(this));
    }

    /**
     * Closes the loading dialog from initDetail and logs the failure under the same name the
     * request was tagged with.
     */
    public void showDetailError(ApiError error) {
        dismiss();
        CommonUtil.logError(error, "IdentityStatusFragment.initDetail error");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_identify);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("身份认证");

        // Must run before initDetail below, since the response callback loads images into these
        // fields.
        ivPic1 = $.id(R.id.iv_pic1).getImageView();
        ivPic2 = $.id(R.id.iv_pic2).getImageView();

        $.id(R.id.rtv_close).clicked(onClickListener);

        initDetail();
    }
}
