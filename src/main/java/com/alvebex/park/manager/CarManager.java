/*
 * Keeps the user's cars in a local database table reached through AppDataManager's DAO session,
 * and sends car requests to the server through RxHttp. Local queries filter on the approval status
 * column, with approved cars counted and listed by the status value "2". Plate colours arrive as
 * display strings that map to fixed keys. Each network method binds its request to the top
 * activity via CommonUtil and hands the string response to a separate consumer and error handler,
 * several of which receive this manager. A background DelayedInitEvent triggers a car list
 * request.
 */
package com.alvebex.park.manager;

import com.alvebex.core.manager.BaseManager;
import com.alvebex.park.entity.Car;
import com.alvebex.park.entity.CarDao;
import com.rxjava.rxlife.ObservableLife;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppDataManager;
import unnamed.CarAddConsumer;
import unnamed.CarAddErrorConsumer;
import unnamed.CarDeleteErrorHandler;
import unnamed.CarDetailConsumer;
import unnamed.CarDetailErrorHandler;
import unnamed.CarListConsumer;
import unnamed.CarListErrorHandler;
import unnamed.CommonUtil;
import unnamed.DelayedInitEvent;
import unnamed.DeleteNoPassCarConsumer;
import unnamed.DeleteNoPassCarErrorConsumer;
import unnamed.AppConfig;

public class CarManager extends BaseManager {

    /**
     * Set by the constructor, so getInstance returns null until a CarManager is created, and the
     * most recently created one after that.
     */
    public static CarManager instance;

    /**
     * Approval status codes are compared as strings against the CarApproveStatus column; only "2"
     * is used by the queries below.
     */
    public static final String APPROVESTATUS_0 = "0";

    public static final String APPROVESTATUS_1 = "1";

    /** 审批状态 2通过 */
    public static final String APPROVESTATUS_2 = "2";

    public static final String APPROVESTATUS_3 = "3";

    /**
     * Display strings for plate colours; getKeyFromStr and isNewEnergyType compare input against
     * these exactly, so any other spelling falls through.
     */
    public static final String STR_PLATECOLOR_BLUE = "蓝色车牌";
    public static final String STR_PLATECOLOR_YELLOW = "黄色车牌";
    public static final String STR_PLATECOLOR_BLACK = "黑色车牌";
    public static final String STR_PLATECOLOR_WHITE = "白色车牌";
    public static final String STR_PLATECOLOR_GRADIENT_GREEN = "渐变绿色车牌";
    public static final String STR_PLATECOLOR_YELLOW_GREEN = "黄绿色车牌";

    /**
     * Keys that getKeyFromStr returns in place of the display strings.
     */
    public static final String KEY_PLATECOLOR_BLUE = "BLUE";
    public static final String KEY_PLATECOLOR_YELLOW = "YELLOW";
    public static final String KEY_PLATECOLOR_BLACK = "BLACK";
    public static final String KEY_PLATECOLOR_WHITE = "WHITE";
    public static final String KEY_PLATECOLOR_GRADIENT_GREEN = "GRADIENT_GREEN";
    public static final String KEY_PLATECOLOR_YELLOW_GREEN = "YELLOW_GREEN";

    public CarManager() {
        CarManager.instance = this;
    }

    public static CarManager getInstance() {
        return instance;
    }

    /**
     * Looks the DAO up through AppDataManager on every call; nothing is stored in this manager.
     */
    public final CarDao getCarDao2() {
        return AppDataManager.getInstance().getDaoSession().getCarDao();
    }

    /**
     * Counts rows whose approval status equals "2" in the database without loading them.
     */
    public long getApprovedCount() {
        long count = getCarDao2().queryBuilder()
                .where(CarDao.Properties.CarApproveStatus.eq(APPROVESTATUS_2)).count();
        return count;
    }

    /**
     * Maps a display string to its key by exact match, e.g. the blue-plate display string gives
     * "BLUE"; null, blank or any unknown string gives "NONE", never null.
     */
    public String getKeyFromStr(String colorStr) {
        String key = null;
        if (STR_PLATECOLOR_BLUE.equals(colorStr)) {
            key = KEY_PLATECOLOR_BLUE;
        } else if (STR_PLATECOLOR_YELLOW.equals(colorStr)) {
            key = KEY_PLATECOLOR_YELLOW;
        } else if (STR_PLATECOLOR_BLACK.equals(colorStr)) {
            key = KEY_PLATECOLOR_BLACK;
        } else if (STR_PLATECOLOR_GRADIENT_GREEN.equals(colorStr)) {
            key = KEY_PLATECOLOR_GRADIENT_GREEN;
        } else if (STR_PLATECOLOR_YELLOW_GREEN.equals(colorStr)) {
            key = KEY_PLATECOLOR_YELLOW_GREEN;
        } else if (STR_PLATECOLOR_WHITE.equals(colorStr)) {
            key = KEY_PLATECOLOR_WHITE;
        } else {
            key = "NONE";
        }
        return key;
    }

