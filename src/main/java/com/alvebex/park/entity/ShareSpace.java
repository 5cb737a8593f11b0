/*
 * Carries a nearby car park's id, name, address, distance and coordinates, filled field by field
 * or copied from a ParkingRange through parse.
 */
package com.alvebex.park.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** A car park near the user (table SHARE_SPACE). */
@Getter
@Setter
public class ShareSpace implements Serializable {
    private String id;
    private String parkName;
    private String address;
    private Double distance;
    private Double latitude;
    private Double longitude;

    public ShareSpace() {
    }

    public ShareSpace(String id, String parkName, String address, Double distance, Double latitude, Double longitude) {
        this.id = id;
        this.parkName = parkName;
        this.address = address;
        this.distance = distance;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static ShareSpace parse(ParkingRange range) {
        // The range's park id becomes this object's id; the other five values pass across in the
        // constructor's parameter order.
        return new ShareSpace(range.getParkId(), range.getParkName(), range.getAddress(), range.getDistance(), range.getLatitude(), range.getLongitude());
    }

    public void __setDaoSession(DaoSession daoSession) {
    }
}
