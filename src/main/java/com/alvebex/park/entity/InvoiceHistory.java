/*
 * Holds one invoice-history record as a greenDAO entity with 42 nullable data fields, plus helpers
 * that read its integer codes and its embedded order list. A DaoSession handed in through
 * __setDaoSession supplies the InvoiceHistoryDao that delete, update and refresh forward to, so
 * that call must come first or those three throw DaoException. The orders are stored as JSON text
 * in orderListInfoStr and parsed again on every call to getOrderList. getOrderIds builds on that
 * parse, and getInvoiceStatusStr, canRe and isCompany interpret invoiceStatus and headerType.
 */
package com.alvebex.park.entity;

import com.alvebex.core.Log;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.JsonUtils;

/**
 * Serializable lets a whole record be written out, but the session and DAO links below are
 * transient and are not carried, so a deserialized copy starts detached.
 */
public class InvoiceHistory implements Serializable {

    private String recordId;
    private Double alreadyInvoiceAmount;
    private Integer alreadyInvoiceSize;
    private Double amount;
    private Long applyInvoiceTime;
    private String behaviorId;
    private String businessId;
    private String companyAddress;
    private String companyBank;
    private String companyBankNo;
    private String companyEin;
    private String companyName;
    private String createTime;
    /**
     * Read by isCompany, which treats the value 1 as the company case; a null value makes that
     * check throw when it is unboxed.
     */
    private Integer headerType;
    private Double invoiceCompletedTime;
    /**
     * getInvoiceStatusStr gives labels for codes 0 to 5 and canRe tests for 2; both compare by
     * unboxing, so a null here throws NullPointerException there.
     */
    private Integer invoiceStatus;
    private Integer invoiceType;
    private String mchId;
    private String mchName;
    private String notifyErrorCode;
    private String notifyErrorMsg;
    private String notifyErrorSize;
    private String openReason;
    /**
     * JSON text of the invoice's orders, parsed fresh by getOrderList on each call, so a new value
     * set here shows up at once in getOrderList and getOrderIds.
     */
    private String orderListInfoStr;
    private String organId;
    private String organName;
    private Double payTime;
    private Integer platform;
    private String receiveMail;
    private String relationRecordId;
    private String remark;
    private String remarkInfoStr;
    private Integer reopenStatus;
    private String sendErrorCode;
    private String sendErrorMsg;
    private Integer sendErrorSize;
    private Integer status;
    private String storeId;
    private String storeName;
    private String thirdOrderId;
    private String updateTime;
    private String userId;

    /**
     * Transient, so Java serialization skips it and it comes back null on deserialization until
     * __setDaoSession is called again.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InvoiceHistoryDao myDao;

    /**
     * Leaves every data field null and the entity detached; helpers that unbox invoiceStatus or
     * headerType will throw until those are set.
     */
    public InvoiceHistory() {
    }

