/*
 * Central static configuration for the app. configure reads server addresses and keys from a
 * Properties object, using keys prefixed by CoreConfig.mode. The many URL getters then join one of
 * those server fields with a fixed path and pass the result through appendParams. Every directory
 * helper except getSystemDownloadDir builds on getAppRootDir, which embeds the mode, so builds in
 * different modes keep separate folders. Version helpers read the installed package info, and
 * getAppVersion tags non-production builds with the mode, a suffix that compareVersion strips
 * before comparing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.alvebex.core.CoreApp;
import com.alvebex.core.CoreConfig;
import com.alvebex.core.Log;
import com.alvebex.park.tj.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.Properties;

/**
 * All members are static; shared state lives in public static fields that configure fills and any
 * code may read or overwrite.
 */
public class AppConfig extends CoreConfig {

    /**
     * configure reads this first and derives packageReleaseUrl from it, so assigning this field
     * directly later does not update packageReleaseUrl.
     */
    public static String baseServer;
    /**
     * Base of most API endpoints below, including the login, invoice, car, order, share and
     * reservation calls.
     */
    public static String lnwServer;
    public static String userServer;
    /**
     * Serves both the image upload endpoint and package downloads by file name.
     */
    public static String uploadImgServer;
    /**
     * Base of the page URLs such as the FAQ, privacy, about, car and long-rent pages, as opposed
     * to the API calls on lnwServer.
     */
    public static String webServer;
    public static String webKeyAmap;
    public static String amapServer;
    public static String wxAppId;
    /**
     * Resolved once when the class is loaded, so CoreApp.getInstance() must already return the
     * application before AppConfig is first touched; later resource changes are not picked up.
     */
    public static int highlightColor = CoreApp.getInstance().getResources().getColor(R.color.search_highlight);
    /**
     * Not read from properties: configure rebuilds it from baseServer on every call, and
     * getCheckUpdateUrl appends its endpoint to it.
     */
    public static String packageReleaseUrl;

    /**
     * Turns the varargs into a query string. Even indexes are keys and the following odd index is
     * the value, so params must come in key/value pairs. With no params the URL is returned
     * unchanged; otherwise a '?' is always inserted, so params must not be passed for a URL that
     * already carries a query. Example: ("/aboutUs", "source", "2", "version", "2.1.0") yields
     * "/aboutUs?source=2&version=2.1.0". Keys and values are written as their toString text.
     */
    public static String appendParams(String url, Object... params) {
        if (params.length > 0) {
            StringBuilder sb = new StringBuilder(url);
            sb.append("?");
            // Steps by two over the pairs; '&' goes before every pair after the first.
            for (int i = 0; i < params.length; i += 2) {
                if (i > 0) {
                    sb.append("&");
                }
                // A null value is written as an empty value, e.g. key "orderCode" with null gives
                // "orderCode=".
                sb.append(params[i].toString()).append("=")
                        .append((params[i + 1] != null) ? params[i + 1].toString() : "");
            }
            url = sb.toString();
        }
        return url;
    }

    /**
     * Every caller shares the same private preferences file named "ctfo", whatever the mode.
     */
    public static SharedPreferences getSharedPreferences() {
        return CoreApp.getInstance().getSharedPreferences("ctfo", Context.MODE_PRIVATE);
    }

