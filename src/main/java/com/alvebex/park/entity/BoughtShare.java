/*
 * Holds one purchased parking-space share as a greenDAO entity, with lot, plate, price, refund and
 * status fields kept as strings and boxed integers. Besides plain accessors, it builds display
 * text from raw codes: holiday and workday availability, the validity range, the provider type and
 * the status, where status 1 is checked against the clock by parsing startTime. A DAO session is
 * injected through __setDaoSession. getRecordList, delete, refresh and update need that session
 * and throw DaoException when the entity is detached. The record list is loaded on first access
 * and cached until resetRecordList clears it.
 */
package com.alvebex.park.entity;

import com.alvebex.core.Log;
import com.alvebex.park.manager.ShareManager;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

import unnamed.DateTimeUtil;

/** 购买共享对象 */
public class BoughtShare implements Serializable {
	/** 共享ID */
	private String id;
	/** 共享结束时间 */
	private String endTime;
	/** 回收节假日时间 */
	private String holidayEndTime;
	/** 领取节假日时间 */
	private String holidayStartTime;
	/** 停车场ID */
	private String parkId;
	/** 停车场名称 */
	private String parkName;
	/** 购买时间 */
	private String payTime;
	/** 购买用户ID */
	private String payUserId;
	/** 购买用户手机号码 */
	private String phoneNum;
	/** 节假日状态 */
	private String peakHolidayStatus;
	/** 工作日状态 */
	private String peakWorkdayStatus;
	/** 停车照片地址 */
	private String picture1;
	/** 共享车辆车牌颜色 */
	private String plateColor;
	/** 共享车辆车牌号码 */
	private String plateNumber;
	/** 价格 */
	private Integer price;
	/** 共享提供方类型 */
	private Integer provideType;
	/** 退款金额 */
	private Integer refundMoney;
	/** 退款标识 */
	private Integer refundStatus;
	/** 共享状态 0：未开始，1：生效中，2：已到期，3：已关闭 */
	private Integer shareStatus;
	/** 停车位编号 */
	private String spaceCode;
	/** 共享开始时间 */
	private String startTime;
	/** 交易订单号 */
	private String tradeId;
	/** 退款预计时间 */
	private String undoTime;
	/** 回收工作日时间 */
	private String workdayEndTime;
	/** 领取工作日时间 */
	private String workdayStartTime;
	/** 标签 */
	private Integer tab;
	/** 购买共享记录 */
	private List<ShareParkRecord> recordList;
	/**
	 * Transient, so a deserialized copy is detached until __setDaoSession is called again; both
	 * fields are set together there.
	 */
	private transient DaoSession daoSession;
	private transient BoughtShareDao myDao;

	public BoughtShare() {}

	public BoughtShare(String id) {
		this.id = id;
	}

	/**
	 * Argument order differs from field order (picture1 comes before phoneNum), so callers must
	 * follow this signature. recordList is not set here and is loaded on demand.
	 */
	public BoughtShare(String id, String endTime, String holidayEndTime,
			String holidayStartTime, String parkId, String parkName,
			String payTime, String payUserId, String peakHolidayStatus,
			String peakWorkdayStatus, String picture1, String phoneNum,
			String plateColor, String plateNumber, Integer price,
			Integer provideType, Integer refundMoney, Integer refundStatus,
			Integer shareStatus, String spaceCode, String startTime,
			String tradeId, String undoTime, String workdayEndTime,
			String workdayStartTime, Integer tab) {
		this.id = id;
		this.endTime = endTime;
		this.holidayEndTime = holidayEndTime;
		this.holidayStartTime = holidayStartTime;
		this.parkId = parkId;
		this.parkName = parkName;
		this.payTime = payTime;
		this.payUserId = payUserId;
		this.peakHolidayStatus = peakHolidayStatus;
		this.peakWorkdayStatus = peakWorkdayStatus;
		this.picture1 = picture1;
		this.phoneNum = phoneNum;
		this.plateColor = plateColor;
		this.plateNumber = plateNumber;
		this.price = price;
		this.provideType = provideType;
		this.refundMoney = refundMoney;
		this.refundStatus = refundStatus;
		this.shareStatus = shareStatus;
		this.spaceCode = spaceCode;
		this.startTime = startTime;
		this.tradeId = tradeId;
		this.undoTime = undoTime;
		this.workdayEndTime = workdayEndTime;
		this.workdayStartTime = workdayStartTime;
		this.tab = tab;
	}

