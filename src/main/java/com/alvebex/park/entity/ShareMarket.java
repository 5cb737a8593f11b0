/*
 * Holds one market share row and turns its raw fields into display text. Plain getters and setters
 * come from Lombok; the derived getters only read fields and change nothing. Both time rules go
 * through getTime. Every package getter reparses packagePrice through getPackages, so malformed or
 * empty JSON yields no packages rather than an exception.
 */
package com.alvebex.park.entity;

import android.text.TextUtils;

import com.alvebex.park.manager.ShareManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AMapUtil;
import unnamed.StringUtils2;

/**
 * A share on the market (table SHARE_MARKET). Money in fen. packagePrice (park shares) is a JSON
 * array text of packages {monthNum, price}.
 */
@Getter
@Setter
public class ShareMarket implements Serializable {
    private String id;
    private String parkName;
    private String picture1;
    private Integer price;
    private Integer provideType;
    private String provideId;
    private Double distance;
    private String startTime;
    private String endTime;
    private String peakWorkdayStatus;
    private String workdayStartTime;
    private String workdayEndTime;
    private String peakHolidayStatus;
    private String holidayStartTime;
    private String holidayEndTime;
    private String address;
    private String carBelongTo;
    private String carType;
    private String cityId;
    private String cityName;
    private String countyId;
    private String countyName;
    private String provinceId;
    private String provinceName;
    private String relationId;
    private String spaceId;
    private String spaceName;
    private String streetId;
    private String streetName;
    private String packagePrice;
    private String spaceAddressDesc;
    private String imgs;

    public boolean isPerson() {
        return ShareManager.PROVIDE_TYPE_PERSON == provideType;
    }

    public String getProvideTypeStr() {
        return isPerson() ? "共享提供方：个人" : "共享提供方：停车场";
    }

    public String getShareTime() {
        return startTime + " 至 " + endTime;
    }

    public String getDistanceStr() {
        // The distance is truncated to a whole number before formatting, so 1234.9 becomes 1234; a
        // null distance gives an empty string.
        return distance == null ? "" : AMapUtil.getFriendlyLength(distance.intValue());
    }

    /** "1" all day, "2" start to end, "3" not allowed. */
    public String getWorkdayTime() {
        return getTime(peakWorkdayStatus, workdayStartTime, workdayEndTime);
    }

    public String getHolidayTime() {
        return getTime(peakHolidayStatus, holidayStartTime, holidayEndTime);
    }

    private static String getTime(String status, String start, String end) {
        if ("1".equals(status)) {
            return "全天可停";
        } else if ("2".equals(status)) {
            // Status "2" joins the two times, so "08:00" and "18:00" give "08:00至18:00". An
            // unknown or null status falls through to an empty string.
            return start + "至" + end;
        } else if ("3".equals(status)) {
            return "全天不可停";
        }
        return "";
    }

    private JSONArray getPackages() {
        try {
            // A null or empty packagePrice is parsed as "[]", and a parse failure also returns an
            // empty array, so callers see zero packages.
            return new JSONArray(TextUtils.isEmpty(packagePrice) ? "[]" : packagePrice);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public List<String> getPackagePriceList() {
        List<String> list = new ArrayList<>();
        JSONArray packages = getPackages();
        for (int i = 0; i < packages.length(); i++) {
            // Each index reparses the JSON twice more. For example, [{"monthNum":3,"price":30000}]
            // gives one entry built from month 3 and the fen value 30000 passed to formatPrice.
            list.add(getSelectedPackageMonth(i) + "个月 " + StringUtils2.formatPrice(getSelectedPackageMoney(i)) + "元");
        }
        return list;
    }

    public String getPackagePriceStr() {
        return TextUtils.join("，", getPackagePriceList());
    }

    /** Price of package index in fen, 0 when there is none. */
    public int getSelectedPackageMoney(int index) {
        JSONObject p = getPackages().optJSONObject(index);
        // optJSONObject returns null for an index out of range or for an element that is not an
        // object. optInt returns 0 for a missing or non-numeric price.
        return p == null ? 0 : p.optInt("price");
    }

    /** Months of package index, 0 when there is none (e.g. -1 for person shares). */
    public int getSelectedPackageMonth(int index) {
        JSONObject p = getPackages().optJSONObject(index);
        return p == null ? 0 : p.optInt("monthNum");
    }
}
