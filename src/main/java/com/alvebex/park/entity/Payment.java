/*
 * Holds one parking order as a greenDAO entity identified by orderCode. Amounts, times, plate,
 * image references and status codes are kept as the raw values that were set. Helper methods turn
 * those codes into display text and icons. orderQueryType and carOwnerType decide the order kind,
 * and orderStatus decides the billing stage. refundType, together with orderStatus and the share
 * test, adds a refund or share-timeout suffix. tradeStr and tradeRefundStr hold JSON arrays that
 * are parsed into Trade and TradeRefund lists on each call. Database delete, refresh and update
 * work only after __setDaoSession has attached a non-null session.
 */
package com.alvebex.park.entity;

import android.text.TextUtils;

import com.alvebex.core.Log;
import com.alvebex.park.tj.R;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonSyntaxException;

import unnamed.JsonUtils;

/**
* entity类，Payment
**/

public class Payment implements Serializable {

    /** 计费中 */
    private final String       ORDER_STATUS_0  = "00";
    /** 待支付 */
    private final String       ORDER_STATUS_1  = "01";
    /** 已支付 */
    private final String       ORDER_STATUS_2  = "02";
    /** 已支付 */
    private final String       ORDER_STATUS_3  = "03";
    
    /**
     * Refund type codes are compared with equals against refundType, so they match only as exact
     * strings. Codes other than "1" and "2" fall to the non-refund branch of getRefundTypeStr.
     */
    private final String       REFUND_TYPE_0 = "0";
    /** 部分退款 */
    private final String       REFUND_TYPE_1 = "1";
    /** 全额退款 */
    private final String       REFUND_TYPE_2 = "2";
    /**
    * 订单
    */
    private String            orderCode;
    /**
    * 区域ID
    */
    private String            areaId;
    /**
    * 区域名称
    */
    private String            areaName;
    /**
     * Flag read by isConnectFail. Only the exact string "1" counts as a failed connection; null or
     * any other value counts as connected.
     */
    private String            conectFail;
    /**
    * 优惠金额
    */
    private Double            disPayMoney;
    /**
    * 停车类型
    */
    private Integer           orderQueryType;
    /**
    * 订单状态
    */
    private String            orderStatus;
    /**
    * 操作类型
    */
    private String            orderType;
    /**
    * 泊位编号
    */
    private String            parkId;
    /**
    * 停车场名称
    */
    private String            parkName;
    /**
    * 结束时间
    */
    private String            parkingEndTime;
    /**
    * 进场时间
    */
    private String            parkingStartTime;
    /**
    * 停车状态
    */
    private String            parkingStatus;
    /**
    * 停车时长
    */
    private String            parkingTime;
    /**
    * 车牌号
    */
    private String            plateNumber;
    /**
    * 车牌颜色
    */
    private String            plateColor;
    /**
    * 实际支付金额
    */
    private Double            realPayMoney;
    /**
    * 退款金额
    */
    private Double            refundMoney;
    /**
    * 退款类型
    */
    private String            refundType;
    /**
    * 应支付金额
    */
    private Double            shouldPayMoney;
    /**
    * 未缴金额
    */
    private Double            unPaidMoney;
    private String            appealStatus;
    private String            approveStatus;
    private String            owerId;
    private String            billRateName;
    private String            sfyName;
    private String            spaceId;
    private String            spaceCode;
    private String            whetherEvaluation;
    /**
    *   车主类型      
    */
    private String            carOwnerType;
    private String            entryImage1;
    private String            entryImage2;
    private String            entryImage3;
    private String            entryImage4;
    private String            orgCode;
    private String            outImage1;
    private String            outImage2;
    private String            outImage3;
    private String            outImage4;
    /**
     * Read by isShareOver. Only "1" marks a share order as timed out, and only when isShare also
     * holds.
     */
    private String            overStatus;
    private Long              overTime;
    private Long              parkingSeconds;
    private String            payStatus;
    private String            ruleId;
    private String            ruleName;
    private String            shootImage1;
    private String            shootImage2;
    private String            stopBillingTime;
    /**
    *   交易数据      
    */
    private String            tradeStr;
    /**
    *   退款交易数据      
    */
    private String            tradeRefundStr;

    
    /** 无参构造函数 */
    public Payment() {
    }
    
