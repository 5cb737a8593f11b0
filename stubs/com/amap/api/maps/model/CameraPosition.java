package com.amap.api.maps.model;

/** Stand-in for AMap's CameraPosition (its map SDK needs a native library): where the camera looks. */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
