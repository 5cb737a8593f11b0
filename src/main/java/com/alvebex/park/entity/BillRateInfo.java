/*
 * Holds one parking billing rate as string codes and prices, and turns them into Chinese display
 * text. getBillRateTypeStr and getBillWayStr map codes to labels, and getList builds the rule
 * lines for the current billRateType from only the price fields that type uses. The four
 * is-methods test the time-interval code together with the vehicle code. Values are never parsed
 * as numbers; they are joined into text exactly as stored.
 */
package com.alvebex.park.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtil;

public class BillRateInfo implements Serializable {
    /**
     * Read only by the tiered rule (billRateType "3") in getList, as the per-unit increase.
     */
    private String addPrice;
    /**
     * Read only by the tiered rule (billRateType "3") as the base unit price.
     */
    private String basePrice;
    private String billRateId;
    private String billRateMxId;
    private String billRateType; //计费方式（1：按时计费；2：按次计费；3：阶梯计费；4：时段计费）
    private String billWay; //计费方式（1：按一个计费时间单位计算；2：按照比例计算；其他：不收取费用）
    private String carType; //计费车辆类型（1：小型车；2：大型车）
    /**
     * Read only for billRateType "1", as the price of each unit after the first.
     */
    private String firstHourLaterPrice;
    private String firstHourPrice;
    private String intervalType; //1：白天；2：夜间
    /**
     * Read only for billRateType "2", as the hour limit of one charge.
     */
    private String onceMaxHour;
    private String oncePrice;
    /**
     * Read only for billRateType "4", as the fixed charge for the period.
     */
    private String timeIntervalPrice;
    /**
     * Inserted as plain text into the descriptions, so it is shown exactly as stored.
     */
    private String timeUnitType;//计费单位

    public BillRateInfo() {
    }

    public String getAddPrice() {
        return this.addPrice;
    }

    public String getBasePrice() {
        return this.basePrice;
    }

    public String getBillRateId() {
        return this.billRateId;
    }

    public String getBillRateMxId() {
        return this.billRateMxId;
    }

    public String getBillRateType() {
        return this.billRateType;
    }

    /**
     * Comparing from the literal side means a null billRateType gives "" instead of throwing; any
     * code outside 1 to 4 also gives "".
     */
    public String getBillRateTypeStr() {
        if ("1".equals(this.billRateType)) {
            return "按时计费";
        }
        if ("2".equals(this.billRateType)) {
            return "按次计费";
        }
        if ("3".equals(this.billRateType)) {
            return "阶梯计费";
        }
        if ("4".equals(this.billRateType)) {
            return "时段计费";
        }
        return "";
    }

    public String getBillWay() {
        return this.billWay;
    }

    /**
     * Any billWay other than "1" or "2", null included, falls through to the no-charge label. Only
     * code "1" embeds timeUnitType.
     */
    public String getBillWayStr() {
        if ("1".equals(this.billWay)) {
            return CommonUtil.appendToString(CommonUtil.newStringBuilder("按一个计费时间单位（"), this.timeUnitType, "）计算");
        }
        if ("2".equals(this.billWay)) {
            return "按照比例计算";
        }
        return "不收取费用";
    }

    public String getCarType() {
        return this.carType;
    }

    public String getFirstHourLaterPrice() {
        return this.firstHourLaterPrice;
    }

    public String getFirstHourPrice() {
        return this.firstHourPrice;
    }

    public String getIntervalType() {
        return this.intervalType;
    }

    /**
     * An unknown or null billRateType returns an empty list. For example, type "2" with oncePrice
     * "5" and onceMaxHour "3" yields "5元/次，单次时限为3小时" and then "不足单次时限（3小时），按单次费用收取". Null fields
     * in the StringBuilder-built lines appear as "null".
     */
    public List<String> getList() {
        List<String> list = new ArrayList<>();
        if ("1".equals(this.billRateType)) {
            list.add(CommonUtil.newStringBuilder("首个").append(this.timeUnitType).append("计费").append(this.firstHourPrice).append("元，之后").append(this.firstHourLaterPrice).append("元/").append(this.timeUnitType).toString());
            // How a partial unit is charged depends on billWay, which is read through
            // getBillWayStr, so only this type's text changes with billWay.
            list.add(new StringBuilder().append("不足一个计费时间单位（").append(this.timeUnitType).append("），").append(getBillWayStr()).toString());
        } else if ("2".equals(this.billRateType)) {
            list.add(new StringBuilder().append(this.oncePrice).append("元/次，单次时限为").append(this.onceMaxHour).append("小时").toString());
            list.add(new StringBuilder().append("不足单次时限（").append(this.onceMaxHour).append("小时），按单次费用收取").toString());
        } else if ("3".equals(this.billRateType)) {
            list.add(new StringBuilder().append(this.basePrice).append("元/").append(this.timeUnitType).toString());
            // The tiered rule always says a partial unit counts as a full one, whatever billWay
            // holds.
            list.add(new StringBuilder().append("不足一个计费时间单位（").append(this.timeUnitType).append("），按一个计费时间单位（").append(this.timeUnitType).append("）计算").toString());
            list.add(new StringBuilder().append("超过一个计费时间单位（").append(this.timeUnitType).append("），单价增加").append(this.addPrice).append("元").toString());
        } else if ("4".equals(this.billRateType)) {
            list.add(CommonUtil.newStringBuilder("在当前计费时段内，收取固定费用").append(this.timeIntervalPrice).append("元").toString());
        }
        return list;
    }

    public String getOnceMaxHour() {
        return this.onceMaxHour;
    }

    public String getOncePrice() {
        return this.oncePrice;
    }

    public String getTimeIntervalPrice() {
        return this.timeIntervalPrice;
    }

    public String getTimeUnitType() {
        return this.timeUnitType;
    }

    /**
     * When both codes are "1" or "2", exactly one of the four is-methods returns true; any other
     * value makes all four return false.
     */
    public boolean isDayBig() {
        return "1".equals(this.intervalType) && "2".equals(this.carType);
    }

    public boolean isDaySmall() {
        return "1".equals(this.intervalType) && "1".equals(this.carType);
    }

    public boolean isNightBig() {
        return "2".equals(this.intervalType) && "2".equals(this.carType);
    }

    public boolean isNightSmall() {
        return "2".equals(this.intervalType) && "1".equals(this.carType);
    }

    public void setAddPrice(String addPrice) {
        this.addPrice = addPrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public void setBillRateId(String billRateId) {
        this.billRateId = billRateId;
    }

    public void setBillRateMxId(String billRateMxId) {
        this.billRateMxId = billRateMxId;
    }

    public void setBillRateType(String billRateType) {
        this.billRateType = billRateType;
    }

    public void setBillWay(String billWay) {
        this.billWay = billWay;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setFirstHourLaterPrice(String firstHourLaterPrice) {
        this.firstHourLaterPrice = firstHourLaterPrice;
    }

    public void setFirstHourPrice(String firstHourPrice) {
        this.firstHourPrice = firstHourPrice;
    }

    public void setIntervalType(String intervalType) {
        this.intervalType = intervalType;
    }

    public void setOnceMaxHour(String onceMaxHour) {
        this.onceMaxHour = onceMaxHour;
    }

    public void setOncePrice(String oncePrice) {
        this.oncePrice = oncePrice;
    }

    public void setTimeIntervalPrice(String timeIntervalPrice) {
        this.timeIntervalPrice = timeIntervalPrice;
    }

    public void setTimeUnitType(String timeUnitType) {
        this.timeUnitType = timeUnitType;
    }
}
