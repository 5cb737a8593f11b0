/*
 * Holds a shared car park's summary fields, read through generated getters, and builds its space
 * list from the JSON text in spaceInfoStr each time the list is asked for.
 */
package com.alvebex.park.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import unnamed.JsonUtils;

/** A car park the user may share spaces of; spaceInfoStr is the JSON array text of its spaces. */
@Getter
public class SharePark implements Serializable {
    private String parkId;
    private String parkName;
    private String userName;
    private String startTime;
    private String endTime;
    private String userProportion;
    @Setter
    private String spaceInfoStr;

    /**
     * A null bound prints as "null", because string concatenation writes null that way.
     */
    public String getValidTime() {
        return startTime + " 至 " + endTime;
    }

    public List<ShareParkSpace> getSpaceList() {
        // Empty or null text gives an empty list, so callers never loop over null; spaceInfoStr
        // itself is never rewritten here.
        List<ShareParkSpace> list = TextUtils.isEmpty(spaceInfoStr) ? new ArrayList<>() : JsonUtils.parseListData(spaceInfoStr, ShareParkSpace.class);
        for (ShareParkSpace space : list) {
            // Spaces without a park id inherit this park's id.
            if (TextUtils.isEmpty(space.getParkId())) {
                space.setParkId(parkId);
            }
        }
        return list;
    }

    public String getSpaceListStr() {
        List<String> names = new ArrayList<>();
        for (ShareParkSpace space : getSpaceList()) {
            names.add(space.getSpaceName());
        }
        // Spaces named A and B give "A,B"; with no spaces the result is an empty string.
        return TextUtils.join(",", names);
    }
}