    /** Key Constructor */
    public Payment(String orderCode) {
        // Sets only the key. Every other field, including the Double amounts and the Integer order
        // type, starts null until a setter assigns it.
        this.orderCode = orderCode;
    }
    
    /** All Properties Constructor */
    public Payment(String orderCode, String areaId, String areaName, String conectFail, Double disPayMoney, Integer orderQueryType, String orderStatus, 
            String orderType, String parkId, String parkName, String parkingEndTime, String parkingStartTime, String parkingStatus, String parkingTime, 
            String plateNumber, String plateColor, Double realPayMoney, Double refundMoney, String refundType, Double shouldPayMoney, Double unPaidMoney, 
            String appealStatus, String approveStatus, String owerId, String billRateName, String sfyName, String spaceId, String spaceCode, String whetherEvaluation, 
            String carOwnerType, String entryImage1, String entryImage2, String entryImage3, String entryImage4, String orgCode, String outImage1, 
            String outImage2, String outImage3, String outImage4, String overStatus, Long overTime, Long parkingSeconds, String payStatus, String ruleId, 
            String ruleName, String shootImage1, String shootImage2, String stopBillingTime, String tradeStr, String tradeRefundStr) {
        // Arguments are positional and follow the field declaration order. Many adjacent String
        // parameters mean a swapped pair still compiles, so callers must keep exactly this order.
        this.orderCode = orderCode;
        this.areaId = areaId;
        this.areaName = areaName;
        this.conectFail = conectFail;
        this.disPayMoney = disPayMoney;
        this.orderQueryType = orderQueryType;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.parkId = parkId;
        this.parkName = parkName;
        this.parkingEndTime = parkingEndTime;
        this.parkingStartTime = parkingStartTime;
        this.parkingStatus = parkingStatus;
        this.parkingTime = parkingTime;
        this.plateNumber = plateNumber;
        this.plateColor = plateColor;
        this.realPayMoney = realPayMoney;
        this.refundMoney = refundMoney;
        this.refundType = refundType;
        this.shouldPayMoney = shouldPayMoney;
        this.unPaidMoney = unPaidMoney;
        this.appealStatus = appealStatus;
        this.approveStatus = approveStatus;
        this.owerId = owerId;
        this.billRateName = billRateName;
        this.sfyName = sfyName;
        this.spaceId = spaceId;
        this.spaceCode = spaceCode;
        this.whetherEvaluation = whetherEvaluation;
        this.carOwnerType = carOwnerType;
        this.entryImage1 = entryImage1;
        this.entryImage2 = entryImage2;
        this.entryImage3 = entryImage3;
        this.entryImage4 = entryImage4;
        this.orgCode = orgCode;
        this.outImage1 = outImage1;
        this.outImage2 = outImage2;
        this.outImage3 = outImage3;
        this.outImage4 = outImage4;
        this.overStatus = overStatus;
        this.overTime = overTime;
        this.parkingSeconds = parkingSeconds;
        this.payStatus = payStatus;
        this.ruleId = ruleId;
        this.ruleName = ruleName;
        this.shootImage1 = shootImage1;
        this.shootImage2 = shootImage2;
        this.stopBillingTime = stopBillingTime;
        this.tradeStr = tradeStr;
        this.tradeRefundStr = tradeRefundStr;
    }

    /** The key 订单 */
    public String getOrderCode() {
        return orderCode;
    }

    /** The key 订单 更改 */
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
    
    /** 区域ID  */
    public String getAreaId() {
        return areaId;
    }

    /** 区域ID 更改 */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
    
    /** 区域名称  */
    public String getAreaName() {
        return areaName;
    }

    /** 区域名称 更改 */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    
    public String getConectFail() {
        return conectFail;
    }

    public void setConectFail(String conectFail) {
        this.conectFail = conectFail;
    }
    
    /** 优惠金额  */
    public Double getDisPayMoney() {
        return disPayMoney;
    }

