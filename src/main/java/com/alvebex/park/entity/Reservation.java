/*
 * Holds one reservation's fields in memory and lets an instance persist itself through the
 * ReservationDao it gets from a DaoSession. __setDaoSession stores the session and looks up the
 * DAO; delete, update and refresh then delegate to that DAO and throw DaoException while none is
 * set. The session and DAO fields are transient, so a serialized copy comes back detached until a
 * session is set again. getStatusStr and isDoing both read the numeric reservationStatus.
 */
package com.alvebex.park.entity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Reservation entity, persisted through {@link ReservationDao}.
 */
public class Reservation implements Serializable {

    /**
     * All fields are boxed or reference types, so any of them may be null when no value was set.
     */
    private String id;
    private String address;
    private Double latitude;
    private Double longitude;
    private String orgName;
    private String parkId;
    private String parkName;
    private String payTime;
    private String phoneNum;
    private String plateNumber;
    private Double price;
    private Integer reservationStatus;
    private String ssdsName;
    private String ssqxName;
    private String sssfName;
    private String streetName;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ReservationDao myDao;


    public Reservation() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public Reservation(String id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order and stores each one without checking it.
     */
    public Reservation(String id, String address, Double latitude, Double longitude,
            String orgName, String parkId, String parkName, String payTime,
            String phoneNum, String plateNumber, Double price, Integer reservationStatus,
            String ssdsName, String ssqxName, String sssfName, String streetName) {
        this.id = id;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.orgName = orgName;
        this.parkId = parkId;
        this.parkName = parkName;
        this.payTime = payTime;
        this.phoneNum = phoneNum;
        this.plateNumber = plateNumber;
        this.price = price;
        this.reservationStatus = reservationStatus;
        this.ssdsName = ssdsName;
        this.ssqxName = ssqxName;
        this.sssfName = sssfName;
        this.streetName = streetName;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null as well, and delete, update and
        // refresh then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getReservationDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getReservationStatus() {
        return reservationStatus;
    }

    public void setReservationStatus(Integer reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    public String getSsdsName() {
        return ssdsName;
    }

    public void setSsdsName(String ssdsName) {
        this.ssdsName = ssdsName;
    }

    public String getSsqxName() {
        return ssqxName;
    }

    public void setSsqxName(String ssqxName) {
        this.ssqxName = ssqxName;
    }

    public String getSssfName() {
        return sssfName;
    }

    public void setSssfName(String sssfName) {
        this.sssfName = sssfName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast with DaoException when no session has been set, rather than failing with a
        // NullPointerException on the DAO call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current in-memory field values back through the attached DAO, so the entity
        // must already be attached.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    /**
     * Maps status codes 1 through 5 to five fixed display labels; for example, code 3 returns the
     * third label, and any other code returns the empty string. Each comparison unboxes
     * reservationStatus, so a null status throws NullPointerException.
     */
    public String getStatusStr(){
        String statusStr = "";
        if(reservationStatus == 1){
            statusStr = "进行中";
        }else if(reservationStatus == 2){
            statusStr = "已入位";
        }else if(reservationStatus == 3){
            statusStr = "已离位";
        }else if(reservationStatus == 4){
            statusStr = "已取消";
        }else if(reservationStatus == 5){
            statusStr = "已过期";
        }
        return statusStr;
    }

    /**
     * True only for status 1, the code that gets the first label in getStatusStr. A null status
     * throws NullPointerException here as well, because the comparison unboxes it.
     */
    public boolean isDoing(){
        return reservationStatus == 1;
    }

}
