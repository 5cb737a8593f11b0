/*
 * Holds one parking record identified by orderId, the only value the single-argument constructor
 * sets. Plate, park, times, status codes and three Double amounts are plain values set through the
 * constructors or setters. Unlike Payment, the class derives no labels or flags from its codes.
 * delete, refresh and update go through a RecordDao that __setDaoSession takes from the session,
 * and each throws DaoException while no session is attached.
 */
package com.alvebex.park.entity;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
* entity类，Record
**/

public class Record implements Serializable {

    /**
    * 订单编号
    */
    private String            orderId;
    /**
     * Status and type codes are stored as raw strings, and nothing in this class interprets them.
     */
    private String            appealStatus;
    private String            approveStatus;
    /**
    *   区域名称      
    */
    private String            areaName;
    private String            orderStatus;
    private String            orderType;
    private String            owerId;
    private String            parkName;
    private String            plateNo;
    /**
    *   计费标准名称      
    */
    private String            billRateName;
    private String            sfyName;
    private String            spaceCode;
    /**
    *   停车离场时间      
    */
    private String            tcJssj;
    /**
    *   停车进场时间      
    */
    private String            tcKssj;
    /**
    *   停车时长      
    */
    private String            tcsc;
    /**
    *    优惠金额     
    */
    private Double            yhje;
    /**
    *   应收金额      
    */
    private Double            ysje;
    /**
    *   支付金额      
    */
    private Double            zfje;

    
    /** 无参构造函数 */
    public Record() {
    }
    
    /** Key Constructor */
    public Record(String orderId) {
        // Sets only the identifier. All other fields, including the three Double amounts, stay
        // null until set.
        this.orderId = orderId;
    }
    
    /** All Properties Constructor */
    public Record(String orderId, String appealStatus, String approveStatus, String areaName, String orderStatus, String orderType, 
            String owerId, String parkName, String plateNo, String tcJssj, String tcKssj, String tcsc, 
            Double yhje, Double ysje, Double zfje, String billRateName, String sfyName, String spaceCode) {
        // Parameter order differs from field order: billRateName, sfyName and spaceCode come last,
        // after zfje. A call that follows the field list would fill the wrong String fields
        // without a compile error.
        this.orderId = orderId;
        this.appealStatus = appealStatus;
        this.approveStatus = approveStatus;
        this.areaName = areaName;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.owerId = owerId;
        this.parkName = parkName;
        this.plateNo = plateNo;
        this.tcJssj = tcJssj;
        this.tcKssj = tcKssj;
        this.tcsc = tcsc;
        // The amounts stay boxed Doubles, so a missing value is kept as null rather than 0.
        this.yhje = yhje;
        this.ysje = ysje;
        this.zfje = zfje;
        this.billRateName = billRateName;
        this.sfyName = sfyName;
        this.spaceCode = spaceCode;
    }

    /** The key 订单编号 */
    public String getOrderId() {
        return orderId;
    }

    /** The key 订单编号 更改 */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    
    /**   getAppealStatus */
    public String getAppealStatus() {
        return appealStatus;
    }

    /**   setAppealStatus */
    public void setAppealStatus(String appealStatus) {
        this.appealStatus = appealStatus;
    }
    
    /**   getApproveStatus */
    public String getApproveStatus() {
        return approveStatus;
    }

    /**   setApproveStatus */
    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }
    
    /**   区域名称 */
    public String getAreaName() {
        return areaName;
    }

    /**   区域名称 更改 */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    
    /**   getOrderStatus */
    public String getOrderStatus() {
        return orderStatus;
    }

    /**   setOrderStatus */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
    
    /**   getOrderType */
    public String getOrderType() {
        return orderType;
    }

    /**   setOrderType */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    
    public String getOwerId() {
        return owerId;
    }

    public void setOwerId(String owerId) {
        this.owerId = owerId;
    }
    
    /**   getParkName */
    public String getParkName() {
        return parkName;
    }

    /**   setParkName */
    public void setParkName(String parkName) {
        this.parkName = parkName;
    }
    
    /**   getPlateNo */
    public String getPlateNo() {
        return plateNo;
    }

    /**   setPlateNo */
    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }
    
    /**   计费标准名称 */
    public String getBillRateName() {
        return billRateName;
    }

    /**   计费标准名称 更改 */
    public void setBillRateName(String billRateName) {
        this.billRateName = billRateName;
    }
    
    /**   getSfyName */
    public String getSfyName() {
        return sfyName;
    }

    /**   setSfyName */
    public void setSfyName(String sfyName) {
        this.sfyName = sfyName;
    }
    
    /**   getSpaceCode */
    public String getSpaceCode() {
        return spaceCode;
    }

    /**   setSpaceCode */
    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }
    
    /**   停车离场时间 */
    public String getTcJssj() {
        return tcJssj;
    }

    /**   停车离场时间 更改 */
    public void setTcJssj(String tcJssj) {
        this.tcJssj = tcJssj;
    }
    
    /**   停车进场时间 */
    public String getTcKssj() {
        return tcKssj;
    }

    /**   停车进场时间 更改 */
    public void setTcKssj(String tcKssj) {
        this.tcKssj = tcKssj;
    }
    
    /**   停车时长 */
    public String getTcsc() {
        // The duration is kept as the string that was set; nothing here computes it from tcKssj
        // and tcJssj.
        return tcsc;
    }

    /**   停车时长 更改 */
    public void setTcsc(String tcsc) {
        this.tcsc = tcsc;
    }
    
    /**    优惠金额 */
    public Double getYhje() {
        return yhje;
    }

    /**    优惠金额 更改 */
    public void setYhje(Double yhje) {
        this.yhje = yhje;
    }
    
    /**   应收金额 */
    public Double getYsje() {
        return ysje;
    }

    /**   应收金额 更改 */
    public void setYsje(Double ysje) {
        this.ysje = ysje;
    }
    
    /**   支付金额 */
    public Double getZfje() {
        return zfje;
    }

    /**   支付金额 更改 */
    public void setZfje(Double zfje) {
        this.zfje = zfje;
    }

    
    /****************************************************************/
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RecordDao myDao;

    /**
     * Caches the RecordDao from the session. Passing null clears it and leaves the entity
     * detached.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRecordDao() : null;
    }
    
    /** 删除实体 */
    public void delete() {
        // Both DAO fields are transient, so a newly constructed or deserialized Record has no DAO.
        // It throws here until a session is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes the stored row; the in-memory object keeps its values.
        myDao.delete(this);
    }

    /** 刷新实体 */
    public void refresh() {
        // Same detached check as delete. refresh then replaces the fields with stored values,
        // dropping unsaved setter changes.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** 更新实体 */
    public void update() {
        // Same detached check. update writes the current field values back, the only point in this
        // class where setter changes reach storage.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    
}
