/*
 * Holds one shared-parking record, keyed by order code, with its time span, amount to pay and an
 * overtime flag, and acts as an active entity once its DAO attaches a session. ShareParkRecordDao
 * builds instances through the eight-argument constructor when reading rows, and it calls
 * __setDaoSession when it attaches an entity. After that, delete, refresh and update forward to
 * that DAO. Overtime state is the string "1" in overStatus, and both isOver and getOverStatusStr
 * read it.
 */
package com.alvebex.park.entity;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class ShareParkRecord implements Serializable {

    /**
     * Primary key of the persisted row; the DAO's getKey and updateKeyAfterInsert both return it.
     */
    private String orderCode;
    private String overStatus;
    private String parkingEndTime;
    private String parkingStartTime;
    private Long parkingTime;
    private Long shareOverTime;
    private Double shouldPayMoney;
    /**
     * Stored in the ID column, which the table declares NOT NULL but which is not the key.
     */
    private String id;

    /**
     * Transient, so serialization skips the session and the DAO; a deserialized copy starts
     * detached, and its active methods throw until it is attached again.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ShareParkRecordDao myDao;

    public ShareParkRecord() {
    }

    public ShareParkRecord(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * The argument order matches the column order 0 to 7 that the DAO reads from a cursor.
     */
    public ShareParkRecord(String orderCode, String overStatus, String parkingEndTime, String parkingStartTime, Long parkingTime, Long shareOverTime, Double shouldPayMoney, String id) {
        this.orderCode = orderCode;
        this.overStatus = overStatus;
        this.parkingEndTime = parkingEndTime;
        this.parkingStartTime = parkingStartTime;
        this.parkingTime = parkingTime;
        this.shareOverTime = shareOverTime;
        this.shouldPayMoney = shouldPayMoney;
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, which detaches the entity.
        myDao = daoSession != null ? daoSession.getShareParkRecordDao() : null;
    }

    /**
     * Throws DaoException while detached, that is, until __setDaoSession has been given a non-null
     * session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOverStatus() {
        return overStatus;
    }

    /**
     * Returns a Chinese overtime label only when overStatus is exactly "1"; any other value,
     * including null, gives an empty string.
     */
    public String getOverStatusStr() {
        if ("1".equals(overStatus)) return "已超时";
        return "";
    }

    public String getParkingEndTime() {
        return parkingEndTime;
    }

    public String getParkingStartTime() {
        return parkingStartTime;
    }

    public Long getParkingTime() {
        return parkingTime;
    }

    public Long getShareOverTime() {
        return shareOverTime;
    }

    public Double getShouldPayMoney() {
        return shouldPayMoney;
    }

    public boolean isOver() {
        return "1".equals(this.overStatus);
    }

    /**
     * Reloads this record's fields from its database row through the DAO, which replaces any
     * in-memory edits.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOverStatus(String overStatus) {
        this.overStatus = overStatus;
    }

    public void setParkingEndTime(String parkingEndTime) {
        this.parkingEndTime = parkingEndTime;
    }

    public void setParkingStartTime(String parkingStartTime) {
        this.parkingStartTime = parkingStartTime;
    }

    public void setParkingTime(Long parkingTime) {
        this.parkingTime = parkingTime;
    }

    public void setShareOverTime(Long shareOverTime) {
        this.shareOverTime = shareOverTime;
    }

    public void setShouldPayMoney(Double shouldPayMoney) {
        this.shouldPayMoney = shouldPayMoney;
    }

    /**
     * Writes the current field values to the row that matches orderCode.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