    /** 优惠金额 更改 */
    public void setDisPayMoney(Double disPayMoney) {
        this.disPayMoney = disPayMoney;
    }
    
    /** 停车类型  */
    public Integer getOrderQueryType() {
        return orderQueryType;
    }
    
    /**
     * Picks a mipmap resource id for the order kind, using the same branch order as
     * getOrderQueryTypeStr so the icon and the label describe the same kind.
     */
    public int getOrderQueryTypeIcon() {
        // Types 1 and 2 are tested before reservation and share, so they win. For example,
        // orderQueryType 1 with carOwnerType "4" gets the default icon, even though isShare would
        // return true.
        if ( orderQueryType == 1 ) { return R.mipmap.icon_order_type_default; }
        else if ( orderQueryType == 2 ) { return R.mipmap.icon_order_type_default; }
        else if ( isReservation() ) { return R.mipmap.icon_order_type_reservation; }
        else if ( isShare() ) { return R.mipmap.icon_order_type_share; }
        else {
            // Reached when orderQueryType is not 1, 2, 3 or 4 and carOwnerType is not "4". For
            // example, orderQueryType 5 lands here.
            return R.mipmap.icon_order_type_default;
        }
    }
    
    public String getOrderQueryTypeStr() {
        // Mirrors the icon method. orderQueryType 4, or orderQueryType 5 with carOwnerType "4",
        // yields the share label.
        if ( orderQueryType == 1 ) { return "临停订单"; }
        else if ( orderQueryType == 2 ) { return "长租订单"; }
        else if ( isReservation() ) { return "预约订单"; }
        else if ( isShare() ) { return "共享订单"; }
        else {
            // Unknown types get the same label as type 1, matching the default icon chosen above.
            return "临停订单";
        }
    }

    /** 停车类型 更改 */
    public void setOrderQueryType(Integer orderQueryType) {
        this.orderQueryType = orderQueryType;
    }
    
    /** 订单状态  */
    public String getOrderStatus() {
        return orderStatus;
    }
    
    /**
     * Maps the status code to display text with three possible results.
     */
    public String getOrderStatusStr() {
        // Only "00" and "01" get their own label. Every other value, including "02", "03", null
        // and unknown codes, is labelled as paid. So for orderStatus null this says paid while
        // isYjf returns false.
        if ( ORDER_STATUS_0.equals(orderStatus) ) {
            return "计费中";
        } else if ( ORDER_STATUS_1.equals(orderStatus) ) {
            return "待支付";
        } else {
            return "已支付";
        }
    }

    /** 订单状态 更改 */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
    
    /** 操作类型  */
    public String getOrderType() {
        return orderType;
    }

    /** 操作类型 更改 */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    
    /** 泊位编号  */
    public String getParkId() {
        return parkId;
    }

    /** 泊位编号 更改 */
    public void setParkId(String parkId) {
        this.parkId = parkId;
    }
    
    /** 停车场名称  */
    public String getParkName() {
        return parkName;
    }

    /** 停车场名称 更改 */
    public void setParkName(String parkName) {
        this.parkName = parkName;
    }
    
    /**
     * Builds the display name of the parking place from the park name and the optional area name.
     */
    public String getSpaceName() {
        // Appends "-" and the area only when areaName is non-empty. parkName "A" with areaName "B"
        // gives "A-B"; with areaName "" or null it gives "A".
        return parkName + ( TextUtils.isEmpty(areaName) ?  "" : ("-" + areaName));
    }
    
    /** 结束时间  */
    public String getParkingEndTime() {
        return parkingEndTime;
    }

    /** 结束时间 更改 */
    public void setParkingEndTime(String parkingEndTime) {
        this.parkingEndTime = parkingEndTime;
    }
    
    /** 进场时间  */
    public String getParkingStartTime() {
        return parkingStartTime;
    }

    /** 进场时间 更改 */
    public void setParkingStartTime(String parkingStartTime) {
        this.parkingStartTime = parkingStartTime;
    }
    
    /** 停车状态  */
    public String getParkingStatus() {
        return parkingStatus;
    }

