/*
 * Hosts the app's four bottom-navigation tabs (home, space map, payment orders, mine) in one
 * container, swapping them with fragment transactions. Each tab fragment is created on its first
 * selection, then hidden or shown on later switches, with the status bar restyled for each tab.
 * The activity subscribes to EventBus from onCreate to onDestroy: it closes on logout, updates the
 * payment tab badge from payment list results, and jumps to the payment tab on request. A deferred
 * task started in onCreate posts DelayedInitEvent and starts RegisterService. Back presses need a
 * second press within 2000 ms to leave.
 */
package com.alvebex.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.event.UserLogoutEvent;
import com.alvebex.park.entity.TargetTips;
import com.alvebex.park.extension.RegisterService;
import com.alvebex.park.fragment.HomeFragment;
import com.alvebex.park.fragment.MineFragment;
import com.alvebex.park.fragment.SpaceMapFragment;
import com.alvebex.park.fragment.order.MyOrderFragment;
import com.alvebex.park.tj.R;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppBaseActivity;
import unnamed.DelayedInitEvent;
import unnamed.CommonUtil;
import unnamed.PaymentListEvent;
import unnamed.ActivityUtil;
import unnamed.DateTimeUtil;
import unnamed.ToPaymentEvent;
import unnamed.ToastUtils;

public class MainActivity extends AppBaseActivity {

    public FragmentManager fragmentManager;
    public BottomNavigationView bottomNav;
    /**
     * Last item handled by the navigation listener; it starts null, so the first tap, even on the
     * already visible home tab, runs the full hide-and-show path.
     */
    public MenuItem selectedMenuItem;
    /**
     * Each tab fragment stays null until its tab is first selected and is then kept; the listener
     * hides every non-null one before showing the chosen one.
     */
    public HomeFragment homeFragment;
    public SpaceMapFragment spaceMapFragment;
    public MyOrderFragment myOrderFragment;
    public MineFragment mineFragment;
    /**
     * Time of the last back press that showed the exit toast; it is 0 until the first such press.
     */
    public long lastBackPressTime = 0;

    /**
     * Takes the tab index that the listener passes: 0, 1 and 3 draw a transparent bar over the
     * content with fitWindow(false), while 2 fits the window under a white bar. Any other value
     * leaves the status bar unchanged.
     */
    public final void setStatusBarStyle(int type) {
        switch (type) {
            case 0:// 首页
                UltimateBarX.statusBarOnly(this)
                        .fitWindow(false)
                        .colorRes(R.color.transparent)
                        .light(true)
                        .apply();
                break;
            case 1:// 车位地图
                UltimateBarX.statusBarOnly(this)
                        .fitWindow(false)
                        .colorRes(R.color.transparent)
                        .light(true)
                        .apply();
                break;
            case 2:// 缴费
                UltimateBarX.statusBarOnly(this)
                        .fitWindow(true)
                        .colorRes(R.color.white)
                        .light(true)
                        .apply();
                break;
            case 3:// 我的
                UltimateBarX.statusBarOnly(this)
                        .fitWindow(false)
                        .colorRes(R.color.transparent)
                        .light(true)
                        .apply();
                break;
        }
    }

