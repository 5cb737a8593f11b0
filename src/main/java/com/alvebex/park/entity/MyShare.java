/*
 * Represents one parking-space share or sale listing that MyShareDao stores through greenDAO. It
 * turns status code strings into labels, icons and flags for display. Its recordList of
 * ShareParkRecord rows is loaded lazily by this share's id through the DaoSession and cached until
 * resetRecordList clears it. delete, refresh and update need the DAO set by __setDaoSession and
 * throw DaoException while detached.
 */
package com.alvebex.park.entity;

import com.alvebex.core.Log;
import com.alvebex.park.tj.R;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

import unnamed.AMapUtil;

/**
 * My分享详情
 */
public class MyShare implements Serializable {

	/** 车位编号 */
	private String id;
	/** 车位位置 */
	private String adress;
	/** itemType=2 时为订单交易状态 0未售出，1支付预定，2支付尾款，3交易结束，999已撤销 ; itemType=1 时为发布交易状态 0未售出，1已售出 */
	private String buyStatus;
	/** 距离 */
	private Double distance;
	/** 结束日期 */
	private String endTime;
	/** 纬度数据 */
	private Double latitude;
	/** 经度数据 */
	private Double longitude;
	/** 所属车场 */
	private String parkId;
	/** 车场名称 */
	private String parkName;
	/** 车位主号码 */
	private String phoneNum;
	/** 停车实景图 */
	private String picture1;
	/** 停车收费 */
	private Integer price;
	/** 预定：停车分享/出售pid */
	private String provideId;
	/**
	 * 供应类型供应类型（1：分享，2:出售）
	 */
	private String provideType;
	/**
	 * 发布状态（1：生效中，2、4：已失效，3：已关闭）
	 */
	private String releaseStatus;
	/** 发布时间 */
	private String releaseTime;
	/** 车位号 */
	private String spaceCode;
	/** 起始日期 */
	private String startTime;
	/** 预定或者分享中：撤销状态 类型：0-不可撤销；1-可撤销 */
	private String undoTime;
	/** 订单id */
	private String tradeId;
	/** 视图样式（1：仅展示icon图标，2：还存在有效记录的分享记录） */
	private Integer tab;
	/**
	 * 分享记录 (通过对象关系映激活)
	 */
	private List<ShareParkRecord> recordList;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient MyShareDao myDao;

	public MyShare() {
	}

	public MyShare(String id) {
		this.id = id;
	}

	/**
	 * Parameters follow the field order. recordList is not among them because it is loaded on
	 * demand.
	 */
	public MyShare(String id, String adress, String buyStatus, Double distance, String endTime, Double latitude,
			Double longitude, String parkId, String parkName, String phoneNum, String picture1, Integer price,
			String provideId, String provideType, String releaseStatus, String releaseTime, String spaceCode,
			String startTime, String undoTime, String tradeId, Integer tab) {
		this.id = id;
		this.adress = adress;
		this.buyStatus = buyStatus;
		this.distance = distance;
		this.endTime = endTime;
		this.latitude = latitude;
		this.longitude = longitude;
		this.parkId = parkId;
		this.parkName = parkName;
		this.phoneNum = phoneNum;
		this.picture1 = picture1;
		this.price = price;
		this.provideId = provideId;
		this.provideType = provideType;
		this.releaseStatus = releaseStatus;
		this.releaseTime = releaseTime;
		this.spaceCode = spaceCode;
		this.startTime = startTime;
		this.undoTime = undoTime;
		this.tradeId = tradeId;
		this.tab = tab;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session also clears myDao, so the active-entity calls that follow throw.
		myDao = daoSession != null ? daoSession.getMyShareDao() : null;
	}

	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	public String getAdress() {
		return adress;
	}

	/**
	 * itemType=2 时为订单交易状态 0未售出，1支付预定，2支付尾款，3交易结束，999已撤销 itemType=1 时为发布交易状态 0未售出，1已售出
	 */
	public String getBuyStatus() {
		return buyStatus;
	}

	public int getBuyStatusResId() {
		// Only "0" gives the unsold icon. Any other code, such as "1", "3", "999" or null, gives
		// the sold icon.
		if ("0".equals(buyStatus)) {
			return R.mipmap.icon_unsold;
		} else {
			return R.mipmap.icon_sale;
		}
	}

