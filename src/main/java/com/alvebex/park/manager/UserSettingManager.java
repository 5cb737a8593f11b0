/*
 * Fetches the news and banner lists with JSON POSTs and reads both back from their DAOs in the
 * local session. Each request binds its response observable through CommonUtil.bindToTopActivity.
 * It then passes the string to a consumer holding this manager, with one shared error handler
 * instance per list.
 */
package com.alvebex.park.manager;

import com.alvebex.core.Log;
import com.alvebex.core.manager.BaseManager;
import com.alvebex.park.entity.BannerData;
import com.alvebex.park.entity.BannerDataDao;
import com.alvebex.park.entity.News;
import com.alvebex.park.entity.NewsDao;
import com.rxjava.rxlife.ObservableLife;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppConfig;
import unnamed.AppDataManager;
import unnamed.BannerListConsumer;
import unnamed.BannerListErrorHandler;
import unnamed.CommonUtil;
import unnamed.NewsListConsumer;
import unnamed.NewsListErrorHandler;

public class UserSettingManager extends BaseManager {
    public static UserSettingManager instance;

    public UserSettingManager() {
        instance = this;
    }

    public static UserSettingManager getInstance() {
        return instance;
    }

    public void tryRequestNewsList(final int pageNo) {
        // Paging is nested: pageNo and pageSize 20 go inside a pageQuery object added as a JSON
        // element, not as top-level fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            Log.e("OrderManager.tryRequestNewsList error", e);
        }

        Observable<String> newsObservable = RxHttp.postJson(AppConfig.getNewsListUrl())
                .addJsonElement("pageQuery", jsonObject.toString())
                .tag(String.class, "UserSettingManager.tryRequestNewsList")
                .asString();

        ((ObservableLife) CommonUtil.bindToTopActivity(newsObservable)).subscribe(
                new NewsListConsumer(this, pageNo), NewsListErrorHandler.INSTANCE);
    }

    /**
     * Returns all stored news rows, not just the page last requested.
     */
    public List<News> loadNews() {
        return getNewsDao().loadAll();
    }

    public final NewsDao getNewsDao() {
        return AppDataManager.getInstance().getDaoSession().getNewsDao();
    }

    public void tryRequestBannerList() {
        // Unlike the news request, no paging or other body fields are sent.
        Observable<String> newsObservable = RxHttp.postJson(AppConfig.getBannerListUrl())
                .tag(String.class, "UserSettingManager.tryRequestBannerList")
                .asString();
        ((ObservableLife) CommonUtil.bindToTopActivity(newsObservable)).subscribe(
                new BannerListConsumer(this), BannerListErrorHandler.INSTANCE);
    }

    public List<BannerData> loadBanner() {
        return getBannerDao().loadAll();
    }

    public final BannerDataDao getBannerDao() {
        return AppDataManager.getInstance().getDaoSession().getBannerDataDao();
    }

}
