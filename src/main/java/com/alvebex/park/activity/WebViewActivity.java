/*
 * Opens the URL described by a serialized Web extra in a BridgeWebViewFragment placed straight
 * into the window content under the tag "webview". onCreate checks the extra first and closes with
 * a toast if it is null or has an empty URL. Back presses are ignored for a non-closeable Web,
 * otherwise offered to the fragment first. A UserLogoutEvent closes the screen while it is
 * registered with EventBus.
 */
package com.alvebex.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvebex.core.event.UserLogoutEvent;
import com.alvebex.park.entity.Web;
import com.alvebex.park.fragment.BridgeWebViewFragment;
import com.alvebex.park.tj.R;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppBaseActivity;
import unnamed.OnBackPressedListener;
import unnamed.ToastUtils;

public class WebViewActivity extends AppBaseActivity {

    public Web web;

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed entirely when the Web is not closeable; the fragment is not consulted.
        if (null != web && !web.isCloseable()) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("webview");
        // The fragment handles back first, for example by navigating inside the page; only a false
        // result lets the activity close.
        if (fragment instanceof OnBackPressedListener) {
            if (((OnBackPressedListener) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);
        setAccessControl(false);
        super.onCreate(savedInstanceState);
        // Registering before the URL check means the unregister in onDestroy has a matching
        // register even when the activity finishes at once.
        EventBus.getDefault().register(this);
        web = (Web) getIntent().getSerializableExtra("web");
        if (null == web || TextUtils.isEmpty(web.getUrl())) {
            ToastUtils.showShort(this, "URL地址不合法");
            finish();
        } else {
            // requestWindowFeature must come before any content is added to the window; here no
            // layout is set and the fragment is added only below.
            if (web.isFullScreen()) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            getSupportActionBar().hide();
            UltimateBarX.statusBarOnly(this)
                    .fitWindow(true)
                    .colorRes(R.color.gray_blue05)
                    .light(true)
                    .apply();

            FragmentManager fragmentManager = getSupportFragmentManager();
            // After a recreation the FragmentManager restores the tagged fragment, so a new one is
            // added only when none exists; this avoids stacking two web views.
            Fragment fragment = fragmentManager.findFragmentByTag("webview");
            if (fragment == null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                fragment = new BridgeWebViewFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("web", web);
                fragment.setArguments(arguments);
                // Replaces into android.R.id.content, since the activity sets no layout of its
                // own; the fragment reads the same Web from its "web" argument.
                transaction.replace(android.R.id.content, fragment, "webview");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserLogoutEvent event) {
        finish();
    }
}
