/*
 * Describes one calendar row: an optional date, its day text and month string, whether it is a day
 * or month row, and its selection state. The static formatters and integer codes are shared by
 * every instance and by CalendarAdapter, which joins monthStr and day and compares the result
 * through format1. The weekday checks pass date to CommonTools.getWeekOfDay and return false when
 * date is null, so a dateless row is never styled as a weekend.
 */
package com.ralrazo.select;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期实体类
 */
public class DateBean {
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Prints the day without zero padding, and formatYYYYMM yields exactly the prefix before that
     * day, so monthStr plus an unpadded day parses with this pattern.
     */
    public static SimpleDateFormat format1 = new SimpleDateFormat("yyyy\u5e74MM\u6708d");
    public static SimpleDateFormat formatYYYYMM = new SimpleDateFormat("yyyy\u5e74MM\u6708");

    /**
     * Mutable statics: the setters change these codes for every row and for CalendarAdapter's
     * holder choice, so rows built with an old value no longer match either code.
     */
    public static int item_type_day = 1;
    public static int item_type_month = 2;

    /**
     * 开始日期
     */
    public static int ITEM_STATE_BEGIN_DATE = 1;

    /**
     * 结束日期
     */
    public static int ITEM_STATE_END_DATE = 2;

    /**
     * 选中的日期区间
     */
    public static int ITEM_STATE_SELECTED = 3;

    /**
     * 普通日期
     */
    public static int ITEM_STATE_NORMAL = 4;


    public static int getItem_type_day() {
        return item_type_day;
    }

    public static int getItem_type_month() {
        return item_type_month;
    }

    public static void setItem_type_day(int item_type_day) {
        DateBean.item_type_day = item_type_day;
    }

    public static void setItem_type_month(int item_type_month) {
        DateBean.item_type_month = item_type_month;
    }

    public Date date;
    public String day;
    public String monthStr;

    /**
     * Starts at 1, the initial day code, so a new row is a day cell unless set otherwise.
     */
    public int itemType = 1;

    /**
     * Starts as the normal code; CalendarAdapter styles any value other than the begin, end and
     * selected codes like a normal day.
     */
    public int itemState = DateBean.ITEM_STATE_NORMAL;

    public Date getDate() {
        return this.date;
    }

    public String getDay() {
        return this.day;
    }

    public int getItemState() {
        return itemState;
    }

    public int getItemType() {
        return itemType;
    }

    public String getMonthStr() {
        return monthStr;
    }

    //周六
    public boolean isSaturday() {
        if (date == null) return false;

        return CommonTools.getWeekOfDay(date) == 7;
    }

    //周日
    public boolean isSunday() {
        if (date == null) return false;

        return CommonTools.getWeekOfDay(date) == 1;
    }

    //周日 和 周六
    public boolean isWeekend() {
        if (date == null) return false;

        // Reads the weekday once and accepts both values that isSunday and isSaturday test, 1 and
        // 7.
        int weekOfDay = CommonTools.getWeekOfDay(date);
        return weekOfDay == 1 || weekOfDay == 7;
    }


    public void setDate(Date date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }
}
