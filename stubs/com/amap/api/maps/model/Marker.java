package com.amap.api.maps.model;

import java.util.List;

/** Stand-in for AMap's Marker (its map SDK needs a native library): a marker added to the map, with its object. */
public class Marker {
    private final MarkerOptions options;
    private final List<Marker> map;
    private Object object;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getPosition() {
        return options.position;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
