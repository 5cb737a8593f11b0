/*
 * Reads reservations from the local DAO and asks the server to list or cancel them. Network calls
 * go through RxHttp and are bound to the top activity's lifecycle. Their responses go to separate
 * consumer and error-handler classes, which receive this manager so results can flow back. Each
 * construction replaces the static instance.
 */
package com.alvebex.park.manager;

import com.alvebex.core.manager.BaseManager;
import com.alvebex.park.entity.Reservation;
import com.alvebex.park.entity.ReservationDao;
import com.rxjava.rxlife.ObservableLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppConfig;
import unnamed.AppDataManager;
import unnamed.CommonUtil;
import unnamed.ReservationCancelConsumer;
import unnamed.ReservationCancelErrorHandler;
import unnamed.ReservationListConsumer;
import unnamed.ReservationListErrorConsumer;

/**
 * 订单
 */

public class ReservationManager extends BaseManager {
    public static final String CHANNEL_ALIPAY = "100";
    public static final String CHANNEL_WECHAT = "200";

    public static ReservationManager instance;

    /**
     * Tab identifiers for loadReservationByTab; TAB_DOING also serves as the status value that
     * marks an ongoing reservation in the query.
     */
    public static final int TAB_DOING = 1;
    public static final int TAB_DONE = 2;

    public ReservationManager() {
        instance = this;
    }

    public static ReservationManager getInstance() {
        return instance;
    }

    public ReservationDao getDao() {
        return AppDataManager.getInstance().getDaoSession().getReservationDao();
    }

    /**
     * TAB_DOING returns reservations whose status equals 1. TAB_DONE returns those whose status is
     * anything but 1. Any other value returns an empty list without querying the database.
     */
    public List<Reservation> loadReservationByTab(int status) {
        if (TAB_DOING == status) {
            return getDao().queryBuilder()
                    .where(ReservationDao.Properties.ReservationStatus.eq(status))
                    .list();
        } else if (TAB_DONE == status) {
            return getDao().queryBuilder()
                    .where(ReservationDao.Properties.ReservationStatus.notEq(TAB_DOING))
                    .list();
        } else {
            return new ArrayList<Reservation>();
        }
    }

    /**
     * The request is bound to a lifecycle through bindToTopActivity and tagged with the method
     * name. The cancel consumer and error handler receive the result.
     */
    public void tryRequestCancelReservation(String id) {
        ((ObservableLife) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getCancelReservationUrl())
                .add("id",id)
                .tag(String.class, "ReservationManager.tryRequestCancelReservation") //添加标记
                .asString()))
                .subscribe(new ReservationCancelConsumer(this), ReservationCancelErrorHandler.INSTANCE);
    }


    /**
     * Fetches one page of 20 reservations with the given status for the current login user. The
     * page number and status go to both consumers, so a response or an error can be tied to the
     * page and tab that asked for it. Calls for different pages share one tag string.
     */
    public void tryRequestReservationList(int pageNo, int reservationStatus) {
        String url = AppConfig.getReservationListUrl();

        ((ObservableLife) CommonUtil.bindToTopActivity(RxHttp.postJson(url)
                .add("pageNo",pageNo)
                .add("pageSize",20)
                .add("reservationStatus",reservationStatus)
                .add("userId", JSecurityManager.getCurrentLoginUser().getUserId())
                .tag(String.class, "ReservationManager.tryRequestReservationList") //添加标记
                .asString()))
                .subscribe(new ReservationListConsumer(this, pageNo, reservationStatus), new ReservationListErrorConsumer(reservationStatus, pageNo));
    }
}