    /**
     * 获取系统下载目录
     */
    public static String getSystemDownloadDir() {
        // Unlike the helpers below, this path sits in the app's external files area and does not
        // include the mode.
        return CoreApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * Sums the sizes reported by ImageFileUtil.getFolderSize for the RxHttp cache folder and for
     * Glide's photo cache; a null Glide directory counts as 0. Any exception makes the whole
     * result 0, so 0 can mean either an empty cache or a failed measurement.
     */
    public static long getCacheSize() {
        try {
            long folderSize = ImageFileUtil.getFolderSize(new File(getRxHttpCacheDir()));
            File photoCacheDir = Glide.getPhotoCacheDir(CoreApp.getInstance());
            return folderSize + ((photoCacheDir == null) ? 0 : ImageFileUtil.getFolderSize(photoCacheDir));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The RxHttp cache and cookie folders both sit under getAppRootDir, so each mode keeps its own
     * HTTP cache and cookies.
     */
    public static String getRxHttpCacheDir() {
        return getAppRootDir() + "/RxHttpCache";
    }

    public static String getRxHttpCookieDir() {
        return getAppRootDir() + "/RxHttpCookie";
    }

    /**
     * 应用文件存储根目录
     */
    public static String getAppRootDir() {
        // Builds the root from the external cache directory, followed by what
        // CommonUtil.newStringBuilderWithStrings produces for the fixed prefix and separator, with
        // CoreConfig.mode appended last. Every directory helper below extends this path, so
        // changing it moves all of them.
        return CoreApp.getInstance().getExternalCacheDir().getAbsolutePath() + CommonUtil.newStringBuilderWithStrings("/ctfopark", "-").append(CoreConfig.mode).toString();
    }

    /**
     * 图片缓存目录
     */
    public static String getPicCacheDir() {
        return getAppRootDir() + "/picCache";
    }

    /**
     * 应用图片存储目录
     */
    public static String getImagesDir() {
        return getAppRootDir() + "/images";
    }


    /**
     * 应用PDF存储目录
     */
    public static String getPdfDir() {
        return getAppRootDir() + "/pdf";
    }

    /**
     * 临时图片目录
     */
    public static String getTempPhotoDir() {
        return getAppRootDir() + "/tmpImages";
    }

    public static String getSendPics() {
        return getAppRootDir() + "/sendPics";
    }

    /**
     * 文件下载目录
     */
    public static String getDownloadDir() {
        return getAppRootDir() + "/download";
    }

    /**
     * 保护存储目录
     */
    public static String getEmojDownloadSafeDir() {
        return getAppRootDir() + "/emojicon/.nomedia";
    }

    public static String getWebKeyAmap() {
        return webKeyAmap;
    }

    public static String getWxAppId() {
        return wxAppId;
    }

    public static int getHighlightColor() {
        return highlightColor;
    }

    /**
     * Reads the versionCode of the app's own package. If the package lookup throws, the error is
     * logged and 0 is returned instead.
     */
    public static int getVersionCode() {
        PackageManager packageManager = CoreApp.getInstance().getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(CoreApp.getInstance().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Config.getVersionCode error", e);
        }
        return versionCode;
    }

    /**
     * Same lookup as getVersionCode, but for versionName; a failed lookup returns the empty
     * string.
     */
    public static String getVersionName() {
        PackageManager packageManager = CoreApp.getInstance().getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(CoreApp.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Config.getVersionName error", e);
        }
        return versionName;
    }

    /**
     * Outside production the mode is appended after an underscore, e.g. versionName "2.1.0" in
     * mode "dev" gives "2.1.0_dev". compareVersion cuts at the first '_', so such tags do not
     * affect comparison.
     */
    public static String getAppVersion() {
        if (!isProductionMode()) {
            return getVersionName() + "_" + CoreConfig.mode;
        }
        return getVersionName();
    }

    /**
     * Compares two version segments numerically when both parse as int, so "10" beats "9". If
     * either fails to parse, plain string order is used, where "10" would sort before "9". Returns
     * negative, zero or positive like compareTo.
     */
    public static int compareSegment(String s1, String s2) {
        try {
            Integer i1 = Integer.valueOf(Integer.parseInt(s1));
            Integer i2 = Integer.valueOf(Integer.parseInt(s2));
            return i1.compareTo(i2);
        } catch (Exception e) {
            return s1.compareTo(s2);
        }
    }

    /**
     * Returns positive when version1 is newer, negative when it is older and 0 when they are
     * equal. An empty or null version2 counts as older. After the '_' suffix is cut off, both
     * strings need at least three dot-separated parts, because the first three entries are read
     * without a length check.
     */
    public static int compareVersion(final String version1, final String version2) {
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        // 去除版本号后的_dev
        String v1 = version1.contains("_") ? version1.substring(0, version1.indexOf("_")) : version1;
        String v2 = version2.contains("_") ? version2.substring(0, version2.indexOf("_")) : version2;
        String[] versionNumbers1 = v1.split("\\.", 3);
        String[] versionNumbers2 = v2.split("\\.", 3);
        // Major, then minor segment; the first difference decides.
        int result = compareSegment(versionNumbers1[0], versionNumbers2[0]);
        if (result != 0) {
            return result;
        }
        result = compareSegment(versionNumbers1[1], versionNumbers2[1]);
        if (result != 0) {
            return result;
        }
        // 1.2.3.4 和 1.2.3做比较时的
        versionNumbers1 = versionNumbers1[2].split("\\.", 2);
        versionNumbers2 = versionNumbers2[2].split("\\.", 2);
        result = compareSegment(versionNumbers1[0], versionNumbers2[0]);
        if (result != 0) {
            return result;
        } else if (versionNumbers1.length == 2 && versionNumbers2.length == 1) {
            return 1;
        } else if (versionNumbers1.length == 1 && versionNumbers2.length == 2) {
            return -1;
        } else if (versionNumbers1.length == 2 && versionNumbers2.length == 2) {
            return compareSegment(versionNumbers1[1], versionNumbers2[1]);
        } else {
            return 0;
        }
    }

    /**
     * A substring test, unlike the exact dev, rc and test checks, so a mode containing
     * "production" can also satisfy isTjMode or isDlMode when it ends in those letters.
     */
    public static boolean isProductionMode() {
        return CoreConfig.mode.contains("production");
    }

    public static boolean isDevMode() {
        return "dev".equals(CoreConfig.mode);
    }

    public static boolean isRcMode() {
        return "rc".equals(CoreConfig.mode);
    }

    public static boolean isTestMode() {
        return "test".equals(CoreConfig.mode);
    }

    /**
     * These suffix tests return false for a null or empty mode instead of calling endsWith on it.
     */
    public static boolean isDlMode() {
        return !TextUtils.isEmpty(CoreConfig.mode) && CoreConfig.mode.endsWith("dl");
    }

    public static boolean isTjMode() {
        return !TextUtils.isEmpty(CoreConfig.mode) && CoreConfig.mode.endsWith("tj");
    }

    /**
     * Each URL getter below joins a server field with a fixed path through
     * CommonUtil.appendToString and passes the result to appendParams, which returns it unchanged
     * when no extra params are given. The server fields are filled by configure, so configure must
     * run before any of these getters.
     */
    public static String getIdentityCodeUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/login/getByidentityCode"));
    }

    public static String getBillRateDetailUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/parkingRange/queryBillRateDetail"));
    }

    public static String getIdentityCodeLoginUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/login/identityCodeLogin"));
    }

