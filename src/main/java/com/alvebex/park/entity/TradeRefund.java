/*
 * Serializable record of one refund, holding its code, time string, amount and an integer type;
 * getRefundTypeStr gives a display label for the type.
 */
package com.alvebex.park.entity;

import java.io.Serializable;

public class TradeRefund implements Serializable {
    
    private String dbRefundTime;
    
    private String refundCode;
    
    private double refundMoney;
    
    private int refundType;
    
    public String getDbRefundTime() {
        return dbRefundTime;
    }
    
    public String getRefundCode() {
        return refundCode;
    }
    
    public double getRefundMoney() {
        return refundMoney;
    }
    
    public int getRefundType() {
        return refundType;
    }
    
    /**
     * Types 1 and 2 map to fixed Chinese labels for a partial and a full refund, already wrapped
     * in full-width parentheses so they can be appended. Any other value, including the default 0,
     * gives an empty string.
     */
    public String getRefundTypeStr() {
        if (refundType == 1) return "（部分退款）";
        if (refundType == 2) return "（全额退款）";
        return "";
    }
    
    public void setDbRefundTime(String dbRefundTime) {
        this.dbRefundTime = dbRefundTime;
    }
    
    public void setRefundCode(String refundCode) {
        this.refundCode = refundCode;
    }
    
    public void setRefundMoney(double refundMoney) {
        this.refundMoney = refundMoney;
    }
    
    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }
}
