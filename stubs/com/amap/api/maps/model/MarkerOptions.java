package com.amap.api.maps.model;

/** Stand-in for AMap's MarkerOptions (its map SDK needs a native library): icon and position. */
public class MarkerOptions {
    BitmapDescriptor icon;
    LatLng position;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Nothing can drag a marker here. */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