    public boolean hasApproved() {
        return getApprovedCount() > 0;
    }

    /**
     * Loads every car row just to test emptiness; an empty table gives false.
     */
    public boolean hasCar() {
        return loadAll().size() > 0;
    }

    /**
     * True only for the gradient-green and yellow-green display strings; keys such as
     * "GRADIENT_GREEN" give false.
     */
    public boolean isNewEnergyType(String colorStr) {
        return (STR_PLATECOLOR_GRADIENT_GREEN.equals(colorStr) ||
                STR_PLATECOLOR_YELLOW_GREEN.equals(colorStr))
                ? true : false;
    }

    public List<Car> loadAll() {
        return getCarDao2().loadAll();
    }

    public List<Car> loadAllApproved() {
        return getCarDao2().queryBuilder()
            .where(CarDao.Properties.CarApproveStatus.eq(APPROVESTATUS_2)).list();
    }

    /**
     * Runs a count query and then a list query; returns the first approved row in the order the
     * list query yields, or null when none is approved.
     */
    public Car loadFirstApprovedCar() {
        if (getApprovedCount() > 0) {
            return loadAllApproved().get(0);
        }
        return null;
    }

    /**
     * Delivered on an EventBus background thread, and always asks for page 1 of the car list.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DelayedInitEvent event) {
        tryRequestCarList(1);
    }

    /**
     * Posts the car's type, plate colour, plate number and two picture URLs as JSON; success goes
     * to a CarAddConsumer holding this manager, failures to the shared CarAddErrorConsumer.
     */
    public void tryRequestAdd(Car car) {
        ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getBindingCarUrl())
            .add("carType", car.getCarType())
            .add("plateColor", car.getPlateColor())
            .add("plateNumber", car.getPlateNumber())
            .add("xszPicUrl1", car.getXszPicUrl1())
            .add("xszPicUrl2", car.getXszPicUrl2())
            .tag(String.class, "CarManager.tryRequestAdd")
            .asString()))
            .subscribe(new CarAddConsumer(this), CarAddErrorConsumer.INSTANCE);
    }

    /**
     * Sends approveId as a GET parameter; both result handlers are shared singletons that are not
     * given this manager.
     */
    public void tryRequestCarDetail(String approveId) {
        ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.get(AppConfig.getCarDetailUrl())
            .add("approveId", approveId)
            .tag(String.class, "CarManager.tryRequestCarDetail")
            .asString()))
            .subscribe(CarDetailConsumer.INSTANCE, CarDetailErrorHandler.INSTANCE);
    }

    /**
     * Posts with no body parameters; the result goes to a CarListConsumer holding this manager.
     */
    public void tryRequestCarList(int page) {
        ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getCarListUrl())
            .tag(String.class, "CarManager.tryRequestCarList")
            .asString()))
            .subscribe(new CarListConsumer(this), CarListErrorHandler.INSTANCE);
    }

    /**
     * GET to the delete-car URL with approveId; success uses the same consumer type as
     * tryRequestDeleteNoPassCar, while errors go to CarDeleteErrorHandler.
     */
    public void tryRequestDeleteCar(String approveId) {
        ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.get(AppConfig.getDeleteCarUrl())
            .add("approveId", approveId)
            .tag(String.class, "CarManager.tryRequestDeleteCar")
            .asString()))
            .subscribe(new DeleteNoPassCarConsumer(this), CarDeleteErrorHandler.instance);
    }

    /**
     * Same request shape as tryRequestDeleteCar, but against the delete-not-passed URL and with
     * its own error consumer.
     */
    public void tryRequestDeleteNoPassCar(String approveId) {
        ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.get(AppConfig.getDeleteNoPassCarUrl())
            .add("approveId", approveId)
            .tag(String.class, "CarManager.tryRequestDeleteNoPassCar")
            .asString()))
            .subscribe(new DeleteNoPassCarConsumer(this), DeleteNoPassCarErrorConsumer.INSTANCE);
    }
}
