package com.amap.api.location;

import android.location.Location;

/** Stand-in for AMap location's AMapLocation (no location device here): a fix with its address, or an error code. */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String address;
    String city;
    String adCode;
    String province;
    String aoiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getProvince() {
        return province;
    }

    /** The name of the place (area of interest) the fix lies in. */
    public String getAoiName() {
        return aoiName;
    }

    /** 0: not from a device sensor. */
    public int getLocationType() {
        return 0;
    }
}
