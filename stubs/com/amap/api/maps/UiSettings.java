package com.amap.api.maps;

/** Stand-in for AMap's UiSettings (the map's own controls are drawn natively, not here). */
public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }

    public void setLogoPosition(int position) {
    }
}
