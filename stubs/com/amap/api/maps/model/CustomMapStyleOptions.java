package com.amap.api.maps.model;

/** Stand-in for AMap's CustomMapStyleOptions (map styles are drawn natively, not here). */
public class CustomMapStyleOptions {
    public CustomMapStyleOptions setEnable(boolean enable) {
        return this;
    }

    public CustomMapStyleOptions setStyleDataPath(String path) {
        return this;
    }

    public CustomMapStyleOptions setStyleExtraPath(String path) {
        return this;
    }
}
