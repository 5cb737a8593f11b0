/*
 * Builds a settings page with four rows: reset password, about, check for updates and clear cache.
 * Each row calls its public handler by method name when tapped. The cache size is measured on the
 * thread pool and written into the fourth row on the UI thread, and clearing the cache sets that
 * row back to "0B". Logout and update checks open a shared progress dialog that stays up until a
 * SimpleEvent arrives on the EventBus. A UserLogoutEvent closes the activity. The fragment
 * registers with the bus in onViewCreated and unregisters in onDestroyView, so events reach it
 * only while its view exists.
 */
package com.alvebex.park.fragment;

import android.app.Dialog;
import android.content.Context;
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
import com.bumptech.glide.Glide;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.event.UserLogoutEvent;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.manager.JSecurityManager;
import com.alvebex.park.manager.UpdateManager;
import com.alvebex.park.tj.R;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.rxjava.rxlife.RxLife;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ToastUtils;
import unnamed.CommonUtil;
import unnamed.ImageFileUtil;
import unnamed.SimpleEvent;
import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.LogoutErrorConsumer;
import unnamed.LogoutSuccessConsumer;

public class SettingFragment extends BaseFragment {

    /**
     * Cache size in bytes from AppConfig.getCacheSize, written from the worker thread and read in
     * the posted UI runnable.
     */
    private long size;
    private RoundLinearLayout rllContainer;
    /**
     * Created on first use and then shown again, so repeated logouts or update checks share one
     * dialog.
     */
    private Dialog dialog;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.rtv_logout:
                    logout();
                    break;
                case R.id.rll_close_account:
                    closeAccount();
                    break;
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_setting);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("系统设置");
        rllContainer = (RoundLinearLayout) $.id(R.id.ll_container).getView();

        $.id(R.id.rtv_logout).clicked(onClickListener);
        $.id(R.id.rll_close_account).clicked(onClickListener);
        // The size lookup runs off the main thread; only the text update is posted back to the UI
        // thread.
        CoreApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                size = AppConfig.getCacheSize();
                CoreApp.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        resetCleanCacheHint(ImageFileUtil.formatFileSize(size));
                    }
                });
            }
        });

        // The order of these calls fixes row positions, and resetCleanCacheHint finds the cache
        // row by position, so reordering them changes which row shows the size.
        addSubView(R.id.ll_container, 0, "重置密码", "", "goModify");
        addSubView(R.id.ll_container, 0, "关于我们", "", "goAbout");
        addSubView(R.id.ll_container, 0, "检查更新", CommonUtil.newStringBuilder("当前版本").append(AppConfig.getAppVersion()).toString(), "goCheckUpdate");
        addSubView(R.id.ll_container, 0, "清除缓存", "0B", "cleanCache");

        // Both views share one listener, so their taps are recorded in the same key sequence.
        $.id(R.id.door).clicked(bingo);
        $.id(R.id.door2).clicked(bingo);
    }

    // 按 door/door2 输入 "abaabb" 切换日志开关
    private View.OnClickListener bingo = new View.OnClickListener() {
        // Keeps the taps typed so far; it resets only when the full sequence matches, so the
        // string is compared as a whole after every tap.
        public String pressedKeys = "";

        @Override
        public void onClick(View v) {

            // A tap on door appends "a", and any other view using this listener (here door2)
            // appends "b".
            if (v.getId() == R.id.door) {
                pressedKeys = CommonUtil.appendStringsToString(new StringBuilder(), pressedKeys, "a");
            } else {
                pressedKeys = CommonUtil.appendStringsToString(new StringBuilder(), pressedKeys, "b");
            }
            if ("abaabb".equals(pressedKeys)) {
                pressedKeys = "";

                // A match flips the logging flag and shows its new value in a toast.
                Log.setXo(!Log.isXo());
                ToastUtils.showShort(getActivity(), CommonUtil.newStringBuilder("bingo:").append(Log.isXo()).toString());
            }

        }
    };

    /**
     * AQuery's clicked(handler, name) looks up and calls the named method on this fragment by
     * reflection, so each handler named here must stay public and keep exactly that name.
     */
    private void addSubView(int layoutId, int imgResId, String title, String hint, String onClickMethodName) {
        LinearLayout linearLayout = (LinearLayout) $.id(layoutId).getView();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_label_arrow, linearLayout, false);
        AQuery aQuery = new AQuery(view);
        // An imgResId of 0 hides the icon; every row added here passes 0.
        aQuery.id(R.id.img).visibility(imgResId == 0 ? View.GONE : View.VISIBLE).image(imgResId);
        aQuery.id(R.id.tv_title).text(title);
        aQuery.id(R.id.tv_hint).text(hint);
        if (!TextUtils.isEmpty(onClickMethodName)) {
            aQuery.id(R.id.layout).clicked(SettingFragment.this, onClickMethodName);
        }
        linearLayout.addView(view);

    }

    /**
     * Takes the fourth child of the container, the "清除缓存" row when the rows are added in the order
     * shown in onViewCreated.
     */
    private void resetCleanCacheHint(String hint) {
        View itemView = rllContainer.getChildAt(3);
        TextView tvHint = (TextView) itemView.findViewById(R.id.tv_hint);
        tvHint.setText(hint);
    }

    public void cleanCache() {
        // Nothing is deleted unless the user confirms the prompt.
        ActivityUtil.confirm(getActivity(), "要清理本地的所有图片缓存？", new Runnable() {
            @Override
            public void run() {
                // The application context is captured on the UI thread so the worker thread does
                // not have to reach the activity later.
                final Context appContext = getActivity().getApplicationContext();
                CoreApp.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        ImageFileUtil.deleteFilesByDirectory(new File(AppConfig.getRxHttpCacheDir()));
                        // Glide's clearDiskCache has to run off the main thread, which the thread
                        // pool provides here.
                        Glide.get(appContext).clearDiskCache();
                        AppUpdateUtils.getInstance().clearAllData();
                        CoreApp.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                resetCleanCacheHint("0B");
                            }
                        });
                    }
                });
            }
        });
    }

    public void goAbout() {
        ActivityUtil.go(AppConfig.getAboutUrl());
    }

    public void goModify() {
        ActivityUtil.goFragment(ModifyPsdFragment.class);
    }

    public void closeAccount() {
        ActivityUtil.goFragment(CloseAccountFragment1.class);
    }

    /**
     * After confirmation, shows the progress dialog and posts the logged-in user's phone number;
     * both consumers receive this fragment so they can act on the page.
     */
    public void logout() {
        ActivityUtil.confirm(getActivity(), "您确定要退出登录吗？", new Runnable() {
            @Override
            public void run() {
                showDialog();
                RxHttp.postForm(AppConfig.getLogoutUrl())
                        .add("phoneNum", JSecurityManager.getCurrentLoginUser().getPhoneNum())
                        .tag(String.class, "SettingFragment.logout")
                        .asString()
                        .to(RxLife.to(getActivity()))
                        .subscribe(new LogoutSuccessConsumer(SettingFragment.this), new LogoutErrorConsumer(SettingFragment.this));
            }
        });
    }

    /**
     * Reuses an existing dialog instead of creating another one.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = ActivityUtil.showDialog(getActivity());
        } else {
            dialog.show();
        }
    }

    /**
     * The dialog opened here is closed only by dismiss, which runs when a SimpleEvent is posted.
     */
    public void goCheckUpdate() {
        showDialog();
        UpdateManager updateManager = new UpdateManager();
        updateManager.doCheckUpdate();
    }

    /**
     * Does nothing if no dialog has been shown yet.
     */
    public final void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where dismissing the dialog is
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleEvent event) {
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserLogoutEvent event) {
        getActivity().finish();
    }

    public void goBannerTest() {
        ActivityUtil.goFragment(BannerTestFragment.class);

    }

    /**
     * Unregisters here to match the register call in onViewCreated, so events stop once the view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
