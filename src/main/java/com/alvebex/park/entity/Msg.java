/*
 * Holds one notification message that MsgDao stores in the MSG table. Its type and read-state
 * codes are kept as strings, and the type drives the button label and the icon shown for it.
 * delete, refresh and update reach the database through the MsgDao handed over by __setDaoSession.
 * MsgDao.attachEntity makes that call, and until it does these methods throw DaoException.
 */
package com.alvebex.park.entity;

import com.alvebex.park.tj.R;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class Msg implements Serializable {

	/**
	 * Primary key. It is null before the first insert, and MsgDao.updateKeyAfterInsert fills it
	 * with the assigned rowid.
	 */
	private Long messageId;
	/** 标题 */
    private String title;
    /** 内容 */
    private String message;
    /** 发送时间 */
    private Long sendTime;
    /** 阅读状态 0未阅读，1已阅读 */
    private String readStatus;
    /** 类型 1长期承租过期，2长期承租欠费，3欠费未支付 */
    private String msgType;
    
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MsgDao myDao;


    public Msg() {
    }

    public Msg(Long messageId) {
        this.messageId = messageId;
    }

    public Msg(Long messageId, String title, String message, Long sendTime, String readStatus, String msgType) {
        this.messageId = messageId;
        this.title = title;
        this.message = message;
        this.sendTime = sendTime;
        this.readStatus = readStatus;
        this.msgType = msgType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so the active methods throw.
        myDao = daoSession != null ? daoSession.getMsgDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /**
     * Types are tested in the order 1, 2, 3. For example msgType "2" gives "去续费", while null or
     * any other code gives an empty string.
     */
    public String getButtonStr() {
    	if (isLongRentCertification()) {
    		return "办理长租";
    	} 
    	
    	if (isLongRentPay()) {
    		return "去续费";
    	} 

    	if (isParkingArrearage()) {
    		return "去支付";
    	} 
		return "";
	}
    
    /**
     * Any unrecognised or null type falls back to icon_notice_1, the same icon used for type "1".
     */
    public int getImgId() {
    	if (isLongRentCertification()) {
    		return R.mipmap.icon_notice_1;
    	} 

    	if (isLongRentPay()) {
    		return R.mipmap.icon_notice_2;
    	} 

    	if (isParkingArrearage()) {
    		return R.mipmap.icon_notice_3;
    	} 
		return R.mipmap.icon_notice_1;
    }
    
    public String getMessage() {
        return message;
    }

    public Long getMessageId() {
        return messageId;
    }

    /**
     * 类型 1长期承租过期，2长期承租欠费，3欠费未支付
     */
    public String getMsgType() {
        return msgType;
    }

    /**
     * 阅读状态 0未阅读，1已阅读
     */
    public String getReadStatus() {
        return readStatus;
    }

    /**
     * 发送时间
     */
    public Long getSendTime() {
        return sendTime;
    }

    public String getTitle() {
        return title;
    }

    /**長租即將到期或已过期办理 msgType = 1
     */
    public boolean isLongRentCertification() {
		// Calling equals on the literal keeps a null msgType from throwing and makes it count as
		// false.
		return "1".equals(msgType);
	}
    /**長租即將到期或已过期续费 msgType = 2
     */
    public boolean isLongRentPay() {
		return "2".equals(msgType);
	}

    /**停车欠费 msgType = 3
     */
    public boolean isParkingArrearage() {
		return "3".equals(msgType);
	}
    
    /**該消息是否已讀
     */
    public boolean isRead() {
		// Only "1" counts as read, so "0", null or any other value reads as unread.
		return "1".equals(readStatus);
	}
    
    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Writes every column of this entity through MsgDao.bindValues, keyed by messageId.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }
    
}
