/*
 * Serializable record of one payment against an order, holding the trade and order codes, the pay
 * time as a string, three money amounts and a payStatus code. getPayStatusStr turns that code into
 * a display label, and the other members only get and set fields.
 */
package com.alvebex.park.entity;

import java.io.Serializable;

public class Trade implements Serializable {
    
    private String dbPayTime;
    
    private double disPayMoney;
    
    private String orderCode;
    
    private String payStatus;
    
    private double realPayMoney;
    
    private double shouldPayMoney;
    
    private String tradeCode;
    
    public String getDbPayTime() {
        return dbPayTime;
    }
    
    public double getDisPayMoney() {
        return disPayMoney;
    }
    
    public String getOrderCode() {
        return orderCode;
    }
    
    public String getPayStatus() {
        return payStatus;
    }
    
    /**
     * Maps each of the codes "1" to "6" to a fixed Chinese payment-method label. The comparisons
     * are written as "1".equals(payStatus), so a null payStatus throws no exception. Any other
     * value, for example "7" or null, returns an empty string.
     */
    public String getPayStatusStr() {
        if ("1".equals(payStatus)) return "微信支付";
        if ("2".equals(payStatus)) return "支付宝支付";
        if ("3".equals(payStatus)) return "ETC支付";
        if ("4".equals(payStatus)) return "现金支付";
        if ("5".equals(payStatus)) return "银联支付";
        if ("6".equals(payStatus)) return "其他支付";
        return "";
    }
    
    public double getRealPayMoney() {
        return realPayMoney;
    }
    
    public double getShouldPayMoney() {
        return shouldPayMoney;
    }
    
    public String getTradeCode() {
        return tradeCode;
    }
    
    public void setDbPayTime(String dbPayTime) {
        this.dbPayTime = dbPayTime;
    }
    
    public void setDisPayMoney(double disPayMoney) {
        this.disPayMoney = disPayMoney;
    }
    
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
    
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
    
    public void setRealPayMoney(double realPayMoney) {
        this.realPayMoney = realPayMoney;
    }
    
    public void setShouldPayMoney(double shouldPayMoney) {
        this.shouldPayMoney = shouldPayMoney;
    }
    
    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }
    
}
