/*
 * Base fragment that binds an AQuery helper to its inflated view and reports page start and end to
 * CoreAnalyticsManager. Subclasses call createView to inflate their layout and set $. onResume and
 * onPause then send the page name, which falls back to the class's simple name. It also records
 * whether its view has been destroyed.
 */
package com.alvebex.core.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.androidquery.AQuery;
import com.alvebex.core.manager.CoreAnalyticsManager;

@SuppressWarnings({"WeakerAccess", "unused"})
public class BaseFragment extends Fragment {

    /**
     * AQuery查询
     */
    public AQuery $;
    /**
     * 是否统计页面
     */
    private boolean analyticsEnabled = true;
    /**
     * 统计页面名称
     */
    private String analyticsPageName;
    /**
     * 是否已经销毁View
     */
    private boolean isDestroyedView = false;

    /** 构造页面View */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId){
        // With attachToRoot set to false, adding the view to the container is left to the fragment
        // framework.
        View view = inflater.inflate(layoutId, container, false);
        // $ is set only here, so it stays null until createView runs.
        $ = new AQuery(view);
        return view;
    }

    /**
     * 获取页面名称，默认类名
     *
     * @return 页面名称
     */
    public String getAnalyticsPageName() {
        // A null name and an empty name both fall back, e.g. an unset name in class HomeFragment
        // gives "HomeFragment".
        return TextUtils.isEmpty(analyticsPageName) ? getClass().getSimpleName() : analyticsPageName;
    }

    /**
     * 是否统计页面
     *
     * @return true:统计页面
     */
    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    /**
     * 是否已经销毁View
     *
     * @return true:已经销毁View
     */
    public boolean isDestroyedView() {
        return isDestroyedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set after super returns; nothing in this class sets it back to false.
        this.isDestroyedView = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is read again here, so leave it unchanged between resume and pause to keep
        // start and end calls paired.
        if (analyticsEnabled) {
            // getInstance returns the most recently constructed CoreAnalyticsManager, and it is
            // null if none has been constructed.
            CoreAnalyticsManager.getInstance().onPageEnd(getAnalyticsPageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (analyticsEnabled) {
            CoreAnalyticsManager.getInstance().onPageStart(getAnalyticsPageName());
        }
    }

    /**
     * 设置是否统计页面
     *
     * @param analyticsEnabled true:统计页面
     */
    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    /**
     * 设置统计页面名称
     *
     * @param analyticsPageName pageName
     * @return fragment
     */
    public Fragment setAnalyticsPageName(String analyticsPageName) {
        this.analyticsPageName = analyticsPageName;
        return this;
    }
}
