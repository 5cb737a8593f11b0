/*
 * Holds one vehicle's record: its identifiers, plate data, approval status codes and two picture
 * URLs. It is Serializable so it can be passed as a whole. Status codes and plate-color codes are
 * stored as strings, and helper methods turn them into fixed display labels. Once a DaoSession is
 * attached, delete, refresh and update go through that session's CarDao. Until then those methods
 * throw a DaoException.
 */
package com.alvebex.park.entity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * 车辆信息实体
 */

public class Car implements Serializable {

    private String carId;
    /* 认证状态[0待审核 1审核中  2已认证   3认证失败] */
    private String carApproveStatus;
    /* 车辆类型 */
    private String carType;
    /* 车架号 */
    private String frameNo;
    /**
     * This field has no label or predicate helper and is only stored and returned as given.
     */
    private String longrentApproveStatus;
    /* 车牌颜色 */
    private String plateColor;
    /* 车牌号 */
    private String plateNumber;
    private String userId;
    /* 认证失败的原因 */
    private String reason;
    /* 行驶证正页、副页照片 */
    private String xszPicUrl1;
    /**
     * The nine-argument constructor does not set this URL or xszPicUrl1. Only the setters fill
     * them.
     */
    private String xszPicUrl2;
    /**
     * Both DAO fields are transient, so a deserialized Car comes back detached. Its delete,
     * refresh and update then throw until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;

    private transient CarDao myDao;

    public Car() {}

    public Car(String carId) {
        this.carId = carId;
    }

    /**
     * Sets every data field except the two picture URLs, which stay null. The session also stays
     * unset.
     */
    public Car(String carId, String carApproveStatus, String carType, String frameNo, String longrentApproveStatus, String plateColor,
               String plateNumber, String userId, String reason) {
        this.carId = carId;
        this.carApproveStatus = carApproveStatus;
        this.carType = carType;
        this.frameNo = frameNo;
        this.longrentApproveStatus = longrentApproveStatus;
        this.plateColor = plateColor;
        this.plateNumber = plateNumber;
        this.userId = userId;
        this.reason = reason;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, because myDao becomes null and the convenience methods
        // then throw.
        myDao = daoSession != null ? daoSession.getCarDao() : null;
    }


    /*
     * 获取审核状态
     */
    public String getApproveStatusStr() {
        // The comparison puts the constant first, so a null status falls through to "" without a
        // NullPointerException. For example, "2" gives the third label and "5" gives "".
        if ("0".equals(carApproveStatus)) {
            return "待审核";
        } else if ("1".equals(carApproveStatus)) {
            return "审核中";
        } else if ("2".equals(carApproveStatus)) {
            return "已认证";
        } else if ("3".equals(carApproveStatus)) {
            return "认证失败";
        } else {
            return "";
        }
    }

    /*
     * 车辆已认证
     */
    public boolean isApproved() {
        // This is true only for the exact string "2". Null and any other code give false.
        return "2".equals(carApproveStatus);
    }

    /*
     * 车辆认证失败
     */
    public boolean isFailed() {
        return "3".equals(carApproveStatus);
    }

    public String getCarApproveStatus() {
        return carApproveStatus;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarType() {
        return carType;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public String getLongrentApproveStatus() {
        return longrentApproveStatus;
    }

    public String getPlateColor() {
        return plateColor;
    }

    /*
     * 获取车牌颜色
     */
    public String getPlateColorStr() {
        // Matching is exact and case-sensitive. For example, "blue" or null falls through to the
        // final fallback label.
        if ("BLUE".equals(plateColor)) {
            return "蓝色车牌";
        } else if ("YELLOW".equals(plateColor)) {
            return "黄色车牌";
        } else if ("BLACK".equals(plateColor)) {
            return "黑色车牌";
        } else if ("GRADIENT_GREEN".equals(plateColor)) {
            return "渐变绿色车牌";
        } else if ("YELLOW_GREEN".equals(plateColor)) {
            return "黄绿色车牌";
        } else if ("WHITE".equals(plateColor)) {
            return "白色车牌";
        } else {
            return "未知";
        }
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getReason() {
        return reason;
    }

    public String getUserId() {
        return userId;
    }

    public String getXszPicUrl1() {
        return xszPicUrl1;
    }

    public String getXszPicUrl2() {
        return xszPicUrl2;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // This guard is needed because myDao is null until a non-null session has been attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void setCarApproveStatus(String carApproveStatus) {
        this.carApproveStatus = carApproveStatus;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public void setLongrentApproveStatus(String longrentApproveStatus) {
        this.longrentApproveStatus = longrentApproveStatus;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setXszPicUrl1(String xszPicUrl1) {
        this.xszPicUrl1 = xszPicUrl1;
    }

    public void setXszPicUrl2(String xszPicUrl2) {
        this.xszPicUrl2 = xszPicUrl2;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the entity's current field values through the attached CarDao.
        myDao.update(this);
    }

}