	/** 重置购买共享记录, 下次访问时重新查询 */
	public synchronized void resetRecordList() {
		// The next getRecordList call sees null and queries again. This is synchronized on the
		// same monitor as the store in getRecordList, so a reset cannot interleave with that
		// store.
		recordList = null;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null clears both the session and myDao, which detaches the entity so the DAO
		// convenience methods throw.
		myDao = daoSession != null ? daoSession.getBoughtShareDao() : null;
	}

	/** 共享结束时间 */
	public String getEndTime() {
		return endTime;
	}
	/** 回收节假日时间 */
	public String getHolidayEndTime() {
		return holidayEndTime;
	}
	/** 领取节假日时间 */
	public String getHolidayStartTime() {
		return holidayStartTime;
	}
	/** 节假日时间 */
	public String getHolidayTime() {
		// Maps the holiday code to text: "1" means allowed all day, "3" means not allowed all day,
		// and "2" joins the two holiday times. For example, "2" with times "08:00" and "18:00"
		// gives "08:00至18:00". Any other value, including null, gives an empty string.
		String holidayTime = "";
		if ("1".equals(peakHolidayStatus)) {
			holidayTime = "全天可停";
		} else if ("2".equals(peakHolidayStatus)) {
			holidayTime = holidayStartTime + "至" + holidayEndTime;
		} else if ("3".equals(peakHolidayStatus)) {
			holidayTime = "全天不可停";
		}
		return holidayTime;
	}
	/** 共享ID */
	public String getId() {
		return id;
	}
	/** 使用日期 */
	public String getIndate() {
		// Builds the validity range from the raw start and end strings without parsing them.
		return startTime + " 至 " + endTime;
	}
	/** 停车场ID */
	public String getParkId() {
		return parkId;
	}
	/** 停车场名称 */
	public String getParkName() {
		return parkName;
	}
	/** 购买时间 */
	public String getPayTime() {
		return payTime;
	}
	/** 购买用户ID */
	public String getPayUserId() {
		return payUserId;
	}
	/** 节假日状态 */
	public String getPeakHolidayStatus() {
		return peakHolidayStatus;
	}
	/** 工作日状态 */
	public String getPeakWorkdayStatus() {
		return peakWorkdayStatus;
	}
	/** 购买用户手机号码 */
	public String getPhoneNum() {
		return phoneNum;
	}
	/** 停车照片地址 */
	public String getPicture1() {
		return picture1;
	}
	/** 共享车辆车牌颜色 */
	public String getPlateColor() {
		return plateColor;
	}
	/** 共享车辆车牌号码 */
	public String getPlateNumber() {
		return plateNumber;
	}
	/** 价格 */
	public Integer getPrice() {
		return price;
	}

	/** 共享提供方类型 */
	public Integer getProvideType() {
		return provideType;
	}
	/** 共享提供方类型文字 */
	public String getProvideTypeStr() {
		// Depends only on isPerson, so every provider type other than the person constant shows
		// the parking-lot text.
		return isPerson() ? "共享提供方：个人" : "共享提供方：停车场";
	}
	
