package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Stand-in for AMap's CameraUpdate: a new target, and a zoom (NaN keeps the current one). */
public class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        float newZoom = !Float.isNaN(zoom) ? zoom : current != null ? current.zoom : 10f;
        return new CameraPosition(target, newZoom);
    }
}
