/*
 * Requests a single device location through the AMap client and keeps the last known position in
 * AppDataManager key-value storage. The constructor publishes the new object as the static
 * instance, so getInstance returns null until one has been built, and each later construction
 * replaces it. startLocation builds the client through initLocation on first use and otherwise
 * restarts the existing client with the new listener. Results reach that listener;
 * updateCurrentLocation writes values under the KEY_ constants and the getters read them back,
 * with latitude and longitude kept as strings.
 */
package com.alvebex.park.manager;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alvebex.core.CoreApp;
import com.alvebex.core.manager.BaseManager;

import unnamed.AMapUtil;
import unnamed.AppDataManager;

/**
 * 系统定位管理
 */
public class LocationManager extends BaseManager {
    /**
     * Set by each constructor call; getInstance returns whatever was built last.
     */
    public static LocationManager instance;

    /** 声明AMapLocationClient类对象 **/
    public AMapLocationClient mLocationClient = null;
    /** 声明mLocationOption对象 **/
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Keys shared by updateCurrentLocation and the getters, so renaming one stops the getters from
     * finding values written under the old key.
     */
    public static String KEY_CURRENT_LATITUDE = "currentLatitude";
    public static String KEY_CURRENT_LONGITUDE = "currentLongitude";
    public static String KEY_CURRENT_ADDRESS = "address";
    public static String KEY_CURRENT_CITY = "city";
    public static String KEY_CURRENT_AD_CODE  = "adCode";
    public static String KEY_CURRENT_PROVINCE  = "province";

    public static LocationManager getInstance() {
        return instance;
    }

    public LocationManager() {
        instance = this;
    }

    public double getCurrentLatitude() {
        // The stored value is text produced in updateCurrentLocation, for example 31.23 saved as
        // "31.23", and is turned back into a double by AMapUtil.format.
        return AMapUtil.format(AppDataManager.getInstance().getV(KEY_CURRENT_LATITUDE));
    }

    public double getCurrentLongitude() {
        return AMapUtil.format(AppDataManager.getInstance().getV(KEY_CURRENT_LONGITUDE));
    }

    public String getCurrentAdCode() {
        return  AppDataManager.getInstance().getV(KEY_CURRENT_AD_CODE);
    }

    public String getCurrentAddress() {
        return AppDataManager.getInstance().getV(KEY_CURRENT_ADDRESS);
    }

    public String getCurrentCity() {
        return  AppDataManager.getInstance().getV(KEY_CURRENT_CITY);
    }

    public  String getCurrentProvince() {
        return AppDataManager.getInstance().getV(KEY_CURRENT_PROVINCE);
    }

    /**
     * Builds a new client bound to the application context on every call, so it is normally
     * reached only through startLocation when no client exists yet.
     */
    public void initLocation(AMapLocationListener locationListener) {
        mLocationClient = new AMapLocationClient(CoreApp.getInstance());
        mLocationClient.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // Asks for a single fix instead of continuous updates, so the listener is not fed
        // repeatedly and startLocation must be called again to refresh.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            //先停止上一次的定位，再启动定位
            mLocationClient.stopLocation();
            // Stopping first ends any request still running before the new one starts.
            mLocationClient.startLocation();
        }
    }

    /**
     * Returns true when either provider is enabled; GPS off but network location on still gives
     * true.
     */
    public boolean isOPenGPS(){
        android.location.LocationManager locationManager
                = (android.location.LocationManager) CoreApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network){
            return true;
        }
        return false;
    }

    /**
     * 开始定位
     *
     */
    public void startLocation(AMapLocationListener locationListener) {
        // With a client already built, it is stopped before the listener is swapped and then
        // restarted, so the new request reports to the given listener.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.setLocationListener(locationListener);
            mLocationClient.startLocation();
        } else {
            initLocation(locationListener);
        }
    }

    /**
     * Doubles are saved through string concatenation so they fit the string store; the text fields
     * are saved exactly as passed.
     */
    public void updateCurrentLocation(double latitude, double longitude, String address, String city, String adCode, String province) {
        AppDataManager.getInstance().updateKV(KEY_CURRENT_LATITUDE, latitude + "");
        AppDataManager.getInstance().updateKV(KEY_CURRENT_LONGITUDE, longitude + "");
        AppDataManager.getInstance().updateKV(KEY_CURRENT_ADDRESS, address);
        AppDataManager.getInstance().updateKV(KEY_CURRENT_CITY, city);
        AppDataManager.getInstance().updateKV(KEY_CURRENT_AD_CODE, adCode);
        AppDataManager.getInstance().updateKV(KEY_CURRENT_PROVINCE, province);
    }
}
