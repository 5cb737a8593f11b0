/*
 * Serializable holder for one invoice request, with three fields and plain accessors. The amount
 * is a primitive double, so an amount that was never set reads as 0.0 rather than null.
 */
package com.alvebex.park.entity;

import java.io.Serializable;

public class ToInvoiceOrder implements Serializable {
    
    private String invoiceContent;// 内容
    
    private double invoiceMoney;// 申请金额
    
    private String invoiceOrgName;// 发票抬头
    
    public String getInvoiceContent() {
        return invoiceContent;
    }
    
    public double getInvoiceMoney() {
        return invoiceMoney;
    }
    
    public String getInvoiceOrgName() {
        return invoiceOrgName;
    }
    
    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }
    
    public void setInvoiceMoney(double invoiceMoney) {
        this.invoiceMoney = invoiceMoney;
    }
    
    public void setInvoiceOrgName(String invoiceOrgName) {
        this.invoiceOrgName = invoiceOrgName;
    }
}
