package com.amap.api.maps.model;

/** Stand-in for AMap's BitmapDescriptorFactory (its map SDK needs a native library). */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