    public static String getPsdLoginUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/login/passWordLogin"));
    }

    public static String getRegisterUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/login/registerUser"));
    }

    public static String getUserInfoUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/login/getUserInfo"));
    }

    public static String getLogoutUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/login/exitLogin"));
    }

    public static String getFaqUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/serviceCenter"));
    }

    /**
     * The query is already part of the path here, as in getAddCarUrl and
     * getMyCertificationListUrl. appendParams gets no params, so no second '?' is added.
     */
    public static String getPrivacyPolicyUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/privacy?source=2"));
    }

    public static String getAboutUrl() {
        // One of the few getters that passes params, giving e.g. webServer +
        // "/aboutUs?source=2&version=2.1.0_dev" in dev mode.
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/aboutUs"), "source", "2", "version", getAppVersion());
    }

    public static String getMyCarUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/myCar"));
    }

    public static String getFeedBackUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/feedback1"));
    }

    public static String getInvoiceUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/invoice"));
    }

    public static String getMyHelpPayUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/behalfPay"));
    }

    public static String getAddInvoiceHeaderUrl() {
        // The invoice header add, list, update and delete calls go to lnwServer, while
        // getInvoiceUrl above opens a page on webServer.
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/invoice/add"));
    }

    public static String getInvoiceHeaderListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/invoice/list"));
    }

    public static String getInvoicePageListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/invoice/invoicePageList"));
    }

    public static String getModifyInvoiceHeaderUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/invoice/update"));
    }

    public static String getDeleteInvoiceHeaderUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/invoice/delete"));
    }

    public static String getInvoiceHistoryListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/invoice/invoiceHistoryPageList"));
    }

    public static String getToAddInvoiceUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/invoice/toInvoice"));
    }

    public static String getAddCarUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/addCar?from=orderList"));
    }

    public static String getCloseAccountUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/login/logOff"));
    }

    public static String getBindingCarUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/carManage/myCar/bindingCar"));
    }

    public static String getDeleteCarUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/carManage/myCar/deleteCar"));
    }

    public static String getDeleteNoPassCarUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/carManage/myCar/deleteNoPassCar"));
    }

    public static String getCarListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/carManage/myCar/carList"));
    }

    public static String getCarDetailUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/carManage/myCar/carDetail"));
    }

    public static String getParkingRangeUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/parkingRange/rangeSearch"));
    }


    public static String getBannerListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/homePage/queryBannerList"));
    }


    public static String getPayOrderUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/payManage/orderPay/payOrder"));
    }

    public static String getOwnerPayUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/payManage/orderPay/ownerPay"));
    }

    public static String getOwnerAlreadyPayUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/payManage/orderPay/ownerAlreadyPay"));
    }

    public static String getApproveDetailUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/cardAuthen/approveDetail"));
    }

    public static String getCardAuthenUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/cardAuthen/cardAuthen"));
    }

    public static String getEvaluateUrl(String orderCode) {
        // A null orderCode still produces the key, as "/evaluate?orderCode=".
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/evaluate"), "orderCode", orderCode);
    }

    public static String getPayLongRentDxTradeUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/longrent/payLongRentDxTrade"));
    }

    public static String getPayLongRentTradeUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/longrent/payLongRentTrade"));
    }

    public static String getCardDeepAuthenUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/cardAuthen/cardSDAuthen"));
    }

    public static String getOrderDetailUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/payManage/orderPay/orderDetail"));
    }

    public static String getHelpPayUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/payManage/orderPay/helpPay"));
    }

    public static String getAddShareUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/myShare/parkDetail"));
    }

    public static String getAddReservationUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/parkingRange/buyReservition"));
    }

    public static String getCheckUpdateUrl() {
        // Built on packageReleaseUrl, which is set only once configure has run.
        return appendParams(CommonUtil.appendToString(new StringBuilder(), packageReleaseUrl, "/queryLastVersion"));
    }

    public static String getPackageDownloadUrl(String fileName) {
        // The file name is appended as given, e.g. "a.apk" gives uploadImgServer +
        // "/keepOnDownload?fileName=a.apk".
        return appendParams(CommonUtil.appendToString(new StringBuilder(), uploadImgServer, "/keepOnDownload"), "fileName", fileName);
    }

    public static String getLongRentPackageListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/longRentPackageList"));
    }

    public static String getUploadImgUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), uploadImgServer, "/upload"));
    }

    public static String getForgetPsdUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/login/updatePassWord"));
    }

    public static String getMyShareSumUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/myShare/myShareSum"));
    }

    public static String getAddUserActiveUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/user/addUserActive"));
    }

    public static String getMsgListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/appMessage/messagepush/applist"));
    }

    /**
     * Packs both arguments into a nested JSON object and sends it as the single query value
     * "params". E.g. billRateId "7" and parkName "P1" give
     * params={"rules":{"billRateId":"7","parkName":"P1"}} after webServer + "/accountingRules".
     */
    public static String getBillingRuleUrl(String billRateId, String parkName) {
        JsonObject rule = new JsonObject();
        rule.addProperty("billRateId", billRateId);
        rule.addProperty("parkName", parkName);
        JsonObject json = new JsonObject();
        // The inner object is serialized and parsed back into a JsonElement before being nested
        // under "rules"; the resulting JSON text matches the inner object's.
        json.add("rules", JsonParser.parseString(rule.toString()));
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/accountingRules"), "params", json.toString());
    }

    public static String getQualityCertificationUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/myShare/qualityCertification"));
    }

    public static String getCloseShareUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/myShare/undoMyShare"));
    }

    public static String getNewsListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/homePage/queryNewsForAppList"));
    }

    public static String getMyShareListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/myShare/mySharePageList"));
    }

    public static String getMyShareDetailUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/getTradeDetailMy"));
    }

    public static String getBoughtShareListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/buySharePageList"));
    }

    public static String getBoughtDetailUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/getTradeDetailYG"));
    }

    public static String getReservationListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/myReservation/getMyTradePageList"));
    }

    public static String getCancelReservationUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/myReservation/cancelTrade"));
    }


    public static String getShareMarketListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/getShareMarketList"));
    }

    public static String getShareMarketDetailUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/getShareTradeingDetail"));
    }

    public static String getShareTradeDetailUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/getTradeDetail"));
    }

    public static String getShareParkingRecordUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/getParkingRecord"));
    }

    public static String getInvoiceDetailUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/invoice/invoiceInfo"));
    }

    public static String getInvoiceForAppDetailUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/invoice/queryInvoiceForAppDetail"));
    }

    public static String getReOpenInvoiceUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/invoice/reopen_invoice"));
    }

    public static String getResendInvoiceUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/invoice/resend"));
    }


    public static String getShareTradePayUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/payShareTradeing"));
    }

    public static String getRemoveShareMoneyUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/removeShareMoney"));
    }

    public static String getRemoveDetailUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/removeDetail"));
    }

    public static String getRemoveShareUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/removeShare"));
    }

    public static String getLockShareTradeingUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/lockShareTradeing"));
    }

    public static String getCancelShareOrderUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/canelShareOrder"));
    }


    public static String getBcPriceUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/alreadyShare/getBCPrice"));
    }


    public static String getHaveReservitionUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/parkingRange/haveReservition"));
    }

    public static String getMyLongRentUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/myLongRent"));
    }

    public static String getReletLongRentTradeUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/longrent/reletLongRentTrade"));
    }

    public static String getOrderPriceUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/payManage/orderPay/getOrderPrice"));
    }

    public static String getMyCertificationListUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), webServer, "/certificationList?from=msg"));
    }

    public static String getReadMessageUrl() {
        return appendParams(CommonUtil.appendToString(new StringBuilder(), lnwServer, "/appMessage/messagepush/readMessage"));
    }

    /**
     * The consumers test this before checking for 200, and a match makes them post a logout. Only
     * the four listed codes qualify; any other value does not, including 0 from an absent code
     * field.
     */
    public static boolean isShouldLogout(int code) {
        return code == 401 ||
                code == 1003 ||
                code == 41601 ||
                code == 41602;
    }

    /**
     * Each value is looked up under CoreConfig.mode plus a dotted suffix, e.g. mode "dev" reads
     * "dev.lnwServer". An absent key keeps the field's current value, so a second call with
     * partial properties overrides only the keys it contains. CoreConfig.mode must be set
     * beforehand.
     */
    public static void configure(Properties properties) {
        baseServer = properties.getProperty(CommonUtil.appendToString(new StringBuilder(), CoreConfig.mode, ".baseServer"), baseServer);
        lnwServer = properties.getProperty(CommonUtil.appendToString(new StringBuilder(), CoreConfig.mode, ".lnwServer"), lnwServer);
        userServer = properties.getProperty(CommonUtil.appendToString(new StringBuilder(), CoreConfig.mode, ".userServer"), userServer);
        uploadImgServer = properties.getProperty(CommonUtil.appendToString(new StringBuilder(), CoreConfig.mode, ".uploadImgServer"), uploadImgServer);
        webKeyAmap = properties.getProperty(CommonUtil.appendToString(new StringBuilder(), CoreConfig.mode, ".webKeyAmap"), webKeyAmap);
        amapServer = properties.getProperty(CommonUtil.appendToString(new StringBuilder(), CoreConfig.mode, ".amapServer"), amapServer);
        wxAppId = properties.getProperty(CommonUtil.appendToString(new StringBuilder(), CoreConfig.mode, ".wxAppId"), wxAppId);
        webServer = properties.getProperty(CommonUtil.appendToString(new StringBuilder(), CoreConfig.mode, ".webServer"), webServer);
        // Derived after baseServer has been assigned above, so it reflects the baseServer value
        // read in this same call.
        packageReleaseUrl = CommonUtil.appendToString(new StringBuilder(), baseServer, "/ctfo-park-cloud-operate/packageRelease");
    }
}
