package com.alvebex.core.manager;

import android.content.Context;

/** Core数据统计功能 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class CoreAnalyticsManager extends BaseManager {
	
	// Holds the most recently constructed instance; it is null until a constructor runs.
	private static CoreAnalyticsManager instance;
	
	public CoreAnalyticsManager() {
		instance = this;
	}
	
	public static CoreAnalyticsManager getInstance() {
		return instance;
	}
	
	/**
     * 页面开始
     * @param pageName 页面名称
     */
    public void onPageStart(String pageName) {
    }
    /**
     * 页面结束
     * @param pageName 页面名称
     */
    public void onPageEnd(String pageName) {
    }
    /**
     * 初始化推送
     */
    public void initUmengPush() {
    }

    /**
     * 准备数据统计
     * @param context
     */
    public void onResume(Context context) {
    }

    /**
     * 结束数据统计
     * @param context
     */
    public void onPause(Context context) {
    }
}
