/*
 * Maps Payment objects to rows of a single SQLite table named PAYMENT through greenDAO's
 * AbstractDao, keyed by the order code string. The Properties list, the column list in
 * createTable, the bind positions in bindValues and the cursor offsets in both readEntity methods
 * all follow one fixed order of fifty columns, so a value written at bind index n+1 is read back
 * at offset n. AbstractDao drives the flow: it calls bindValues when writing, readKey and
 * readEntity when loading, and attachEntity so a Payment it manages is given the session.
 * createTable must have run before any insert or query, and dropTable removes the table together
 * with every stored row.
 */
package com.alvebex.park.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.CommonUtil;

/**
 * The key type is String because ORDER_CODE, a TEXT column, is the primary key; there is no
 * numeric row-id key, so entities are identified by the order code value alone.
 */
public class PaymentDao extends AbstractDao<Payment, String> {

    /**
     * Must stay equal to the table name spelled out in createTable and dropTable, which write the
     * name directly instead of reading this constant; renaming one without the others points
     * queries and schema statements at different tables.
     */
    public static final String TABLENAME = "PAYMENT";

    /**
     * Properties of entity Payment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity field name, primary-key flag and
         * column name; the ordinal is the cursor offset used by readEntity and is one less than
         * the bind index used in bindValues, so OrderCode at ordinal 0 is bound at index 1. This
         * is the only property flagged as primary key.
         */
        public final static Property OrderCode = new Property(0, String.class, "orderCode", true, "ORDER_CODE");
        public final static Property AreaId = new Property(1, String.class, "areaId", false, "AREA_ID");
        public final static Property AreaName = new Property(2, String.class, "areaName", false, "AREA_NAME");
        public final static Property ConectFail = new Property(3, String.class, "conectFail", false, "CONECT_FAIL");
        /**
         * Money amounts are boxed Doubles stored in REAL columns, so a missing amount can stay
         * null instead of becoming 0.0.
         */
        public final static Property DisPayMoney = new Property(4, Double.class, "disPayMoney", false, "DIS_PAY_MONEY");
        /**
         * The only Integer property: it is written with bindLong, which widens the int, and read
         * back with getInt.
         */
        public final static Property OrderQueryType = new Property(5, Integer.class, "orderQueryType", false, "ORDER_QUERY_TYPE");
        public final static Property OrderStatus = new Property(6, String.class, "orderStatus", false, "ORDER_STATUS");
        public final static Property OrderType = new Property(7, String.class, "orderType", false, "ORDER_TYPE");
        public final static Property ParkId = new Property(8, String.class, "parkId", false, "PARK_ID");
        public final static Property ParkName = new Property(9, String.class, "parkName", false, "PARK_NAME");
        public final static Property ParkingEndTime = new Property(10, String.class, "parkingEndTime", false, "PARKING_END_TIME");
        public final static Property ParkingStartTime = new Property(11, String.class, "parkingStartTime", false, "PARKING_START_TIME");
        public final static Property ParkingStatus = new Property(12, String.class, "parkingStatus", false, "PARKING_STATUS");
        public final static Property ParkingTime = new Property(13, String.class, "parkingTime", false, "PARKING_TIME");
        public final static Property PlateNumber = new Property(14, String.class, "plateNumber", false, "PLATE_NUMBER");
        public final static Property PlateColor = new Property(15, String.class, "plateColor", false, "PLATE_COLOR");
        public final static Property RealPayMoney = new Property(16, Double.class, "realPayMoney", false, "REAL_PAY_MONEY");
        public final static Property RefundMoney = new Property(17, Double.class, "refundMoney", false, "REFUND_MONEY");
        public final static Property RefundType = new Property(18, String.class, "refundType", false, "REFUND_TYPE");
        public final static Property ShouldPayMoney = new Property(19, Double.class, "shouldPayMoney", false, "SHOULD_PAY_MONEY");
        public final static Property UnPaidMoney = new Property(20, Double.class, "unPaidMoney", false, "UN_PAID_MONEY");
        public final static Property AppealStatus = new Property(21, String.class, "appealStatus", false, "APPEAL_STATUS");
        public final static Property ApproveStatus = new Property(22, String.class, "approveStatus", false, "APPROVE_STATUS");
        public final static Property OwerId = new Property(23, String.class, "owerId", false, "OWER_ID");
        public final static Property BillRateName = new Property(24, String.class, "billRateName", false, "BILL_RATE_NAME");
        public final static Property SfyName = new Property(25, String.class, "sfyName", false, "SFY_NAME");
        public final static Property SpaceId = new Property(26, String.class, "spaceId", false, "SPACE_ID");
        public final static Property SpaceCode = new Property(27, String.class, "spaceCode", false, "SPACE_CODE");
        public final static Property WhetherEvaluation = new Property(28, String.class, "whetherEvaluation", false, "WHETHER_EVALUATION");
        public final static Property CarOwnerType = new Property(29, String.class, "carOwnerType", false, "CAR_OWNER_TYPE");
        public final static Property EntryImage1 = new Property(30, String.class, "entryImage1", false, "ENTRY_IMAGE1");
        public final static Property EntryImage2 = new Property(31, String.class, "entryImage2", false, "ENTRY_IMAGE2");
        public final static Property EntryImage3 = new Property(32, String.class, "entryImage3", false, "ENTRY_IMAGE3");
        public final static Property EntryImage4 = new Property(33, String.class, "entryImage4", false, "ENTRY_IMAGE4");
        public final static Property OrgCode = new Property(34, String.class, "orgCode", false, "ORG_CODE");
        public final static Property OutImage1 = new Property(35, String.class, "outImage1", false, "OUT_IMAGE1");
        public final static Property OutImage2 = new Property(36, String.class, "outImage2", false, "OUT_IMAGE2");
        public final static Property OutImage3 = new Property(37, String.class, "outImage3", false, "OUT_IMAGE3");
        public final static Property OutImage4 = new Property(38, String.class, "outImage4", false, "OUT_IMAGE4");
        public final static Property OverStatus = new Property(39, String.class, "overStatus", false, "OVER_STATUS");
        /**
         * OverTime and ParkingSeconds are the two Long properties, stored in INTEGER columns and
         * moved with bindLong and getLong, so their full 64-bit range round-trips.
         */
        public final static Property OverTime = new Property(40, Long.class, "overTime", false, "OVER_TIME");
        public final static Property ParkingSeconds = new Property(41, Long.class, "parkingSeconds", false, "PARKING_SECONDS");
        public final static Property PayStatus = new Property(42, String.class, "payStatus", false, "PAY_STATUS");
        public final static Property RuleId = new Property(43, String.class, "ruleId", false, "RULE_ID");
        public final static Property RuleName = new Property(44, String.class, "ruleName", false, "RULE_NAME");
        public final static Property ShootImage1 = new Property(45, String.class, "shootImage1", false, "SHOOT_IMAGE1");
        public final static Property ShootImage2 = new Property(46, String.class, "shootImage2", false, "SHOOT_IMAGE2");
        public final static Property StopBillingTime = new Property(47, String.class, "stopBillingTime", false, "STOP_BILLING_TIME");
        public final static Property TradeStr = new Property(48, String.class, "tradeStr", false, "TRADE_STR");
        /**
         * The last ordinal, 49, is the highest cursor offset read and corresponds to bind index
         * 50; adding a column means appending ordinal 50 here and extending createTable,
         * bindValues and both readEntity methods at the same position.
         */
        public final static Property TradeRefundStr = new Property(49, String.class, "tradeRefundStr", false, "TRADE_REFUND_STR");
    }

    /**
     * Holds the session passed to the two-argument constructor so attachEntity can hand it to each
     * Payment; it stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so entities attached through this instance receive a null session.
     */
    public PaymentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao and also keeps it in the local field, because attachEntity
     * reads this field when handing the session to an entity.
     */
    public PaymentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty string leaves plain CREATE TABLE, which fails if PAYMENT already exists; with
        // the flag set, an existing table and its rows are left untouched and no column changes
        // are applied to it.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Column names are quoted with single quotes and typed TEXT, REAL or INTEGER after the
        // Java type of the matching property; this column order is the order bindValues and
        // readEntity rely on. ORDER_CODE is TEXT PRIMARY KEY NOT NULL, so a plain insert with an
        // order code already present, or with a null order code, fails with a constraint error.
        final String sb = "CREATE TABLE ".concat(constraint).concat("'PAYMENT' (") + "'ORDER_CODE' TEXT PRIMARY KEY NOT NULL ,"
                + "'AREA_ID' TEXT," + "'AREA_NAME' TEXT,"
                + "'CONECT_FAIL' TEXT," + "'DIS_PAY_MONEY' REAL," + "'ORDER_QUERY_TYPE' INTEGER,"
                + "'ORDER_STATUS' TEXT," + "'ORDER_TYPE' TEXT," + "'PARK_ID' TEXT,"
                + "'PARK_NAME' TEXT," + "'PARKING_END_TIME' TEXT," + "'PARKING_START_TIME' TEXT,"
                + "'PARKING_STATUS' TEXT," + "'PARKING_TIME' TEXT," + "'PLATE_NUMBER' TEXT,"
                + "'PLATE_COLOR' TEXT," + "'REAL_PAY_MONEY' REAL," + "'REFUND_MONEY' REAL,"
                + "'REFUND_TYPE' TEXT," + "'SHOULD_PAY_MONEY' REAL," + "'UN_PAID_MONEY' REAL,"
                + "'APPEAL_STATUS' TEXT," + "'APPROVE_STATUS' TEXT," + "'OWER_ID' TEXT,"
                + "'BILL_RATE_NAME' TEXT," + "'SFY_NAME' TEXT," + "'SPACE_ID' TEXT,"
                + "'SPACE_CODE' TEXT," + "'WHETHER_EVALUATION' TEXT," + "'CAR_OWNER_TYPE' TEXT,"
                + "'ENTRY_IMAGE1' TEXT," + "'ENTRY_IMAGE2' TEXT," + "'ENTRY_IMAGE3' TEXT,"
                + "'ENTRY_IMAGE4' TEXT," + "'ORG_CODE' TEXT," + "'OUT_IMAGE1' TEXT,"
                + "'OUT_IMAGE2' TEXT," + "'OUT_IMAGE3' TEXT," + "'OUT_IMAGE4' TEXT,"
                + "'OVER_STATUS' TEXT," + "'OVER_TIME' INTEGER," + "'PARKING_SECONDS' INTEGER,"
                + "'PAY_STATUS' TEXT," + "'RULE_ID' TEXT," + "'RULE_NAME' TEXT,"
                + "'SHOOT_IMAGE1' TEXT," + "'SHOOT_IMAGE2' TEXT,"
                + "'STOP_BILLING_TIME' TEXT," + "'TRADE_STR' TEXT," + "'TRADE_REFUND_STR' TEXT);";
        // Runs the whole statement in one call; an SQL error surfaces as an exception from execSQL
        // rather than as a return value.
        db.execSQL(sb);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Builds DROP TABLE with an optional IF EXISTS before the quoted name; without the flag,
        // dropping a table that does not exist fails.
        String sql = CommonUtil.newStringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'PAYMENT'").toString();
        db.execSQL(sql);
    }

    /**
     * Copies the entity into a compiled statement whose fifty placeholders follow the column order
     * of createTable, using one-based indexes, so property ordinal n goes to index n+1; for
     * example PlateNumber, ordinal 14, is bound at index 15.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Payment entity) {
        // Clearing first matters because the same compiled statement can be reused for many
        // entities: a field skipped below because it is null must come out as NULL, not as the
        // value left from the previous entity.
        stmt.clearBindings();
 
        // The key is bound like any other column; if it is null nothing is bound, the placeholder
        // stays NULL and the insert fails on the NOT NULL primary key.
        String orderCode = entity.getOrderCode();
        if (orderCode != null) {
            stmt.bindString(1, orderCode);
        }
 
        String areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindString(2, areaId);
        }
 
        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(3, areaName);
        }
 
        String conectFail = entity.getConectFail();
        if (conectFail != null) {
            stmt.bindString(4, conectFail);
        }
 
        // Boxed numbers are unboxed only after the null check, so a null amount never throws and
        // is stored as NULL rather than 0.
        Double disPayMoney = entity.getDisPayMoney();
        if (disPayMoney != null) {
            stmt.bindDouble(5, disPayMoney);
        }
 
        // bindLong accepts the Integer by widening it to long; SQLite keeps it in the INTEGER
        // column.
        Integer orderQueryType = entity.getOrderQueryType();
        if (orderQueryType != null) {
            stmt.bindLong(6, orderQueryType);
        }
 
        String orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindString(7, orderStatus);
        }
 
        String orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindString(8, orderType);
        }
 
        String parkId = entity.getParkId();
        if (parkId != null) {
            stmt.bindString(9, parkId);
        }
 
        String parkName = entity.getParkName();
        if (parkName != null) {
            stmt.bindString(10, parkName);
        }
 
        String parkingEndTime = entity.getParkingEndTime();
        if (parkingEndTime != null) {
            stmt.bindString(11, parkingEndTime);
        }
 
        String parkingStartTime = entity.getParkingStartTime();
        if (parkingStartTime != null) {
            stmt.bindString(12, parkingStartTime);
        }
 
        String parkingStatus = entity.getParkingStatus();
        if (parkingStatus != null) {
            stmt.bindString(13, parkingStatus);
        }
 
        String parkingTime = entity.getParkingTime();
        if (parkingTime != null) {
            stmt.bindString(14, parkingTime);
        }
 
        // Strings are bound as text exactly as held, so an empty string is stored as an empty TEXT
        // value while null stays NULL, and reading the row back keeps the two cases apart.
        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(15, plateNumber);
        }
 
        String plateColor = entity.getPlateColor();
        if (plateColor != null) {
            stmt.bindString(16, plateColor);
        }
 
        Double realPayMoney = entity.getRealPayMoney();
        if (realPayMoney != null) {
            stmt.bindDouble(17, realPayMoney);
        }
 
        Double refundMoney = entity.getRefundMoney();
        if (refundMoney != null) {
            stmt.bindDouble(18, refundMoney);
        }
 
        String refundType = entity.getRefundType();
        if (refundType != null) {
            stmt.bindString(19, refundType);
        }
 
        Double shouldPayMoney = entity.getShouldPayMoney();
        if (shouldPayMoney != null) {
            stmt.bindDouble(20, shouldPayMoney);
        }
 
        Double unPaidMoney = entity.getUnPaidMoney();
        if (unPaidMoney != null) {
            stmt.bindDouble(21, unPaidMoney);
        }
 
        String appealStatus = entity.getAppealStatus();
        if (appealStatus != null) {
            stmt.bindString(22, appealStatus);
        }
 
        String approveStatus = entity.getApproveStatus();
        if (approveStatus != null) {
            stmt.bindString(23, approveStatus);
        }
 
        String owerId = entity.getOwerId();
        if (owerId != null) {
            stmt.bindString(24, owerId);
        }
 
        String billRateName = entity.getBillRateName();
        if (billRateName != null) {
            stmt.bindString(25, billRateName);
        }
 
        String sfyName = entity.getSfyName();
        if (sfyName != null) {
            stmt.bindString(26, sfyName);
        }
 
        String spaceId = entity.getSpaceId();
        if (spaceId != null) {
            stmt.bindString(27, spaceId);
        }
 
        String spaceCode = entity.getSpaceCode();
        if (spaceCode != null) {
            stmt.bindString(28, spaceCode);
        }
 
        String whetherEvaluation = entity.getWhetherEvaluation();
        if (whetherEvaluation != null) {
            stmt.bindString(29, whetherEvaluation);
        }
 
        String carOwnerType = entity.getCarOwnerType();
        if (carOwnerType != null) {
            stmt.bindString(30, carOwnerType);
        }
 
        String entryImage1 = entity.getEntryImage1();
        if (entryImage1 != null) {
            stmt.bindString(31, entryImage1);
        }
 
        String entryImage2 = entity.getEntryImage2();
        if (entryImage2 != null) {
            stmt.bindString(32, entryImage2);
        }
 
        String entryImage3 = entity.getEntryImage3();
        if (entryImage3 != null) {
            stmt.bindString(33, entryImage3);
        }
 
        String entryImage4 = entity.getEntryImage4();
        if (entryImage4 != null) {
            stmt.bindString(34, entryImage4);
        }
 
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(35, orgCode);
        }
 
        String outImage1 = entity.getOutImage1();
        if (outImage1 != null) {
            stmt.bindString(36, outImage1);
        }
 
        String outImage2 = entity.getOutImage2();
        if (outImage2 != null) {
            stmt.bindString(37, outImage2);
        }
 
        String outImage3 = entity.getOutImage3();
        if (outImage3 != null) {
            stmt.bindString(38, outImage3);
        }
 
        String outImage4 = entity.getOutImage4();
        if (outImage4 != null) {
            stmt.bindString(39, outImage4);
        }
 
        String overStatus = entity.getOverStatus();
        if (overStatus != null) {
            stmt.bindString(40, overStatus);
        }
 
        // A null overTime leaves index 41 unbound, so it reads back as null and stays distinct
        // from a stored zero.
        Long overTime = entity.getOverTime();
        if (overTime != null) {
            stmt.bindLong(41, overTime);
        }
 
        Long parkingSeconds = entity.getParkingSeconds();
        if (parkingSeconds != null) {
            stmt.bindLong(42, parkingSeconds);
        }
 
        String payStatus = entity.getPayStatus();
        if (payStatus != null) {
            stmt.bindString(43, payStatus);
        }
 
        String ruleId = entity.getRuleId();
        if (ruleId != null) {
            stmt.bindString(44, ruleId);
        }
 
        String ruleName = entity.getRuleName();
        if (ruleName != null) {
            stmt.bindString(45, ruleName);
        }
 
        String shootImage1 = entity.getShootImage1();
        if (shootImage1 != null) {
            stmt.bindString(46, shootImage1);
        }
 
        String shootImage2 = entity.getShootImage2();
        if (shootImage2 != null) {
            stmt.bindString(47, shootImage2);
        }
 
        String stopBillingTime = entity.getStopBillingTime();
        if (stopBillingTime != null) {
            stmt.bindString(48, stopBillingTime);
        }
 
        String tradeStr = entity.getTradeStr();
        if (tradeStr != null) {
            stmt.bindString(49, tradeStr);
        }
 
        // Final placeholder, index 50, matching ordinal 49; any new column must follow with index
        // 51 in the same order as createTable.
        String tradeRefundStr = entity.getTradeRefundStr();
        if (tradeRefundStr != null) {
            stmt.bindString(50, tradeRefundStr);
        }
    }

    /**
     * Called by AbstractDao when an entity becomes attached to this DAO; besides the superclass
     * bookkeeping it hands the entity the session stored in daoSession, which is null when the
     * one-argument constructor built this DAO.
     */
    @Override
    public void attachEntity(Payment entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key column, at the start of this entity's columns in the row, without
     * building a Payment; null comes back when the cell is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /**
     * Builds a new Payment from one row, passing all fifty columns to the constructor by position;
     * the constructor's parameter order must match the column order, because a shift would put
     * values into the wrong fields with no error wherever the types agree. offset is where this
     * entity's columns begin, so with offset 3 the order code is read from column 3 and the trade
     * refund string from column 52.
     */
    @Override
    public Payment readEntity(Cursor cursor, int offset) {
        Payment entity;

        // Each column is tested with isNull before reading, because what the numeric getters
        // return for a NULL cell is left to the cursor implementation; testing first keeps a
        // missing amount or time as null in the entity.
        entity = new Payment(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28),
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29),
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30),
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31),
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32),
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33),
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34),
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35),
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36),
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37),
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38),
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39),
            cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40),
            cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41),
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42),
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43),
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44),
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45),
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46),
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47),
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48),
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49)
        );
        return entity;
    }
     
    /**
     * Refreshes an existing Payment in place from a row, using the same offsets as the constructor
     * path; every field is overwritten, so a NULL cell clears a value the object held before.
     */
    @Override
    public void readEntity(Cursor cursor, Payment entity, int offset) {
        // The key field is overwritten too, so refreshing from a row with a different order code
        // changes which order this object represents.
        entity.setOrderCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAreaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAreaName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConectFail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisPayMoney(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        // As in the constructor path, the Integer field is read with getInt while the two Long
        // fields further down use getLong.
        entity.setOrderQueryType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setOrderStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrderType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParkId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setParkName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setParkingEndTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setParkingStartTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setParkingStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setParkingTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPlateNumber(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPlateColor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRealPayMoney(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setRefundMoney(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setRefundType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShouldPayMoney(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setUnPaidMoney(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setAppealStatus(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setApproveStatus(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOwerId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBillRateName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSfyName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSpaceId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSpaceCode(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setWhetherEvaluation(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCarOwnerType(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setEntryImage1(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setEntryImage2(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setEntryImage3(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setEntryImage4(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setOrgCode(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setOutImage1(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setOutImage2(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setOutImage3(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setOutImage4(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setOverStatus(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setOverTime(cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40));
        entity.setParkingSeconds(cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41));
        entity.setPayStatus(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setRuleId(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setRuleName(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setShootImage1(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setShootImage2(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setStopBillingTime(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setTradeStr(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        // Last field, at offset plus 49, the same position readEntity uses for the final
        // constructor argument.
        entity.setTradeRefundStr(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
     }
    
    /**
     * The key is the order code itself, so the SQLite row id produced by the insert is ignored and
     * the entity is left unchanged.
     */
    @Override
    public String updateKeyAfterInsert(Payment entity, long rowId) {
        return entity.getOrderCode();
    }
    
    /**
     * A null entity yields a null key instead of throwing; otherwise the key is whatever order
     * code the entity currently holds, which may itself be null.
     */
    @Override
    public String getKey(Payment entity) {
        if(entity != null) {
            return entity.getOrderCode();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao run updates and in-place refreshes on Payment rows.
     */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
}
