/*
 * Holds a search tip's name, district, address and location text, and splits the location into
 * numeric longitude and latitude when asked.
 */
package com.alvebex.park.entity;

import android.text.TextUtils;

import java.io.Serializable;

import lombok.Getter;

/** A place search tip; location is "longitude,latitude". */
@Getter
public class TargetTips implements Serializable {
    private String name;
    private String district;
    private String address;
    private String location;

    public double getLongitude() {
        // "120.5,30.2" gives 120.5 here and 30.2 from getLatitude; an empty or null location gives
        // 0.
        return TextUtils.isEmpty(location) ? 0 : Double.parseDouble(location.split(",")[0]);
    }

    public double getLatitude() {
        return TextUtils.isEmpty(location) ? 0 : Double.parseDouble(location.split(",")[1]);
    }
}