	public String getBuyStatusStr() {
		// Uses the same "0" test as getBuyStatusResId, so the label and the icon agree.
		if (isUnsold()) {
			return "未售出";
		} else {
			return "已售出";
		}
	}

	public Double getDistance() {
		return distance;
	}

	public String getDistanceStr() {
		try {
			// intValue truncates, so 1234.7 metres is passed on as 1234 before formatting.
			return AMapUtil.getFriendlyLength(distance.intValue());
		} catch (NumberFormatException e) {
			Log.e("ShareMarket.getDistanceStr error", e);
			// The fallback prints the raw value, for example "1234.7".
			return distance + "";
		}
	}

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getParkId() {
		return parkId;
	}

	public String getParkName() {
		return parkName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPicture1() {
		return picture1;
	}

	public Integer getPrice() {
		return price;
	}

	public String getProvideId() {
		return provideId;
	}

	/**
	 * 供应类型供应类型（1：分享，2:出售）
	 */
	public String getProvideType() {
		return provideType;
	}

	/**
	 * 分享记录 (通过对象关系映激活)
	 */
	public List<ShareParkRecord> getRecordList() {
		// The query runs outside the lock, so two threads can both query. The synchronized recheck
		// stores only the first result, and a later one is discarded.
		if (recordList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// Loads the ShareParkRecord rows whose owner key equals this share's id.
			List<ShareParkRecord> recordListNew = daoSession.getShareParkRecordDao()._queryMyShare_RecordList(id);
			synchronized (this) {
				if (recordList == null) {
					recordList = recordListNew;
				}
			}
		}
		return recordList;
	}

	/**
	 * 发布状态（1：生效中，2、4：已失效，3：已关闭）
	 */
	public String getReleaseStatus() {
		return releaseStatus;
	}

	public String getReleaseStatusStr() {
		// releaseStatus must be non-null because equals is called on it. For example "4" gives
		// "已失效", and an unknown code gives "".
		if (releaseStatus.equals("1")) {
			return "生效中";
		} else if (releaseStatus.equals("2") || releaseStatus.equals("4")) {
			return "已失效";
		} else if (releaseStatus.equals("3")) {
			return "已关闭";
		}
		return "";
	}

	/** 发布时间 */
	public String getReleaseTime() {
		return releaseTime;
	}

	public String getShareTime() {
		// The two strings are joined as they are, so a null start or end prints as "null".
		return startTime + " 至 " + endTime;
	}

	public String getSpaceCode() {
		return spaceCode;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * 视图样式（1：仅展示icon图标，2：还存在有效记录的分享记录）
	 */
	public Integer getTab() {
		return tab;
	}

	public String getTradeId() {
		return tradeId;
	}

	/**
	 * 预定或者分享中：撤销状态 类型：0-不可撤销；1-可撤销
	 */
	public String getUndoTime() {
		return undoTime;
	}

	/** 未售出且生效中时可关闭
	 */
	public boolean isCanClose() {
		// Both conditions are required: buyStatus "0" and releaseStatus "1". releaseStatus must be
		// non-null.
		return "0".equals(buyStatus) && releaseStatus.equals("1");
	}

	/** 失效情况
	 */
	public boolean isDisabled() {
		// Only codes "2" and "3" count here. releaseStatus must be non-null.
		return releaseStatus.equals("2") || releaseStatus.equals("3");
	}

	/** buyStatus=0 为未售出
	 */
	public boolean isUnsold() {
		return "0".equals(buyStatus);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/** 重置分享记录，下次调用getRecordList时会从数据库中获取 */
	public synchronized void resetRecordList() {
		// Uses the same monitor as the block in getRecordList, so a reset cannot interleave with
		// the cache assignment there.
		recordList = null;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public void setBuyStatus(String buyStatus) {
		this.buyStatus = buyStatus;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public void setProvideId(String provideId) {
		this.provideId = provideId;
	}

	public void setProvideType(String provideType) {
		this.provideType = provideType;
	}

	public void setReleaseStatus(String releaseStatus) {
		this.releaseStatus = releaseStatus;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public void setSpaceCode(String spaceCode) {
		this.spaceCode = spaceCode;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTab(Integer tab) {
		this.tab = tab;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public void setUndoTime(String undoTime) {
		this.undoTime = undoTime;
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		// Writes this entity's fields back through MyShareDao, keyed by id.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

}
