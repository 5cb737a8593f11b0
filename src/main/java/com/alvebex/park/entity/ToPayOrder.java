/*
 * Serializable holder for one parking order that awaits payment or refund. It holds the park and
 * area names, the plate number, the parking period and times as strings, and several money
 * amounts. Apart from the selected flag, every field is plain order data with a matching getter
 * and setter and no checks. No setter relates the amounts to one another, so any agreement among
 * shouldPayMoney, realPayMoney, disPayMoney, unPaidMoney and refundMoney is up to whoever fills
 * them in.
 */
package com.alvebex.park.entity;

import java.io.Serializable;

public class ToPayOrder implements Serializable {
    
    private String areaName;
    
    /**
     * The money fields are primitive doubles, so an absent value reads as 0.0, unlike the nullable
     * Double that ShareParkRecord uses.
     */
    private double disPayMoney;
    
    private String orderCode;
    
    private String orderStatus;
    
    private String orderType;
    
    private String parkName;
    
    /**
     * Not part of the order data: a mutable flag that stays false until setSelected(true) and is
     * independent of every other field.
     */
    private boolean selected;
    
    private String parkingEndTime;
    
    private String parkingStartTime;
    
    /**
     * Held as a String here, while ShareParkRecord keeps its parkingTime as a Long.
     */
    private String parkingTime;
    
    private String plateNumber;
    
    private double realPayMoney;
    
    private double refundMoney;
    
    /**
     * A string code here, whereas TradeRefund keeps refundType as an int.
     */
    private String refundType;
    
    private double shouldPayMoney;
    
    private double unPaidMoney;
    
    public String getAreaName() {
        return areaName;
    }
    
    public double getDisPayMoney() {
        return disPayMoney;
    }
    
    public String getOrderCode() {
        return orderCode;
    }
    
    public String getOrderStatus() {
        return orderStatus;
    }
    
    public String getOrderType() {
        return orderType;
    }
    
    public String getParkName() {
        return parkName;
    }
    
    public String getParkingEndTime() {
        return parkingEndTime;
    }
    
    public String getParkingStartTime() {
        return parkingStartTime;
    }
    
    public String getParkingTime() {
        return parkingTime;
    }
    
    public String getPlateNumber() {
        return plateNumber;
    }
    
    public double getRealPayMoney() {
        return realPayMoney;
    }
    
    public double getRefundMoney() {
        return refundMoney;
    }
    
    public String getRefundType() {
        return refundType;
    }
    
    public double getShouldPayMoney() {
        return shouldPayMoney;
    }
    
    public double getUnPaidMoney() {
        return unPaidMoney;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    
    public void setDisPayMoney(double disPayMoney) {
        this.disPayMoney = disPayMoney;
    }
    
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
    
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
    
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    
    public void setParkName(String parkName) {
        this.parkName = parkName;
    }
    
    public void setParkingEndTime(String parkingEndTime) {
        this.parkingEndTime = parkingEndTime;
    }
    
    public void setParkingStartTime(String parkingStartTime) {
        this.parkingStartTime = parkingStartTime;
    }
    
    public void setParkingTime(String parkingTime) {
        this.parkingTime = parkingTime;
    }
    
    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
    
    public void setRealPayMoney(double realPayMoney) {
        this.realPayMoney = realPayMoney;
    }
    
    public void setRefundMoney(double refundMoney) {
        this.refundMoney = refundMoney;
    }
    
    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }
    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    public void setShouldPayMoney(double shouldPayMoney) {
        this.shouldPayMoney = shouldPayMoney;
    }
    
    public void setUnPaidMoney(double unPaidMoney) {
        this.unPaidMoney = unPaidMoney;
    }
}
