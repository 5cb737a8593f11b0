package com.amap.api.maps.model;

/** Stand-in for AMap's BitmapDescriptor (its map SDK needs a native library): a marker image, by resource id. */
public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
