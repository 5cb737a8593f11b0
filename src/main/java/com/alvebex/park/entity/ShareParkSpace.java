/*
 * Plain serializable holder that pairs a parking space's id and name with the id of its park; it
 * has no persistence logic and only get and set accessors.
 */
package com.alvebex.park.entity;

import java.io.Serializable;

public class ShareParkSpace implements Serializable {
    
    private String parkId;
    
    private String spaceId;
    
    private String spaceName;
    
    public String getParkId() {
        return parkId;
    }
    
    public String getSpaceId() {
        return spaceId;
    }
    
    public String getSpaceName() {
        return spaceName;
    }
    
    public void setParkId(String parkId) {
        this.parkId = parkId;
    }
    
    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }
    
    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }
}
