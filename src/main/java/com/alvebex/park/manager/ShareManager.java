/*
 * Sends the share-trading requests (payment, the user's provided and bought share lists, the
 * market search and parking records) as JSON POSTs through RxHttp, and reads matching rows back
 * from the local DAO session. Each request method builds its body and binds the response
 * observable through CommonUtil.bindToTopActivity. It then hands the raw string to a dedicated
 * consumer and error handler, and the list consumers also receive this manager with the tab and
 * page. The load methods query the same DAOs by id or tab. The remaining helpers turn status and
 * car-type codes into display labels and back.
 */
package com.alvebex.park.manager;

import android.app.Dialog;
import android.text.TextUtils;

import com.alvebex.core.Log;
import com.alvebex.core.manager.BaseManager;
import com.alvebex.park.entity.BoughtShare;
import com.alvebex.park.entity.BoughtShareDao;
import com.alvebex.park.entity.MyShare;
import com.alvebex.park.entity.MyShareDao;
import com.alvebex.park.entity.ShareMarket;
import com.alvebex.park.entity.ShareMarketDao;
import com.alvebex.park.entity.ShareParkRecord;
import com.alvebex.park.entity.ShareParkRecordDao;
import com.alvebex.park.entity.ShareSpace;
import com.alvebex.park.fragment.share.BoughtShareDetailFragment;
import com.alvebex.park.fragment.share.MyShareDetailFragment;
import com.rxjava.rxlife.ObservableLife;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

import unnamed.AppBaseActivity;
import unnamed.AppConfig;
import unnamed.AppDataManager;
import unnamed.ActivityUtil;
import unnamed.BoughtShareListErrorHandler;
import unnamed.BoughtShareLoadConsumer;
import unnamed.CommonUtil;
import unnamed.MyShareListErrorHandler;
import unnamed.MyShareLoadConsumer;
import unnamed.PayResultConsumer2;
import unnamed.ShareMarketListConsumer;
import unnamed.ShareMarketListErrorHandler;
import unnamed.ShareParkingRecordConsumer;
import unnamed.ShareParkingRecordErrorHandler;
import unnamed.SharePayErrorHandler;

public class ShareManager extends BaseManager {
    /**
     * Channel codes sent as channelType by requestPay.
     */
    public static final String CHANNEL_ALIPAY = "100";
    public static final String CHANNEL_WECHAT = "200";
    public static final int MAX_PIC_TOTAL = 5;
    /**
     * Provider type codes; isPerson tests a value against PROVIDE_TYPE_PERSON.
     */
    public static int PROVIDE_TYPE_PARK = 1;
    public static int PROVIDE_TYPE_PERSON = 2;
    public static final int REQUEST_CAMERA_CODE = 10;
    public static final int REQUEST_PREVIEW_CODE = 20;
    public static final int REQUEST_SHARE_CAR_CODE = 1;
    public static final int REQUEST_SHARE_SPACE_CODE = 0;
    /**
     * The list requests send the tab value unchanged as shareStatus, and the load-by-tab queries
     * filter on the same number.
     */
    public static final int TAB_DISABLED = 2;
    public static final int TAB_SHARING = 1;
    public static final int TAB_TO_PAY = 0;
    /**
     * Set by each constructor call to the newest instance; getInstance returns null until one has
     * been built.
     */
    public static ShareManager instance;

    public ShareManager() {
        instance = this;
    }

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * True only when provideType equals PROVIDE_TYPE_PERSON (2); 1 or any other value gives false.
     */
    public boolean isPerson(int provideType) {
        return PROVIDE_TYPE_PERSON == provideType;
    }

    /**
     * 请求阿里支付
     */
    public void tryRequestAliPay(String tabStr, int payMoney,String releaseId,String tradeId,String payTime) {
        requestPay(tabStr, payMoney, releaseId, tradeId, CHANNEL_ALIPAY, payTime);
    }

    /**
     * 请求微信支付
     */
    public void tryRequestWeChatPay(String tabStr, int payMoney,String releaseId,String tradeId,String payTime) {
        requestPay(tabStr, payMoney, releaseId, tradeId, CHANNEL_WECHAT, payTime);
    }

