package com.amap.api.location;

/** Stand-in for AMap location's AMapLocationListener (no location device here): receives a fix. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
