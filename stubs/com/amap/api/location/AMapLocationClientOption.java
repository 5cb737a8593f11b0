package com.amap.api.location;

/** Stand-in for AMap location's AMapLocationClientOption: the stand-in client always gives one fix per start. */
public class AMapLocationClientOption {
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }
}
