package com.amap.api.maps.model;

import java.util.List;

/** Stand-in for AMap's Polyline (its map SDK needs a native library): a line added to the map. */
public class Polyline {
    private final List<Polyline> map;

    public Polyline(List<Polyline> map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