	/** to-many relationship, resolved on first access (and after reset) 购买共享记录 */
	public List<ShareParkRecord> getRecordList() {
		if (recordList == null) {
			if (daoSession == null)
				throw new DaoException("Entity is detached from DAO context");

			// The query runs outside the lock, so two threads may both query. The re-check inside
			// the lock keeps only the first result, so every caller gets the same cached list.
			List<ShareParkRecord> recordListNew = daoSession.getShareParkRecordDao()._queryBoughtShare_RecordList(id);
			synchronized (this) {
				if (recordList == null)
					recordList = recordListNew;
			}
		}
		return recordList;
	}
	
	/** 退款金额 */
	public Integer getRefundMoney() {
		return refundMoney;
	}
	/** 退款标识 */
	public Integer getRefundStatus() {
		return refundStatus;
	}
	/** 共享状态 */
	public Integer getShareStatus() {
		return shareStatus;
	}
	/** 共享状态文字 */
	public String getShareStatusStr() {
		String shareStatusStr = "";
		// shareStatus must be non-null here, because intValue is called on it. Codes outside 0 to
		// 3 fall through to an empty string.
		if (shareStatus.intValue() == 0) {
			shareStatusStr = "未开始";
		} else if (1 == shareStatus) {
			// A share marked in effect still shows as not started while its start time is in the
			// future.
			shareStatusStr = isUnStart() ? "未开始" : "生效中";
		} else if (2 == shareStatus) {
			shareStatusStr = "已到期";
		} else if (3 == shareStatus) {
			shareStatusStr = "已关闭";
		}
		return shareStatusStr;
	}

	/** 是否未开始 */
	private boolean isUnStart() {
		// Stays 0 if parsing fails, which makes the comparison below false and shows the share as
		// in effect.
		long startMillis = 0;
		try {
			// Person shares store a full date-time start, while parking-lot shares store only a
			// date, so each is parsed with a matching pattern.
			if (isPerson()) {
				// 个人共享按日期时间解析
				startMillis = DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm_ss.parse(startTime).getTime();
			} else {
				// 停车场共享按日期解析
				startMillis = DateTimeUtil.sdf2_yyyy_MM_dd.parse(startTime).getTime();
			}
		} catch (ParseException e) {
			Log.e("BoughtShare.isUnStart error", e);
		}
		
		// Strictly greater, so a start equal to the current time counts as already started.
		return startMillis > DateTimeUtil.currentTimeMillis();
	}
	
	/** 停车位编号 */
	public String getSpaceCode() {
		return spaceCode;
	}
	/** 共享开始时间 */
	public String getStartTime() {
		return startTime;
	}
	/** 标签 */
	public Integer getTab() {
		return tab;
	}
	/** 交易订单号 */
	public String getTradeId() {
		return tradeId;
	}
	/** 退款预计时间 */
	public String getUndoTime() {
		return undoTime;
	}
	/** 退款预计时间 (毫秒) */
	public long getUndoTimeMillis() {
		// Returns 0 when undoTime does not match the date-time pattern, so 0 means the time is
		// unknown rather than the epoch.
		long mills = 0;
		try {
			mills = DateTimeUtil.sdf1_yyyy_MM_dd_HH_mm_ss.parse(undoTime).getTime();
		} catch (ParseException e) {
			Log.e("BoughtShare.getUndoTimeMillis error", e);
		}
		return mills;
	}
	/** 回收工作日时间 */
	public String getWorkdayEndTime() {
		return workdayEndTime;
	}
	/** 领取工作日时间 */
	public String getWorkdayStartTime() {
		return workdayStartTime;
	}
	/** 工作日时间 */
	public String getWorkdayTime() {
		String workdayTime = "";
		// Same mapping as getHolidayTime, applied to the workday code and workday times.
		if ("1".equals(peakWorkdayStatus)) {
			workdayTime = "全天可停";
		} else if ("2".equals(peakWorkdayStatus)) {
			workdayTime = workdayStartTime + "至" + workdayEndTime;
		} else if ("3".equals(peakWorkdayStatus)) {
			workdayTime = "全天不可停";
		}
		return workdayTime;
	}
	