    /**
     * Shows a dialog on the top activity before the request and hands that same dialog to both the
     * success and the error handler. The body carries the current login user's id as payUserId,
     * the price as given, and the releaseId and tradeId. payTime and tabStr are not sent; they go
     * only to the success handler. ONLY_NETWORK means the reply always comes from the network and
     * never from the cache.
     */
    public final void requestPay(String tabStr, int payMoney, String releaseId, String tradeId, String channelType, String payTime) {
        Dialog dialog = ActivityUtil.showDialog(AppBaseActivity.getTopActivity());

        Observable<String> observable = RxHttp.postJson(AppConfig.getShareTradePayUrl())
                .add("payUserId", JSecurityManager.getCurrentLoginUser().getUserId())
                .add("price", payMoney)
                .add("releaseId", releaseId)
                .add("tradeId", tradeId)
                .add("channelType", channelType)
                .setCacheMode(CacheMode.ONLY_NETWORK)
                .tag(String.class, "ShareManager.tryRequestPay")
                .asString();
        ((ObservableLife) CommonUtil.bindToTopActivity(observable)).subscribe(
                new PayResultConsumer2(dialog, tabStr, tradeId, payMoney, payTime, channelType),
                new SharePayErrorHandler(dialog));
    }

    /**
     * Requests one page of 20 shares provided by the current user, filtered by shareStatus equal
     * to tab. Both handlers get the tab and page number, and the consumer also gets this manager.
     */
    public void tryRequestMyShareList(int tab, int pageNo) {
        Observable<String> myShareListObservable = RxHttp.postJson(AppConfig.getMyShareListUrl())
                .add("pageNo", pageNo)
                .add("pageSize", 20)
                .add("provideId", JSecurityManager.getCurrentLoginUser().getUserId())
                .add("shareStatus", tab)
                .tag(String.class, "ShareManager.tryRequestMyShareList")
                .asString();

        ((ObservableLife) CommonUtil.bindToTopActivity(myShareListObservable)).subscribe(
                new MyShareLoadConsumer(this, tab, pageNo),
                new MyShareListErrorHandler(tab, pageNo));
    }

    public MyShareDao getMyShareDao() {
        return AppDataManager.getInstance().getDaoSession().getMyShareDao();
    }

    /**
     * Same paging and status filter as tryRequestMyShareList, but the current user's id is sent as
     * payUserId instead of provideId.
     */
    public void tryRequestBoughtShareList(int tab, int pageNo) {
        Observable<String> boughtShareListObservable = RxHttp.postJson(AppConfig.getBoughtShareListUrl())
                .add("pageNo", pageNo)
                .add("pageSize", 20)
                .add("payUserId", JSecurityManager.getCurrentLoginUser().getUserId())
                .add("shareStatus", tab)
                .tag(String.class, "ShareManager.tryRequestBoughtShareList")
                .asString();

        ((ObservableLife) CommonUtil.bindToTopActivity(boughtShareListObservable)).subscribe(
                new BoughtShareLoadConsumer(this, tab, pageNo),
                new BoughtShareListErrorHandler(tab, pageNo));
    }

    public BoughtShareDao getBoughtShareDao() {
        return AppDataManager.getInstance().getDaoSession().getBoughtShareDao();
    }

    /**
     * @param priceMinValue 最低单价 0:表示不限
     * @param priceMaxValue 最高单价 0:表示不限
     * @param provideType   停车场类型 1：停车场 0:表示不限
     * @param radius        搜索范围 0:表示不限
     * @param parkName      搜索名称
     */
    public void tryRequestShareMarketList(double latitude, double longitude, int pageNo, String startTime, String endTime,
                                          int priceMinValue, int priceMaxValue, int provideType,
                                          int radius, String parkName) {
        // Each three-argument add puts the field in the body only when its condition holds, so a
        // zero number or an empty string means no filter. Prices are multiplied by 100 before
        // sending: priceMinValue 15 goes out as priceMin 1500, while 0 leaves priceMin out. A
        // latitude or longitude of exactly 0 is omitted the same way, as are provideType 0 and
        // radius 0.
        Observable<String> shareMarketListObservable = RxHttp.postJson(AppConfig.getShareMarketListUrl())
                .add("latitude", latitude, latitude != 0)
                .add("longitude", longitude, longitude != 0)
                .add("pageNo", pageNo)
                .add("pageSize", 20)
                .add("startTime", startTime, !TextUtils.isEmpty(startTime))
                .add("endTime", endTime, !TextUtils.isEmpty(endTime))
                .add("priceMin", priceMinValue * 100, priceMinValue != 0)
                .add("priceMax", priceMaxValue * 100, priceMaxValue != 0)
                .add("provideType", provideType, provideType != 0)
                .add("radius", radius, radius != 0)
                .add("parkName", parkName, !TextUtils.isEmpty(parkName))
                .tag(String.class, "ShareManager.tryRequestShareMarketList")
                .asString();

        ((ObservableLife) CommonUtil.bindToTopActivity(shareMarketListObservable)).subscribe(
                new ShareMarketListConsumer(this, pageNo),
                new ShareMarketListErrorHandler(pageNo));
    }