    /**
     * Sets only recordId; the other data fields stay null and the entity stays detached.
     */
    public InvoiceHistory(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Arguments are positional and follow the field declaration order; swapping two of the same
     * type, such as two Strings, compiles but stores the values in the wrong fields.
     */
    public InvoiceHistory(String recordId, Double alreadyInvoiceAmount, Integer alreadyInvoiceSize, Double amount, Long applyInvoiceTime, String behaviorId, String businessId, String companyAddress, String companyBank, String companyBankNo, String companyEin, String companyName, String createTime, Integer headerType, Double invoiceCompletedTime, Integer invoiceStatus, Integer invoiceType, String mchId, String mchName, String notifyErrorCode, String notifyErrorMsg, String notifyErrorSize, String openReason, String orderListInfoStr, String organId, String organName, Double payTime, Integer platform, String receiveMail, String relationRecordId, String remark, String remarkInfoStr, Integer reopenStatus, String sendErrorCode, String sendErrorMsg, Integer sendErrorSize, Integer status, String storeId, String storeName, String thirdOrderId, String updateTime, String userId) {
        this.recordId = recordId;
        this.alreadyInvoiceAmount = alreadyInvoiceAmount;
        this.alreadyInvoiceSize = alreadyInvoiceSize;
        this.amount = amount;
        this.applyInvoiceTime = applyInvoiceTime;
        this.behaviorId = behaviorId;
        this.businessId = businessId;
        this.companyAddress = companyAddress;
        this.companyBank = companyBank;
        this.companyBankNo = companyBankNo;
        this.companyEin = companyEin;
        this.companyName = companyName;
        this.createTime = createTime;
        this.headerType = headerType;
        this.invoiceCompletedTime = invoiceCompletedTime;
        this.invoiceStatus = invoiceStatus;
        this.invoiceType = invoiceType;
        this.mchId = mchId;
        this.mchName = mchName;
        this.notifyErrorCode = notifyErrorCode;
        this.notifyErrorMsg = notifyErrorMsg;
        this.notifyErrorSize = notifyErrorSize;
        this.openReason = openReason;
        this.orderListInfoStr = orderListInfoStr;
        this.organId = organId;
        this.organName = organName;
        this.payTime = payTime;
        this.platform = platform;
        this.receiveMail = receiveMail;
        this.relationRecordId = relationRecordId;
        this.remark = remark;
        this.remarkInfoStr = remarkInfoStr;
        this.reopenStatus = reopenStatus;
        this.sendErrorCode = sendErrorCode;
        this.sendErrorMsg = sendErrorMsg;
        this.sendErrorSize = sendErrorSize;
        this.status = status;
        this.storeId = storeId;
        this.storeName = storeName;
        this.thirdOrderId = thirdOrderId;
        this.updateTime = updateTime;
        this.userId = userId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, which detaches the entity so that delete, update and
        // refresh throw again.
        myDao = daoSession != null ? daoSession.getInvoiceHistoryDao() : null;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public Double getAlreadyInvoiceAmount() {
        return alreadyInvoiceAmount;
    }

    public void setAlreadyInvoiceAmount(Double alreadyInvoiceAmount) {
        this.alreadyInvoiceAmount = alreadyInvoiceAmount;
    }

    public Integer getAlreadyInvoiceSize() {
        return alreadyInvoiceSize;
    }

    public void setAlreadyInvoiceSize(Integer alreadyInvoiceSize) {
        this.alreadyInvoiceSize = alreadyInvoiceSize;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Long getApplyInvoiceTime() {
        return applyInvoiceTime;
    }

    public void setApplyInvoiceTime(Long applyInvoiceTime) {
        this.applyInvoiceTime = applyInvoiceTime;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyBank() {
        return companyBank;
    }

    public void setCompanyBank(String companyBank) {
        this.companyBank = companyBank;
    }

    public String getCompanyBankNo() {
        return companyBankNo;
    }

    public void setCompanyBankNo(String companyBankNo) {
        this.companyBankNo = companyBankNo;
    }

    public String getCompanyEin() {
        return companyEin;
    }

    public void setCompanyEin(String companyEin) {
        this.companyEin = companyEin;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getHeaderType() {
        return headerType;
    }

    public void setHeaderType(Integer headerType) {
        this.headerType = headerType;
    }

    public Double getInvoiceCompletedTime() {
        return invoiceCompletedTime;
    }

    public void setInvoiceCompletedTime(Double invoiceCompletedTime) {
        this.invoiceCompletedTime = invoiceCompletedTime;
    }

    public Integer getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(Integer invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public Integer getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(Integer invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getMchName() {
        return mchName;
    }

    public void setMchName(String mchName) {
        this.mchName = mchName;
    }

    public String getNotifyErrorCode() {
        return notifyErrorCode;
    }

    public void setNotifyErrorCode(String notifyErrorCode) {
        this.notifyErrorCode = notifyErrorCode;
    }

    public String getNotifyErrorMsg() {
        return notifyErrorMsg;
    }

    public void setNotifyErrorMsg(String notifyErrorMsg) {
        this.notifyErrorMsg = notifyErrorMsg;
    }

    public String getNotifyErrorSize() {
        return notifyErrorSize;
    }

    public void setNotifyErrorSize(String notifyErrorSize) {
        this.notifyErrorSize = notifyErrorSize;
    }

    public String getOpenReason() {
        return openReason;
    }

    public void setOpenReason(String openReason) {
        this.openReason = openReason;
    }

    public String getOrderListInfoStr() {
        return orderListInfoStr;
    }

    public void setOrderListInfoStr(String orderListInfoStr) {
        this.orderListInfoStr = orderListInfoStr;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public Double getPayTime() {
        return payTime;
    }

    public void setPayTime(Double payTime) {
        this.payTime = payTime;
    }

    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public String getReceiveMail() {
        return receiveMail;
    }

    public void setReceiveMail(String receiveMail) {
        this.receiveMail = receiveMail;
    }

    public String getRelationRecordId() {
        return relationRecordId;
    }

    public void setRelationRecordId(String relationRecordId) {
        this.relationRecordId = relationRecordId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkInfoStr() {
        return remarkInfoStr;
    }

    public void setRemarkInfoStr(String remarkInfoStr) {
        this.remarkInfoStr = remarkInfoStr;
    }

    public Integer getReopenStatus() {
        return reopenStatus;
    }

    public void setReopenStatus(Integer reopenStatus) {
        this.reopenStatus = reopenStatus;
    }

    public String getSendErrorCode() {
        return sendErrorCode;
    }

    public void setSendErrorCode(String sendErrorCode) {
        this.sendErrorCode = sendErrorCode;
    }

    public String getSendErrorMsg() {
        return sendErrorMsg;
    }

    public void setSendErrorMsg(String sendErrorMsg) {
        this.sendErrorMsg = sendErrorMsg;
    }

    public Integer getSendErrorSize() {
        return sendErrorSize;
    }

    public void setSendErrorSize(Integer sendErrorSize) {
        this.sendErrorSize = sendErrorSize;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getThirdOrderId() {
        return thirdOrderId;
    }

    public void setThirdOrderId(String thirdOrderId) {
        this.thirdOrderId = thirdOrderId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guards against use before __setDaoSession or after it was given null; the same check is
        // repeated in update and refresh.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO acts on this instance itself, so any fields changed since loading are what it
        // sees.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields in place with the values read back through the DAO,
        // discarding unsaved changes.
        myDao.refresh(this);
    }

    /**
     * Maps invoiceStatus to a fixed Chinese display label, one per code from 0 to 5, checked in
     * order until one matches.
     */
    public String getInvoiceStatusStr() {
        // Comparing an Integer with an int unboxes it, so a null invoiceStatus throws
        // NullPointerException here instead of reaching the empty-string branch.
        if (invoiceStatus == 0) {
            return "待开票";
        } else if (invoiceStatus == 1) {
            return "申请中";
        } else if (invoiceStatus == 2) {
            return "已开票";
        } else if (invoiceStatus == 3) {
            return "开票失败";
        } else if (invoiceStatus == 4) {
            return "处理中";
        } else if (invoiceStatus == 5) {
            return "已失效";
        } else {
            // Any code outside 0 to 5, such as 6 or -1, yields an empty string rather than an
            // error.
            return "";
        }
    }

    /**
     * True only for code 2, the code getInvoiceStatusStr labels in its third branch; every other
     * code, including 0, 1 and 3 to 5, gives false, and null throws on unboxing.
     */
    public boolean canRe() {
        return invoiceStatus == 2;
    }

    /**
     * True only when headerType is exactly 1; for example 0 or 2 give false, and a null headerType
     * throws on unboxing.
     */
    public boolean isCompany() {
        return headerType == 1;
    }

    /**
     * Collects each order's id in list order from a fresh parse of orderListInfoStr; when the
     * parse fails with JSONException the result is an empty list, not null.
     */
    public List<String> getOrderIds() {
        List<String> orderIds = new ArrayList<>();
        // Each call reparses the JSON, so calling getOrderIds and getOrderList together parses the
        // same text twice.
        for (InvoiceHistoryOrder item : getOrderList()) {
            orderIds.add(item.getOrder_id());
        }
        return orderIds;
    }

    /**
     * Returns the parsed orders, or a new empty list after logging when parsing throws
     * JSONException; any other exception from the parse is not caught and reaches the caller.
     */
    public List<InvoiceHistoryOrder> getOrderList() {
        try {
            // parseListData may throw JSONException without declaring it
            if (false) {
                throw (JSONException) null;
            }
            // Parses orderListInfoStr into InvoiceHistoryOrder items; the result is returned
            // directly, so callers receive whatever list JsonUtils builds.
            return JsonUtils.parseListData(orderListInfoStr, InvoiceHistoryOrder.class);
        } catch (JSONException e) {
            // Logs the failure and falls through to the empty list, so a malformed
            // orderListInfoStr shows up only in the log and as zero orders.
            Log.e("InvoiceHistory.getOrderList error", e);
        }
        // A fresh empty list on each failure, so callers may add to it without affecting later
        // calls.
        return new ArrayList<>();
    }
}