    /**
     * Passes the target to the map tab only if that fragment has been created; before the first
     * visit to the map tab, the call does nothing.
     */
    public void doSearch(TargetTips keyword) {
        if (null != spaceMapFragment) {
            spaceMapFragment.setTarget(keyword);
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the bar's space in the layout; showNav reverses it.
     */
    public void hideNav() {
        bottomNav.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already in place while the base class's onCreate
        // runs.
        setAccessControl(false);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Registered here and unregistered in onDestroy; the three onEvent methods receive events
        // only between these calls.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        setStatusBarStyle(0);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();
        // On a new instance the field is still null, so the home fragment is added to R.id.fl and
        // is the first visible tab.
        if (null == homeFragment) {
            homeFragment = ActivityUtil.newFragmentIfNotExist(fragmentManager, HomeFragment.class, null);
            transaction.add(R.id.fl, homeFragment);
        } else {
            transaction.show(homeFragment);
        }
        transaction.commit();
        bottomNav = findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons' own drawable colours instead of the default tint.
        bottomNav.setItemIconTintList(null);
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Re-tapping the current tab does nothing; returning false leaves the check state
                // as it is.
                if (item == selectedMenuItem) {
                    return false;
                }
                FragmentTransaction transaction;
                transaction = fragmentManager.beginTransaction();

                // Hide every created tab first, so after commit only the one chosen below is
                // visible.
                if (null != homeFragment) {
                    transaction.hide(homeFragment);
                }
                if (null != spaceMapFragment) {
                    transaction.hide(spaceMapFragment);
                }
                if (null != myOrderFragment) {
                    transaction.hide(myOrderFragment);
                }
                if (null != mineFragment) {
                    transaction.hide(mineFragment);
                }
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        if (null == homeFragment) {
                            homeFragment = ActivityUtil.newFragmentIfNotExist(fragmentManager, HomeFragment.class, null);
                            transaction.add(R.id.fl, homeFragment);
                        } else {
                            transaction.show(homeFragment);
                        }
                        setStatusBarStyle(0);
                        homeFragment.resetStatusBar();
                        break;
                    case R.id.navigation_space_map:
                        if (null == spaceMapFragment) {
                            spaceMapFragment = ActivityUtil.newFragmentIfNotExist(fragmentManager, SpaceMapFragment.class, null);
                            transaction.add(R.id.fl, spaceMapFragment);
                        } else {
                            transaction.show(spaceMapFragment);
                        }
                        setStatusBarStyle(1);
                        break;
                    case R.id.navigation_payment:
                        if (null == myOrderFragment) {
                            myOrderFragment = ActivityUtil.newFragmentIfNotExist(fragmentManager, MyOrderFragment.class, "myOrderFragment");
                            transaction.add(R.id.fl, myOrderFragment);
                        } else {
                            transaction.show(myOrderFragment);
                        }
                        setStatusBarStyle(2);
                        break;
                    case R.id.navigation_mine:
                        if (null == mineFragment) {
                            mineFragment = ActivityUtil.newFragmentIfNotExist(fragmentManager, MineFragment.class, null);
                            transaction.add(R.id.fl, mineFragment);
                        } else {
                            transaction.show(mineFragment);
                        }
                        setStatusBarStyle(3);
                        break;
                }
                // The listener returns false, which tells BottomNavigationView not to select the
                // item itself, so the check mark and selectedMenuItem are set here by hand.
                item.setChecked(true);
                selectedMenuItem = item;
                // commitAllowingStateLoss lets a switch go through even if it runs after the
                // activity state was saved, for example from the delayed toPayment call.
                transaction.commitAllowingStateLoss();
                return false;
            }
        });
        // Deferred work, scheduled with a 3000 ms argument: it posts DelayedInitEvent for other
        // subscribers and starts RegisterService, so neither runs during the first layout.
        CoreApp.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {

                EventBus.getDefault().post(new DelayedInitEvent());
                Intent intent = new Intent(MainActivity.this, RegisterService.class);
                startService(intent);
            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so a destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserLogoutEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press more than 2000 ms after the last recorded one only shows a toast and is
        // consumed; a press within 2000 ms falls through to super and leaves. For example, with
        // presses at 10000 and 11500 ms, the first stores 10000 and shows the toast, and the
        // second sees 1500 ≤ 2000 and exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTimeMillis = DateTimeUtil.currentTimeMillis();
            if (currentTimeMillis - lastBackPressTime > 2000) {
                lastBackPressTime = currentTimeMillis;
                // The toast text is the fixed prompt followed by the app name string.
                ToastUtils.showShort(MainActivity.this, CommonUtil.newStringBuilder("再按一次退出").append(getResources().getString(com.jyn.vcview.R.string.app_name)).toString());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showNav() {
        bottomNav.setVisibility(View.VISIBLE);
    }

    public void toPayment() {
        // Selecting the item runs the navigation listener, which creates or shows the order
        // fragment. Its list is then scrolled to position 0 if the fragment exists.
        bottomNav.setSelectedItemId(R.id.navigation_payment);
        if (null != myOrderFragment) {
            myOrderFragment.scrollTo(0);
        }
    }

    public void toTabMap() {
        bottomNav.setSelectedItemId(R.id.navigation_space_map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentListEvent event) {
        // Only page 1 of tab 0 sets the badge, so loading later pages or other tabs never changes
        // it. A non-empty list gives a red badge at the top end, offset by 6 horizontally and 8
        // vertically. An empty list keeps the badge object but makes its background transparent.
        if (event.getTab() == 0 && event.getPageNo() == 1) {
            int size = event.getList().size();
            BadgeDrawable badgeDrawable = bottomNav.getOrCreateBadge(R.id.navigation_payment);
            if (size > 0) {
                badgeDrawable.setBackgroundColor(getResources().getColor(R.color.red03));
                badgeDrawable.setBadgeGravity(BadgeDrawable.TOP_END);
                badgeDrawable.setHorizontalOffset(6);
                badgeDrawable.setVerticalOffset(8);
            } else {
                badgeDrawable.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToPaymentEvent event) {
        Log.d("MainActivity.onEvent toPayment:");
        // Switches tabs through toPayment after a 300 ms deferral rather than within this event
        // call.
        CoreApp.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                toPayment();
            }
        }, 300);
    }
}
