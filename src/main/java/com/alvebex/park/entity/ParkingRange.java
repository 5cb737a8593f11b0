/*
 * Holds one parking lot's details from a parking query and turns its free and total space counts
 * into a crowding level that drives status text, colors and icons. Setters fill the fields,
 * getUsedSpaceNum derives the used count, and getLevel buckets that count into levels 1 to 5 by
 * quarters of capacity. Each display getter recomputes the level from the current fields on every
 * call and maps it to a value from R, with its own fallback when the level is 0. Kind codes "1"
 * and "5" select the road-side label and icon set; every other kind, including null, selects the
 * off-road one.
 */
package com.alvebex.park.entity;

import com.alvebex.park.tj.R;

import java.io.Serializable;

/**
 * 泊车查询返回停车场信息
 */
public class ParkingRange implements Serializable {

    /**
     * 停车场的ID
     */
    private String parkId;
    /**
     * 停车场地址
     */
    private String address;
    /**
     * 坐标
     */
    private String coordinate;
    /**
     * 停车场名称
     */
    private String parkName;

    /**
     * 可用车位数
     */
    private int freeSpaceNum;


    /**
     * 停车场总车位
     */
    private int spaceNumMax;


    /**
     * 停车场种类[1、5路内，其他路外]
     */
    private String parkKind;

    /**
     * 收费费率ID
     */
    private String billRateId;
    /**
     * 收费金额描述
     */
    private String billRateName;
    /**
     * 停车场联系电话
     */
    private String phone;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 距离
     */
    private double distance;

    /**
     * 等级级别
     */
    private static int LEVEL_1 = 1;

    /**
     * These level values are compared against getLevel results; because they are static and not
     * final, reassigning one would change the mapping for every instance.
     */
    private static int LEVEL_2 = 2;
    private static int LEVEL_3 = 3;

    private static int LEVEL_4 = 4;

    private static int LEVEL_5 = 5;

    /**
     * 获取停车场编号
     */
    public String getParkId() {
        return parkId;
    }

    /**
     * 获取停车场地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 获取停车场坐标
     */
    public String getCoordinate() {
        return coordinate;
    }

    /**
     * 获取停车场名
     */
    public String getParkName() {
        return parkName;
    }

    /**
     * 车场可用车位数
     */
    public int getFreeSpaceNum() {
        return freeSpaceNum;
    }

    /**
     * 车场车位数
     */
    public int getSpaceNumMax() {
        return spaceNumMax;
    }

    /**
     * 停车场种类
     */
    public String getParkKind() {
        return parkKind;
    }

    /**
     * 收费费率ID
     */
    public String getBillRateId() {
        return billRateId;
    }

    /**
     * 收费金额描述
     */
    public String getBillRateName() {
        return billRateName;
    }


    /**
     * 停车场联系电话
     */
    public String getPhone() {
        return phone;
    }



    /**
     * 车位等级
     */
    private int getLevel() {

        // Buckets compare the used count against fractions of capacity as doubles, with the upper
        // bound excluded. For example, 100 total and 60 free gives 40 used, which fails 40 < 25
        // but passes 40 < 50, so the level is 2. Exactly 25 used also lands in level 2, not level
        // 1.
        if (getUsedSpaceNum() < (spaceNumMax * 0.25)) {
            return LEVEL_1;
        } else if (getUsedSpaceNum() < (spaceNumMax * 0.5)) {
            return LEVEL_2;
        } else if (getUsedSpaceNum() < (spaceNumMax * 0.75)) {
            return LEVEL_3;
        } else if (getUsedSpaceNum() < spaceNumMax) {
            // Any used count from three quarters of capacity up to one below capacity is level 4;
            // only a used count equal to capacity reaches level 5.
            return LEVEL_4;
        } else if (getUsedSpaceNum() == spaceNumMax) {
            return LEVEL_5;
        }
        // This is reached only when the used count exceeds capacity; every display getter maps 0
        // to its own default branch.
        return 0;

    }

    /**
     * 已用车位数
     */
    public int getUsedSpaceNum() {

        //空闲车位为负数时按车位已满处理
        if (freeSpaceNum < 0) {
            // The clamp keeps a negative free count from reporting more used spaces than capacity.
            // For example, 50 total and -3 free gives 50 used rather than 53, which getLevel maps
            // to level 5.
            return spaceNumMax;
        }
        // A free count above the total gives a negative used count, which getLevel places at level
        // 1 when the total is positive. A total of 0 with 0 free gives 0 used, which equals
        // capacity and so maps to level 5.
        return spaceNumMax - freeSpaceNum;
    }

    /**
     * 车位背景颜色
     * {1充足2较多3紧张4紧缺5暂无车位}
     */
    public int getSpaceBgColorId() {
        // Each branch calls getLevel again and recomputes from the fields, so the result reflects
        // the latest setter calls. Level 0 falls back to the level 1 background.
        if (LEVEL_1 == getLevel()) {
            return R.color.space_bg_1;
        } else if (LEVEL_2 == getLevel()) {
            return R.color.space_bg_2;
        } else if (LEVEL_3 == getLevel()) {
            return R.color.space_bg_3;
        } else if (LEVEL_4 == getLevel()) {
            return R.color.space_bg_4;
        } else if (LEVEL_5 == getLevel()) {
            return R.color.space_bg_5;
        } else {
            return R.color.space_bg_1;
        }
    }