    /** 停车状态 更改 */
    public void setParkingStatus(String parkingStatus) {
        this.parkingStatus = parkingStatus;
    }
    
    /** 停车时长  */
    public String getParkingTime() {
        return parkingTime;
    }

    /** 停车时长 更改 */
    public void setParkingTime(String parkingTime) {
        this.parkingTime = parkingTime;
    }
    
    /** 车牌号  */
    public String getPlateNumber() {
        return plateNumber;
    }

    /** 车牌号 更改 */
    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
    
    /** 车牌颜色  */
    public String getPlateColor() {
        return plateColor;
    }

    /** 车牌颜色 更改 */
    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }
    
    /** 实际支付金额  */
    public Double getRealPayMoney() {
        return realPayMoney;
    }

    /** 实际支付金额 更改 */
    public void setRealPayMoney(Double realPayMoney) {
        this.realPayMoney = realPayMoney;
    }
    
    /** 退款金额  */
    public Double getRefundMoney() {
        return refundMoney;
    }

    public boolean hasRefund() {
        // The null check runs first, so the unboxing comparison never sees null. A zero or
        // negative amount also counts as no refund.
        return refundMoney != null && refundMoney > 0;
    }
    
    /** 退款金额 更改 */
    public void setRefundMoney(Double refundMoney) {
        this.refundMoney = refundMoney;
    }
    
    /** 退款类型  */
    public String getRefundType() {
        return refundType;
    }
    
    /**
     * Returns a bracketed suffix meant to follow an amount or status, or an empty string when
     * nothing applies.
     */
    public String getRefundTypeStr() {
        // Refund labels take precedence. A partial or full refund type hides the share-timeout
        // suffix even when that condition also holds.
        if ( REFUND_TYPE_1.equals(refundType) ) {
            return "（部分退款）";
        } else if ( REFUND_TYPE_2.equals(refundType) ) {
            return "（全额退款）";
        } else {
            // With no recognised refund type, a share order still pending payment ("01") is marked
            // as share-timeout. For example, orderQueryType 4 with orderStatus "01" and refundType
            // null gives that suffix; otherwise the result is empty.
            if ( isShare() && ORDER_STATUS_1.equals(orderStatus) ) {
                return "（共享超时）";
            }
            return "";
        }
    }

    /** 退款类型 更改 */
    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }
    
    /** 应支付金额  */
    public Double getShouldPayMoney() {
        return shouldPayMoney;
    }

    /** 应支付金额 更改 */
    public void setShouldPayMoney(Double shouldPayMoney) {
        this.shouldPayMoney = shouldPayMoney;
    }
    
    /** 未缴金额  */
    public Double getUnPaidMoney() {
        return unPaidMoney;
    }

    /** 未缴金额 更改 */
    public void setUnPaidMoney(Double unPaidMoney) {
        this.unPaidMoney = unPaidMoney;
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
    
    public String getOwerId() {
        return owerId;
    }

    public void setOwerId(String owerId) {
        this.owerId = owerId;
    }
    
    /**   getBillRateName */
    public String getBillRateName() {
        return billRateName;
    }

    /**   setBillRateName */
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
    
    /**   getSpaceId */
    public String getSpaceId() {
        return spaceId;
    }

    /**   setSpaceId */
    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }
    
    /**   getSpaceCode */
    public String getSpaceCode() {
        return spaceCode;
    }

    /**   setSpaceCode */
    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }
    
    /**   getWhetherEvaluation */
    public String getWhetherEvaluation() {
        return whetherEvaluation;
    }
    
    /**
     * Only the exact string "0" shows the evaluate option. null, "1" or any other value hides it.
     */
    public boolean showEvaluate() { return "0".equals(whetherEvaluation); }

    /**   setWhetherEvaluation */
    public void setWhetherEvaluation(String whetherEvaluation) {
        this.whetherEvaluation = whetherEvaluation;
    }
    
    /**   getCarOwnerType */
    public String getCarOwnerType() {
        return carOwnerType;
    }

    /**   setCarOwnerType */
    public void setCarOwnerType(String carOwnerType) {
        this.carOwnerType = carOwnerType;
    }
    
    /**   getEntryImage1 */
    public String getEntryImage1() {
        return entryImage1;
    }

    /**   setEntryImage1 */
    public void setEntryImage1(String entryImage1) {
        this.entryImage1 = entryImage1;
    }
    
    /**   getEntryImage2 */
    public String getEntryImage2() {
        return entryImage2;
    }

    /**   setEntryImage2 */
    public void setEntryImage2(String entryImage2) {
        this.entryImage2 = entryImage2;
    }
    
    /**   getEntryImage3 */
    public String getEntryImage3() {
        return entryImage3;
    }

    /**   setEntryImage3 */
    public void setEntryImage3(String entryImage3) {
        this.entryImage3 = entryImage3;
    }
    
    /**   getEntryImage4 */
    public String getEntryImage4() {
        return entryImage4;
    }

    /**   setEntryImage4 */
    public void setEntryImage4(String entryImage4) {
        this.entryImage4 = entryImage4;
    }
    
    /**   getOrgCode */
    public String getOrgCode() {
        return orgCode;
    }

    /**   setOrgCode */
    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
    
    /**   getOutImage1 */
    public String getOutImage1() {
        return outImage1;
    }

    /**   setOutImage1 */
    public void setOutImage1(String outImage1) {
        this.outImage1 = outImage1;
    }
    
    /**   getOutImage2 */
    public String getOutImage2() {
        return outImage2;
    }

    /**   setOutImage2 */
    public void setOutImage2(String outImage2) {
        this.outImage2 = outImage2;
    }
    
    /**   getOutImage3 */
    public String getOutImage3() {
        return outImage3;
    }

    /**   setOutImage3 */
    public void setOutImage3(String outImage3) {
        this.outImage3 = outImage3;
    }
    
    /**   getOutImage4 */
    public String getOutImage4() {
        return outImage4;
    }

    /**   setOutImage4 */
    public void setOutImage4(String outImage4) {
        this.outImage4 = outImage4;
    }
    
    /**   getOverStatus */
    public String getOverStatus() {
        return overStatus;
    }

    /**   setOverStatus */
    public void setOverStatus(String overStatus) {
        this.overStatus = overStatus;
    }
    
    /**   getOverTime */
    public Long getOverTime() {
        return overTime;
    }

    /**   setOverTime */
    public void setOverTime(Long overTime) {
        this.overTime = overTime;
    }
    
    /**   getParkingSeconds */
    public Long getParkingSeconds() {
        return parkingSeconds;
    }

    /**   setParkingSeconds */
    public void setParkingSeconds(Long parkingSeconds) {
        this.parkingSeconds = parkingSeconds;
    }
    
    /**   getPayStatus */
    public String getPayStatus() {
        return payStatus;
    }

    /**   setPayStatus */
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
    
    /**   getRuleId */
    public String getRuleId() {
        return ruleId;
    }

    /**   setRuleId */
    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }
    
    /**   getRuleName */
    public String getRuleName() {
        return ruleName;
    }

    /**   setRuleName */
    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }
    
    /**   getShootImage1 */
    public String getShootImage1() {
        return shootImage1;
    }

    /**   setShootImage1 */
    public void setShootImage1(String shootImage1) {
        this.shootImage1 = shootImage1;
    }
    
    /**   getShootImage2 */
    public String getShootImage2() {
        return shootImage2;
    }

    /**   setShootImage2 */
    public void setShootImage2(String shootImage2) {
        this.shootImage2 = shootImage2;
    }
    
    /**   getStopBillingTime */
    public String getStopBillingTime() {
        return stopBillingTime;
    }

    /**   setStopBillingTime */
    public void setStopBillingTime(String stopBillingTime) {
        this.stopBillingTime = stopBillingTime;
    }
    
    /** 将 tradeStr 解析为 Trade 集合，解析失败时返回空集合 */
    public List<Trade> getTradeBeanList() {
        try {
            // tradeStr is parsed again on every call rather than cached, so callers that iterate
            // repeatedly should keep the returned list.
            return JsonUtils.parseListData(tradeStr, Trade.class);
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught. The error is logged and control falls through to
            // return a new empty list, so a malformed string does not yield null here.
            Log.e("Payment.getTradeBean error", e);
        }
        return new ArrayList<Trade>();
    }

    /**   getTradeStr */
    public String getTradeStr() {
        return tradeStr;
    }

    /**   setTradeStr */
    public void setTradeStr(String tradeStr) {
        this.tradeStr = tradeStr;
    }
    
    /**   getTradeRefundStr */
    public String getTradeRefundStr() {
        return tradeRefundStr;
    }

    /**   setTradeRefundStr */
    public void setTradeRefundStr(String tradeRefundStr) {
        this.tradeRefundStr = tradeRefundStr;
    }
    
    /** 将 tradeRefundStr 解析为 TradeRefund 集合，解析失败时返回空集合 */
    public List<TradeRefund> getTradeRefundBeanList() {
        try {
            // Same parse-or-empty pattern as getTradeBeanList, applied to tradeRefundStr. The two
            // strings are parsed independently, so one can fail while the other succeeds.
            return JsonUtils.parseListData(tradeRefundStr, TradeRefund.class);
        } catch (JsonSyntaxException e) {
            Log.e("Payment.getTradeRefundBean error", e);
        }
        return new ArrayList<TradeRefund>();
    }
    
    /** 是否为待支付状态 */
    public boolean isDjf() {
        // getRefundTypeStr tests the same "01" code for its share-timeout suffix, so changing this
        // code affects both methods.
        return ORDER_STATUS_1.equals(orderStatus);
    }
    
    /** 是否为计费中状态 */
    public boolean isJfz() {
        // getOrderStatusStr shows this same "00" code as billing in progress.
        return ORDER_STATUS_0.equals(orderStatus);
    }
    
    /** 是否为已支付状态 */
    public boolean isYjf() {
        // Both "02" and "03" count as paid. Compare through this method rather than against one
        // code, because either code may be stored.
        return ORDER_STATUS_2.equals(orderStatus) || ORDER_STATUS_3.equals(orderStatus);
    }
    
    /**
    * 是否为共享车位
    * @return boolean
    */
    public boolean isShare() {
        // Either condition alone suffices. For example, orderQueryType null with carOwnerType "4"
        // returns true, and orderQueryType 4 with any carOwnerType also returns true.
        return (orderQueryType != null && 4 == orderQueryType) || "4".equals(carOwnerType);
    }
    
    /**
    * 是否为已经超时
    * @return boolean
    */
    public boolean isShareOver() {
        // Requires isShare, so overStatus "1" on a non-share order returns false.
        return isShare() && "1".equals(overStatus);
    }
    
    /**
    * 是否为预约车位
    * @return boolean
    */
    public boolean isReservation() {
        // Matches only type 3. In the icon and label methods it is reached after types 1 and 2 are
        // ruled out, and it is checked before the share test there.
        return 3 == orderQueryType;
    }
    
    /**
    * 是否为网络异常
    * @return boolean
    */
    public boolean isConnectFail() {
        // The constant is the receiver of equals, so a null conectFail returns false.
        return "1".equals(conectFail);
    }
	
    
    /****************************************************************/
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PaymentDao myDao;

    /**
     * Attaches this entity to a session and caches that session's Payment DAO for the
     * active-entity methods below.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, refresh and update
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getPaymentDao() : null;
    }
    
    /** 删除实体 */
    public void delete() {
        // Both DAO fields are transient, so a Payment built by a constructor or restored by Java
        // deserialization has no DAO. It throws here until __setDaoSession is called with a
        // session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes the stored row; the Java object keeps its field values and can still be read.
        myDao.delete(this);
    }

    /** 刷新实体 */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Loads the stored values over this instance's fields, discarding changes made through the
        // setters since the last update.
        myDao.refresh(this);
    }

    /** 更新实体 */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values back through the DAO. The setters only assign fields, so
        // their changes reach storage only through this call.
        myDao.update(this);
    }
    
}