    public ShareMarketDao getShareMarketDao() {
        return AppDataManager.getInstance().getDaoSession().getShareMarketDao();
    }

    /**
     * Returns every stored market row, not only the last page requested.
     */
    public List<ShareMarket> loadShareMarketList() {
        return getShareMarketDao().loadAll();
    }

    public BoughtShare loadBoughtShareById(String id) {
        return getBoughtShareDao().load(id);
    }

    /**
     * Rows whose Tab property equals tab; a tab with no stored rows gives an empty list.
     */
    public List<BoughtShare> loadBoughtShareByTab(int tab) {
        return getBoughtShareDao().queryBuilder().where(
                BoughtShareDao.Properties.Tab.eq(tab))
                .list();
    }

    public List<MyShare> loadAll() {
        return getMyShareDao().loadAll();
    }

    public MyShare loadMyShareById(String id) {
        return getMyShareDao().load(id);
    }

    public List<MyShare> loadMyShareByTab(int tab) {
        return getMyShareDao().queryBuilder().where(
                MyShareDao.Properties.Tab.eq(tab))
                .list();
    }

    public List<ShareSpace> loadAllShareSpace() {
        return AppDataManager.getInstance().getDaoSession().getShareSpaceDao().loadAll();
    }

    /**
     * queryParking:
     * 1:表示请求我的车位发起的
     * 0：表示请求我的订单的
     */
    public void tryRequestShareParkingRecordList(String parkingId, String shareId, String from) {
        // The value of from picks the query mode by comparing it with fragment simple names. From
        // BoughtShareDetailFragment: queryParking 0, and shareId is sent as tradeId. From
        // MyShareDetailFragment: queryParking 1, and shareId is sent as releaseId. Any other from:
        // queryParking 1 with neither id.
        Observable<String> shareParkingRecordObservable = RxHttp.postJson(AppConfig.getShareParkingRecordUrl())
                .add("queryParking", !BoughtShareDetailFragment.class.getSimpleName().equals(from) ? 1 : 0)
                .add("releaseId", shareId, MyShareDetailFragment.class.getSimpleName().equals(from))
                .add("tradeId", shareId, BoughtShareDetailFragment.class.getSimpleName().equals(from))
                .tag(String.class, "ShareManager.tryRequestShareParkingRecordList")
                .asString();

        ((ObservableLife) CommonUtil.bindToTopActivity(shareParkingRecordObservable)).subscribe(
                new ShareParkingRecordConsumer(this, parkingId, from),
                new ShareParkingRecordErrorHandler(from));
    }

    /**
     * Matches ShareParkRecord rows whose Id property equals parkingId, the same id handed to the
     * record consumer.
     */
    public List<ShareParkRecord> loadShareParkRecord(String parkingId) {
        return AppDataManager.getInstance().getDaoSession().getShareParkRecordDao()
                .queryBuilder().where(ShareParkRecordDao.Properties.Id.eq(parkingId)).list();
    }

    /**
     * Maps share status 0 to 3 to not started, in effect, expired and closed; any other value
     * gives an empty string.
     */
    public String getShareStatusStr(int shareStatus) {
        if (shareStatus == 0) {
            return "未开始";
        } else if (1 == shareStatus) {
            return "生效中";
        } else if (2 == shareStatus) {
            return "已到期";
        } else if (3 == shareStatus) {
            return "已关闭";
        } else {
            return "";
        }
    }

    /**
     * Null and unmatched codes both give an empty string. Codes 1 to 5 map to under review,
     * refunding, refund failed, refunded and review rejected.
     */
    public String getRefundStatusStr(Integer refundStatus) {
        if (refundStatus == null) {
            return "";
        }
        if (1 == refundStatus) {
            return "审核中";
        } else if (2 == refundStatus) {
            return "退款中";
        } else if (3 == refundStatus) {
            return "退款失败";
        } else if (4 == refundStatus) {
            return "退款成功";
        } else if (5 == refundStatus) {
            return "审核不通过";
        } else {
            return "";
        }
    }