    /**
     * 车位文字颜色
     * {1充足2较多3紧张4紧缺5暂无车位}
     */
    public int getSpaceTextColorId() {
        // This uses the same level order as the background mapping; level 0 falls back to text
        // color 1.
        if (LEVEL_1 == getLevel()) {
            return R.color.space_text_1;
        } else if (LEVEL_2 == getLevel()) {
            return R.color.space_text_2;
        } else if (LEVEL_3 == getLevel()) {
            return R.color.space_text_3;
        } else if (LEVEL_4 == getLevel()) {
            return R.color.space_text_4;
        } else if (LEVEL_5 == getLevel()) {
            return R.color.space_text_5;
        } else {
            return R.color.space_text_1;
        }

    }

    /**
     * 车位状态描述
     * {1充足2较多3紧张4紧缺5暂无车位}
     */
    public String getSpaceNumFormat() {
        // Level 0 yields an empty string rather than any status label.
        if (LEVEL_1 == getLevel()) {
            return "车位充足";
        } else if (LEVEL_2 == getLevel()) {
            return "车位较多";
        } else if (LEVEL_3 == getLevel()) {
            return "车位紧张";
        } else if (LEVEL_4 == getLevel()) {
            return "车位紧缺";
        } else if (LEVEL_5 == getLevel()) {
            return "暂无车位";
        } else {
            return "";
        }

    }


    /**
     * 停车场种类图标（1、5路内，其他路外）
     */
    public int getParkKindIcon() {
        // Putting the literal first means a null parkKind takes the off-road branch instead of
        // throwing. Within each set, level 0 gets the icon without a level suffix.
        if ("1".equals(parkKind) || "5".equals(parkKind)) {
            if (LEVEL_1 == getLevel()) {
                return R.mipmap.icon_park_road_1;
            } else if (LEVEL_2 == getLevel()) {
                return R.mipmap.icon_park_road_2;
            } else if (LEVEL_3 == getLevel()) {
                return R.mipmap.icon_park_road_3;
            } else if (LEVEL_4 == getLevel()) {
                return R.mipmap.icon_park_road_4;
            } else if (LEVEL_5 == getLevel()) {
                return R.mipmap.icon_park_road_5;
            } else {
                return R.mipmap.icon_park_road;
            }
        } else {
            if (LEVEL_1 == getLevel()) {
                return R.mipmap.icon_park_1;
            } else if (LEVEL_2 == getLevel()) {
                return R.mipmap.icon_park_2;
            } else if (LEVEL_3 == getLevel()) {
                return R.mipmap.icon_park_3;
            } else if (LEVEL_4 == getLevel()) {
                return R.mipmap.icon_park_4;
            } else if (LEVEL_5 == getLevel()) {
                return R.mipmap.icon_park_5;
            } else {
                return R.mipmap.icon_park;
            }
        }
    }

    /**
     * 停车场种类小图标（1、5路内，其他路外）
     */
    public int getParkKindSmallIcon() {
        // This uses the same kind test as getParkKindIcon. Level 0 gets the small icon without a
        // level suffix.
        if ("1".equals(parkKind) || "5".equals(parkKind)) {
            if (LEVEL_1 == getLevel()) {
                return R.mipmap.icon_park_road_small_1;
            } else if (LEVEL_2 == getLevel()) {
                return R.mipmap.icon_park_road_small_2;
            } else if (LEVEL_3 == getLevel()) {
                return R.mipmap.icon_park_road_small_3;
            } else if (LEVEL_4 == getLevel()) {
                return R.mipmap.icon_park_road_small_4;
            } else if (LEVEL_5 == getLevel()) {
                return R.mipmap.icon_park_road_small_4;
            } else {
                return R.mipmap.icon_park_road_small;
            }
        } else {
            if (LEVEL_1 == getLevel()) {
                return R.mipmap.icon_park_small_1;
            } else if (LEVEL_2 == getLevel()) {
                return R.mipmap.icon_park_small_2;
            } else if (LEVEL_3 == getLevel()) {
                return R.mipmap.icon_park_small_3;
            } else if (LEVEL_4 == getLevel()) {
                return R.mipmap.icon_park_small_4;
            } else if (LEVEL_5 == getLevel()) {
                return R.mipmap.icon_park_small_4;
            } else {
                return R.mipmap.icon_park_small;
            }
        }
    }

    /**
     * 停车场种类名称（1、5路内，其他路外）
     */
    public String getParkKindStr() {
        // Only the exact strings "1" and "5" count as road-side; any other value, null included,
        // is labelled off-road.
        if ("1".equals(parkKind) || "5".equals(parkKind)) {
            return "路内车场";
        } else {
            return "路外车场";
        }
    }


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * This returns whatever setDistance stored; the class never computes a distance from latitude
     * and longitude.
     */
    public double getDistance() {
        return distance;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBillRateId(String billRateId) {
        this.billRateId = billRateId;
    }

    public void setBillRateName(String billRateName) {
        this.billRateName = billRateName;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public void setParkKind(String parkKind) {
        this.parkKind = parkKind;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * There is no range check here. A total of 0 puts any non-negative used count of 0 at level 5.
     */
    public void setSpaceNumMax(int spaceNumMax) {
        this.spaceNumMax = spaceNumMax;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    /**
     * There is no validation here. A negative value is clamped later by getUsedSpaceNum, and a
     * value above spaceNumMax makes the used count negative.
     */
    public void setFreeSpaceNum(int freeSpaceNum) {
        this.freeSpaceNum = freeSpaceNum;
    }
}