	/** 是否可删除 */
	public boolean isCanRemove() {
		// Removable only when a refund status is present and the share is not started (0) or in
		// effect (1); expired and closed shares are never removable.
		return refundStatus != null && (1 == shareStatus || shareStatus == 0);
	}

	/** 是否禁用(置灰) */
	public boolean isDisabled() {
		// Only status 1 is enabled. A status 1 share whose start is still in the future is shown
		// as not started but is not greyed out.
		return shareStatus != 1;
	}

	/** 是否个人 */
	public boolean isPerson() {
		// Also selects the date-parsing pattern in isUnStart and the provider text in
		// getProvideTypeStr.
		return ShareManager.PROVIDE_TYPE_PERSON == provideType;
	}

	/** 共享结束时间 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/** 回收节假日时间 */
	public void setHolidayEndTime(String holidayEndTime) {
		this.holidayEndTime = holidayEndTime;
	}

	/** 领取节假日时间 */
	public void setHolidayStartTime(String holidayStartTime) {
		this.holidayStartTime = holidayStartTime;
	}

	/** 共享ID */
	public void setId(String id) {
		this.id = id;
	}

	/** 停车场ID */
	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	/** 停车场名称 */
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	/** 购买时间 */
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	/** 购买用户ID */
	public void setPayUserId(String payUserId) {
		this.payUserId = payUserId;
	}

	/** 节假日状态 */
	public void setPeakHolidayStatus(String peakHolidayStatus) {
		this.peakHolidayStatus = peakHolidayStatus;
	}

	/** 工作日状态 */
	public void setPeakWorkdayStatus(String peakWorkdayStatus) {
		this.peakWorkdayStatus = peakWorkdayStatus;
	}

	/** 购买用户手机号码 */
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/** 停车照片地址 */
	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	/** 共享车辆车牌颜色 */
	public void setPlateColor(String plateColor) {
		this.plateColor = plateColor;
	}

	/** 共享车辆车牌号码 */
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	/** 价格 */
	public void setPrice(Integer price) {
		this.price = price;
	}

	/** 共享提供方类型 */
	public void setProvideType(Integer provideType) {
		this.provideType = provideType;
	}

	/** 退款金额 */
	public void setRefundMoney(Integer refundMoney) {
		this.refundMoney = refundMoney;
	}

	/** 退款标识 */
	public void setRefundStatus(Integer refundStatus) {
		this.refundStatus = refundStatus;
	}

	/** 共享状态 0：未开始，1：生效中，2：已到期，3：已关闭 */
	public void setShareStatus(Integer shareStatus) {
		this.shareStatus = shareStatus;
	}

	/** 停车位编号 */
	public void setSpaceCode(String spaceCode) {
		this.spaceCode = spaceCode;
	}

	/** 共享开始时间 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/** 标签 */
	public void setTab(Integer tab) {
		this.tab = tab;
	}

	/** 交易订单号 */
	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	/** 退款预计时间 */
	public void setUndoTime(String undoTime) {
		this.undoTime = undoTime;
	}

	/** 回收工作日时间 */
	public void setWorkdayEndTime(String workdayEndTime) {
		this.workdayEndTime = workdayEndTime;
	}

	/** 领取工作日时间 */
	public void setWorkdayStartTime(String workdayStartTime) {
		this.workdayStartTime = workdayStartTime;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
	 */
	public void delete() {
		// myDao is only set through __setDaoSession, so an entity built by one of the constructors
		// must be attached first.
		if (myDao == null)
			throw new DaoException("Entity is detached from DAO context");
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null)
			throw new DaoException("Entity is detached from DAO context");
		// Reloads this entity's fields from the database through the attached DAO. The cached
		// recordList is left as it is; call resetRecordList to reload it.
		myDao.refresh(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null)
			throw new DaoException("Entity is detached from DAO context");
		// Writes the current field values back through the DAO. The entity needs an id for its row
		// to be found.
		myDao.update(this);
	}

}