    /**
     * 是否有退款状态
     */
    public boolean hasRefund(Integer refundStatus) {
        // Null and 0 mean no refund. Any other value counts as having one, even a code such as 6
        // that getRefundStatusStr leaves unlabelled.
        return refundStatus != null && refundStatus != 0;
    }

    public String getCarBelongToStr(String carBelongTo) {
        // Only the exact string "0" gives the unrestricted label; null, empty or any other value
        // gives the same-city label.
        if ("0".equals(carBelongTo)) {
            return "不限制";
        } else {
            return "限本市";
        }
    }

    /**
     * 小型车(燃油车):1；小型车(新能源车):2；大型车(燃油车):3；大型车(新能源车):4；
     * 特殊车辆(白牌):5；特殊车辆(黑牌):6
     */
    public String getCarTypeCodeByStr(String carTypeStr) {
        // Each label's code is its position in getCarTypeList plus one, so "小型车(燃油车)" at index 0
        // gives "1"; an unknown label or null gives "0".
        if ("小型车(燃油车)".equals(carTypeStr)) {
            return "1";
        } else if ("小型车(新能源车)".equals(carTypeStr)) {
            return "2";
        } else if ("大型车(燃油车)".equals(carTypeStr)) {
            return "3";
        } else if ("大型车(新能源车)".equals(carTypeStr)) {
            return "4";
        } else if ("特殊车辆(白牌)".equals(carTypeStr)) {
            return "5";
        } else if ("特殊车辆(黑牌)".equals(carTypeStr)) {
            return "6";
        } else {
            return "0";
        }
    }

    public List<String> getCarTypeList() {
        // A new list is built on each call. Its order is the code table, with code n at index n -
        // 1, so reordering it changes every mapping here and in getCarTypeStr.
        ArrayList<String> carTypeList = new ArrayList<>();
        carTypeList.add("小型车(燃油车)");
        carTypeList.add("小型车(新能源车)");
        carTypeList.add("大型车(燃油车)");
        carTypeList.add("大型车(新能源车)");
        carTypeList.add("特殊车辆(白牌)");
        carTypeList.add("特殊车辆(黑牌)");
        return carTypeList;
    }

    /**
     * 小型车(燃油车):1；小型车(新能源车):2；大型车(燃油车):3；大型车(新能源车):4；
     * 特殊车辆(白牌):5；特殊车辆(黑牌):6
     */
    public String getCarTypeStr(String carTypeCode) {
        // Empty input, null and the literal text "null" all give an empty string.
        if (!TextUtils.isEmpty(carTypeCode) && !"null".equals(carTypeCode)) {
            if (carTypeCode.contains(",")) {
                StringBuilder carTypeStr = new StringBuilder();
                // For "1,3" the loop appends entry 0, a slash, entry 2 and a slash, and the
                // trailing slash is then cut, giving two labels joined by "/". A piece that is not
                // a number or is outside 1 to 6 is logged and skipped: in "1,x,9" both "x" and "9"
                // are skipped, leaving only the first label.
                String[] split = carTypeCode.split(",");
                for (int i = 0; i < split.length; i++) {
                    try {
                        int index = Integer.parseInt(split[i]);
                        carTypeStr.append(getCarTypeList().get(index - 1)).append("/");
                    } catch (NumberFormatException | IndexOutOfBoundsException e) {
                        Log.e("ShareManager.getCarTypeStr error", e);
                    }
                }
                // If every piece was skipped nothing was appended, so the empty check avoids a
                // substring end of -1.
                return carTypeStr.length() == 0 ? "" : carTypeStr.substring(0, carTypeStr.length() - 1);
            } else {
                // Without a comma the code is parsed once; a non-number leaves the value at 0 and
                // returns an empty string, like code 0 itself. Code 2, for example, returns list
                // entry 1.
                int carTypeCodeIntValue = 0;
                try {
                    carTypeCodeIntValue = Integer.parseInt(carTypeCode);
                } catch (NumberFormatException e) {
                    Log.e("ShareManager.getCarTypeStr error", e);
                }
                if (carTypeCodeIntValue == 0) {
                    return "";
                } else {
                    return getCarTypeList().get(carTypeCodeIntValue - 1);
                }
            }
        }
        return "";
    }
}
