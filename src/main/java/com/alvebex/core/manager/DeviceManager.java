/*
 * Reports device, network and installed-app facts through static helpers, and also acts as a
 * connectivity broadcast receiver. Each helper fetches a system service from CoreApp.getInstance()
 * on every call, so nothing is cached and the application instance must already exist. As a
 * Manager, onAppStart registers this object for connectivity-change broadcasts. onReceive then
 * turns each broadcast into a DeviceNetworkEvent on the default EventBus. Because that event
 * carries nothing, subscribers call hasNetwork, hasWifi or getMobileNetWorkString to learn the new
 * state.
 */
package com.alvebex.core.manager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alvebex.core.CoreApp;
import com.alvebex.core.event.DeviceNetworkEvent;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备信息管理
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DeviceManager extends BroadcastReceiver implements Manager {

    private static final String FONT_NAME = "font-name";
    private static final String FONT_SIZE = "font-size";
    private static final String FONT_STYLE = "font-style";
    private static final String FONT_NAME_SIMSUN = "simsun";
    private static final int FONT_SIZE_24 = 24;
    private static final int FONT_SIZE_32 = 32;
    private static final int FONT_STYLE_NULL = 0;
    private static final int FONT_STYLE_BOLD = 1;
    private static final int PRNSTS_OK = 0;
    private static final int PRNSTS_OUT_OF_PAPER = -1;
    private static final int PRNSTS_OVER_HEAT = -2;
    private static final int PRNSTS_UNDER_VOLTAGE = -3;
    private static final int PRNSTS_ERR = -256;
    private static final int PRNSTS_ERR_DRIVER = -257;
    private static final int PRNSTS_BUSY = -4;
    private static final int TOTAL_WIDTH = 384;
    /** 未知网络类型 */
    private static final int NETWORK_TYPE_UNKNOWN = 0;
    /** 二网络类型 */
    private static final int NETWORK_TYPE_2G = 2;
    /** 三网络类型 */
    private static final int NETWORK_TYPE_3G = 3;
    /** 四网络类型 */
    private static final int NETWORK_TYPE_4G = 4;
    /** 五网络类型 */
    private static final int NETWORK_TYPE_5G = 5;
    
    /** 小米手机 */
    private static String MANUFACTURER_XIAOMI = "xiaomi";
    /** 华为手机 */
    private static String MANUFACTURER_HUAWEI = "huawei";
    
    /**
     * 获取IMEI
     * @return IMEI
     */
    public static String getIMEI() {
        String imei;
        TelephonyManager telephonyManager = (TelephonyManager) CoreApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // A null device id gives the fixed text "-1" instead of null; for a non-null id, the id is
        // read a second time.
        if (telephonyManager.getDeviceId() == null) {
            imei = "-1";
        } else {
            imei = telephonyManager.getDeviceId();
        }
        return imei;
    }
    
    /**
     * 获取手机型号和版本号
     * @return 手机型号和版本号
     */
    public static String getDeviceModelAndVersion() {
        // Joins model and release with a fixed label, e.g. model ABC and release 12 give
        // "ABC,systemversion:12".
        return Build.MODEL + ",systemversion:" + Build.VERSION.RELEASE;
    }
    
    /**
     * 移动数据网络是否开启
     */
    public static boolean getMobileDataEnabled(){
    	ConnectivityManager cm = (ConnectivityManager) CoreApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        Method method;
        try {
        	// Looks up the method on the runtime class of the service object; getDeclaredMethod
        	// finds only methods declared on that exact class, not inherited ones.
        	Class<?> coreClass = Class.forName(cm.getClass().getName());
			method = coreClass.getDeclaredMethod("getMobileDataEnabled");
			// Lets the reflective call reach the method even when it is not public.
			method.setAccessible(true);
			// A null result throws when unboxed to boolean, and that exception is caught below as
			// well.
			return (Boolean) method.invoke(cm);
		} catch (Exception e) {
			// Every failure, including a missing method or denied access, is reported as mobile
			// data being off.
			return false;
		} 
    }
    
    /**
     * 获取移动网络
     * @return 移动网络名称
     */
    public static String getMobileNetWorkString(){
    	// Wi-Fi takes precedence over mobile, so a device connected to both reports "wifi".
    	if(hasWifi()){
    		return "wifi";
    	}
    	if(hasMobileNetwork()){
    	    // Each comparison calls getMobileNetworkType again; e.g. an LTE subtype gives 4 and so
    	    // "4G", while a subtype outside the table gives 0 and falls through to the last label.
    	    return getMobileNetworkType()==NETWORK_TYPE_2G?"2G":
                    getMobileNetworkType()==NETWORK_TYPE_3G?"3G":
                    getMobileNetworkType()==NETWORK_TYPE_4G ?"4G":
                            getMobileNetworkType()==NETWORK_TYPE_5G?"5G":"未知";
        }
        // Reached only when neither Wi-Fi nor mobile is in the CONNECTED state.
        return "noNetWork";
    }
    
    /**
     * 获取手机网络类型
     * @return 网络类型 
     */
    @SuppressLint("MissingPermission")
    public static int getMobileNetworkType(){
        ConnectivityManager manager=(ConnectivityManager) CoreApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requests the mobile NetworkInfo by its legacy type; a device with no mobile interface
        // gets null, which maps to the unknown type 0.
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        // The subtype is read without checking connection state, so a mobile network that is not
        // connected can still map to a generation.
        switch (mobileInfo.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_1xRTT:// ~ 50-100 kbps
        case TelephonyManager.NETWORK_TYPE_CDMA:// ~ 14-64 kbps
        case TelephonyManager.NETWORK_TYPE_EDGE:// ~ 50-100 kbps
        case TelephonyManager.NETWORK_TYPE_GPRS:// ~ 100 kbps
        case TelephonyManager.NETWORK_TYPE_IDEN: 
        case TelephonyManager.NETWORK_TYPE_GSM: 
            return NETWORK_TYPE_2G;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:// ~ 400-1000 kbps
        case TelephonyManager.NETWORK_TYPE_EVDO_A:// ~ 600-1400 kbps
        case TelephonyManager.NETWORK_TYPE_HSDPA:// ~ 2-14 Mbps
        case TelephonyManager.NETWORK_TYPE_UMTS:// ~ 400-7000 kbps
        case TelephonyManager.NETWORK_TYPE_HSPA:// ~ 700-1700 kbps
        case TelephonyManager.NETWORK_TYPE_HSUPA://700-1700 kbps
        case TelephonyManager.NETWORK_TYPE_EHRPD://| ~ 1-2 Mbps 
        case TelephonyManager.NETWORK_TYPE_EVDO_B://| ~ 5 Mbps 
        case TelephonyManager.NETWORK_TYPE_HSPAP://| ~ 10-20 Mbps 
        case TelephonyManager.NETWORK_TYPE_TD_SCDMA: 
            return NETWORK_TYPE_3G;
        case TelephonyManager.NETWORK_TYPE_LTE:// ~ 10+ Mbps
        // IWLAN, which is mobile service carried over a WLAN, is grouped with 4G.
        case TelephonyManager.NETWORK_TYPE_IWLAN:
            return NETWORK_TYPE_4G;
        case TelephonyManager.NETWORK_TYPE_NR: 
            return NETWORK_TYPE_5G;
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        // Any subtype not listed above maps to unknown rather than failing.
        default:
            return NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * 获取运营商名字
     * @return 运营商名字
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getNetworkOperatorName() {
        TelephonyManager telManager = (TelephonyManager) CoreApp.getInstance()
        		.getSystemService(Context.TELEPHONY_SERVICE);
        // Returned exactly as TelephonyManager reports it; isCMCC depends on this exact text.
        String operator = telManager.getNetworkOperatorName();
        return operator;
    }

    @Override
    public void onAppStart() {
        // Listens for the connectivity-change broadcast; each delivery reaches onReceive below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered on the application instance, which ties it to the app rather
        // than to any screen.
        CoreApp.getInstance().registerReceiver(this, intentFilter);
    }

    @Override
    public void onAppTerminate() {

    }
    
    /**
     * 根据进程id获取进程名
     *
     * @param context 上下文
     * @param pid     进程id
     * @return 进程名
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that gives null here; a pid that matches no
        // process also gives null.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // CONNECTIVITY_ACTION is the same action string registered in onAppStart; this check stops
        // any other delivered action from posting an event.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
        	// A new event with no payload is posted for each broadcast, so subscribers may receive
        	// several in a row and must query the current state themselves.
        	EventBus.getDefault().post(new DeviceNetworkEvent());
        }
    }
    
    /**
     * 打开无线网络设置
     * @param context 上下文
     */
    public static void goWirelessSetting(Context context) {
        Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        context.startActivity(mIntent);
    }

    /**
     * 是否含有地图应用
     * @return true : 含有地图应用
     */
    public static boolean hasMapApp(){
    	// Checks the three packages in order and stops at the first one found.
    	return isAmapInstalled()||isBaiduMapInstalled()||isTencentMapInstalled();
    }
    
    /**
   	 * 判断百度地图app是否已经安装
   	 * @return true:安装了百度地图
   	 */
   	public static boolean isBaiduMapInstalled() {
		return isAppInstalled("com.baidu.BaiduMap");
    }
    
    /**
   	 * 判断腾讯地图app是否已经安装
   	 * @return true:安装了腾讯地图
   	 */
   	public static boolean isTencentMapInstalled() {
		return isAppInstalled("com.tencent.map");
    }
    
    /**
   	 * 判断高德地图app是否已经安装
   	 * @return true:安装了高德地图
   	 */
   	public static boolean isAmapInstalled() {
   		return isAppInstalled("com.autonavi.minimap");
    }
   	
   	/**
   	 * @describe 当前软件是否已安装
   	 * @param packageName 包名
   	 * @return boolean 值
   	 */
   	private static boolean isAppInstalled(String packageName) {
	    PackageManager locationInfo = null;
		PackageInfo packageInfo = null;
		try {
			locationInfo = CoreApp.getInstance().getPackageManager();
			// Flags of 0 request basic package info only; a package that is not installed throws
			// NameNotFoundException instead of returning null.
			packageInfo = locationInfo.getPackageInfo(packageName, 0); 
		} catch (PackageManager.NameNotFoundException e) {
			// The exception is logged and swallowed, which leaves packageInfo null so the method
			// returns false.
			e.printStackTrace();
		}
	    return packageInfo != null;
    }
   	
   	/**
	 * 是否移动手机
	 * @return true :是移动手机
	 */
	public static boolean isCMCC(){
		// Exact match against one fixed operator name; a null name or any other spelling gives
		// false.
		return "中国移动".equals(getNetworkOperatorName());
	}
    
	/**
     * 是否包含2G、3G、4G或5G网络
     *
     * @return true:存在2G、3G、4G或5G网络
     */
	public static boolean has2G3G4G5GNetwork() {
		// True for generation values 2 through 5, so the unknown type 0 gives false. Each
		// comparison calls getMobileNetworkType again, so up to four lookups run, and none of them
		// checks whether the network is connected.
		return getMobileNetworkType()==NETWORK_TYPE_2G||
				getMobileNetworkType()==NETWORK_TYPE_3G||
				getMobileNetworkType()==NETWORK_TYPE_4G||
				getMobileNetworkType() == NETWORK_TYPE_5G;
	}
	
	/**
     * 是否包含网络
     *
     * @return true:存在网络
     */
	@SuppressWarnings("RedundantIfStatement")
	public static boolean hasNetwork() {
        // Uses the same order as getMobileNetWorkString: mobile is queried only when Wi-Fi is not
        // connected.
        if (hasWifi()) {
            return true;
        }
		if (hasMobileNetwork()) {
            return true;
        }
		return false;
	}

    /**
     * 是否包含Wifi
     *
     * @return true:存在Wifi网络
     */
    public static boolean hasWifi() {
        ConnectivityManager manager = (ConnectivityManager) CoreApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the CONNECTED state counts; states such as CONNECTING give false, and so does a
        // device without a Wi-Fi interface.
        return networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState();
    }

    /**
     * 是否包含移动网络
     *
     * @return true:存在网络
     */
    public static boolean hasMobileNetwork() {
        ConnectivityManager manager = (ConnectivityManager) CoreApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission")
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Applies the same rule as hasWifi to the mobile interface.
        return networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState();
    }
    
    /**
     * 判断是否是模拟器
     *
     * @return true:模拟器
     */
    public static boolean isGenymotionEmulator() {
        // Exact, case-sensitive match on the manufacturer string.
        return "Genymotion".equals(Build.MANUFACTURER);
    }
    
    /**
     * 判断是否是小米手机
     * @return true: 是小米手机
     */
    public static boolean isXiaoMi() {
        // Lowercasing the manufacturer makes the comparison with the lowercase constant
        // case-insensitive.
        return MANUFACTURER_XIAOMI.equals(Build.MANUFACTURER.toLowerCase());
    }
    
    /** 判断是否是华为手机 */
    public static boolean isHuaWei() {
    	// Same case-insensitive comparison as isXiaoMi, against a different constant.
    	return MANUFACTURER_HUAWEI.equals(Build.MANUFACTURER.toLowerCase());
	}
}
