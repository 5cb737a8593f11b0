package com.amap.api.maps.model;

/** Stand-in for AMap's MyLocationStyle (the my-location layer is drawn natively, not here). */
public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }
}
