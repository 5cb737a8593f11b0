/*
 * Maps BoughtShare objects to and from the BOUGHT_SHARE SQLite table through the hooks that
 * greenDAO's AbstractDao calls during inserts, updates and queries. The 26 columns appear in
 * several places that must stay in the same order: the Properties ordinals 0 to 25, the CREATE
 * TABLE statement, the statement slots 1 to 26 in bindValues, and the offset+0 to offset+25 reads
 * in both readEntity overloads. The primary key is the string ID column, so the SQLite row id is
 * never used as the key. When the DAO is built with a DaoSession, it stores the session and hands
 * it to each entity it attaches.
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
 * DAO for table "BOUGHT_SHARE".
*/
public class BoughtShareDao extends AbstractDao<BoughtShare, String> {

    /**
     * This constant must match the quoted table name in createTable and dropTable, because those
     * methods spell the name out and do not read this constant.
     */
    public static final String TABLENAME = "BOUGHT_SHARE";

    /**
     * Properties of entity BoughtShare.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal: readEntity reads it at offset plus the
         * ordinal, and bindValues binds it at the ordinal plus one. The boolean marks the primary
         * key, which is true only for Id. The last string is the SQL column name.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property EndTime = new Property(1, String.class, "endTime", false, "END_TIME");
        public final static Property HolidayEndTime = new Property(2, String.class, "holidayEndTime", false, "HOLIDAY_END_TIME");
        public final static Property HolidayStartTime = new Property(3, String.class, "holidayStartTime", false, "HOLIDAY_START_TIME");
        public final static Property ParkId = new Property(4, String.class, "parkId", false, "PARK_ID");
        public final static Property ParkName = new Property(5, String.class, "parkName", false, "PARK_NAME");
        public final static Property PayTime = new Property(6, String.class, "payTime", false, "PAY_TIME");
        public final static Property PayUserId = new Property(7, String.class, "payUserId", false, "PAY_USER_ID");
        public final static Property PeakHolidayStatus = new Property(8, String.class, "peakHolidayStatus", false, "PEAK_HOLIDAY_STATUS");
        public final static Property PeakWorkdayStatus = new Property(9, String.class, "peakWorkdayStatus", false, "PEAK_WORKDAY_STATUS");
        public final static Property Picture1 = new Property(10, String.class, "picture1", false, "PICTURE1");
        public final static Property PhoneNum = new Property(11, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property PlateColor = new Property(12, String.class, "plateColor", false, "PLATE_COLOR");
        public final static Property PlateNumber = new Property(13, String.class, "plateNumber", false, "PLATE_NUMBER");
        /**
         * This and the other Integer properties are stored as INTEGER columns. They are bound with
         * bindLong and read back with getInt.
         */
        public final static Property Price = new Property(14, Integer.class, "price", false, "PRICE");
        public final static Property ProvideType = new Property(15, Integer.class, "provideType", false, "PROVIDE_TYPE");
        public final static Property RefundMoney = new Property(16, Integer.class, "refundMoney", false, "REFUND_MONEY");
        public final static Property RefundStatus = new Property(17, Integer.class, "refundStatus", false, "REFUND_STATUS");
        public final static Property ShareStatus = new Property(18, Integer.class, "shareStatus", false, "SHARE_STATUS");
        public final static Property SpaceCode = new Property(19, String.class, "spaceCode", false, "SPACE_CODE");
        public final static Property StartTime = new Property(20, String.class, "startTime", false, "START_TIME");
        public final static Property TradeId = new Property(21, String.class, "tradeId", false, "TRADE_ID");
        public final static Property UndoTime = new Property(22, String.class, "undoTime", false, "UNDO_TIME");
        public final static Property WorkdayEndTime = new Property(23, String.class, "workdayEndTime", false, "WORKDAY_END_TIME");
        public final static Property WorkdayStartTime = new Property(24, String.class, "workdayStartTime", false, "WORKDAY_START_TIME");
        public final static Property Tab = new Property(25, Integer.class, "tab", false, "TAB");
    };

    /**
     * This field stays null when the single-argument constructor is used, and attachEntity then
     * passes null to the entity.
     */
    private DaoSession daoSession;


    /**
     * This constructor has no session, so the entities it attaches receive a null session.
     */
    public BoughtShareDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The DAO keeps its own reference to the session, because attachEntity needs it later.
     */
    public BoughtShareDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the call can be repeated on a database that already has the table
        // without raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is declared NOT NULL. Every other column accepts NULL, which is why each field
        // is null-checked on both write and read. String fields map to TEXT and Integer fields map
        // to INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'BOUGHT_SHARE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'END_TIME' TEXT," + // 1: endTime
                "'HOLIDAY_END_TIME' TEXT," + // 2: holidayEndTime
                "'HOLIDAY_START_TIME' TEXT," + // 3: holidayStartTime
                "'PARK_ID' TEXT," + // 4: parkId
                "'PARK_NAME' TEXT," + // 5: parkName
                "'PAY_TIME' TEXT," + // 6: payTime
                "'PAY_USER_ID' TEXT," + // 7: payUserId
                "'PEAK_HOLIDAY_STATUS' TEXT," + // 8: peakHolidayStatus
                "'PEAK_WORKDAY_STATUS' TEXT," + // 9: peakWorkdayStatus
                "'PICTURE1' TEXT," + // 10: picture1
                "'PHONE_NUM' TEXT," + // 11: phoneNum
                "'PLATE_COLOR' TEXT," + // 12: plateColor
                "'PLATE_NUMBER' TEXT," + // 13: plateNumber
                "'PRICE' INTEGER," + // 14: price
                "'PROVIDE_TYPE' INTEGER," + // 15: provideType
                "'REFUND_MONEY' INTEGER," + // 16: refundMoney
                "'REFUND_STATUS' INTEGER," + // 17: refundStatus
                "'SHARE_STATUS' INTEGER," + // 18: shareStatus
                "'SPACE_CODE' TEXT," + // 19: spaceCode
                "'START_TIME' TEXT," + // 20: startTime
                "'TRADE_ID' TEXT," + // 21: tradeId
                "'UNDO_TIME' TEXT," + // 22: undoTime
                "'WORKDAY_END_TIME' TEXT," + // 23: workdayEndTime
                "'WORKDAY_START_TIME' TEXT," + // 24: workdayStartTime
                "'TAB' INTEGER);"); // 25: tab
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The statement is DROP TABLE, then an optional IF EXISTS, then the quoted name. With
        // ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = CommonUtil.newStringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'BOUGHT_SHARE'").toString();
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement whose parameters are numbered 1 to 26 in column order. Each slot
     * is the Properties ordinal plus one; for example, PRICE has ordinal 14 and goes to slot 15.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, BoughtShare entity) {
        // Null fields are skipped rather than bound, so this clear is required. Without it, a
        // skipped slot on a reused statement would keep the previous entity's value. After
        // clearing, each skipped slot is sent as SQL NULL.
        stmt.clearBindings();
 
        // If the id is null, slot 1 stays NULL and the NOT NULL primary key makes the insert fail.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(2, endTime);
        }
 
        String holidayEndTime = entity.getHolidayEndTime();
        if (holidayEndTime != null) {
            stmt.bindString(3, holidayEndTime);
        }
 
        String holidayStartTime = entity.getHolidayStartTime();
        if (holidayStartTime != null) {
            stmt.bindString(4, holidayStartTime);
        }
 
        String parkId = entity.getParkId();
        if (parkId != null) {
            stmt.bindString(5, parkId);
        }
 
        String parkName = entity.getParkName();
        if (parkName != null) {
            stmt.bindString(6, parkName);
        }
 
        String payTime = entity.getPayTime();
        if (payTime != null) {
            stmt.bindString(7, payTime);
        }
 
        String payUserId = entity.getPayUserId();
        if (payUserId != null) {
            stmt.bindString(8, payUserId);
        }
 
        String peakHolidayStatus = entity.getPeakHolidayStatus();
        if (peakHolidayStatus != null) {
            stmt.bindString(9, peakHolidayStatus);
        }
 
        String peakWorkdayStatus = entity.getPeakWorkdayStatus();
        if (peakWorkdayStatus != null) {
            stmt.bindString(10, peakWorkdayStatus);
        }
 
        String picture1 = entity.getPicture1();
        if (picture1 != null) {
            stmt.bindString(11, picture1);
        }
 
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(12, phoneNum);
        }
 
        String plateColor = entity.getPlateColor();
        if (plateColor != null) {
            stmt.bindString(13, plateColor);
        }
 
        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(14, plateNumber);
        }
 
        // The boxed value is unboxed and widened for bindLong. For example, a price of 1500 is
        // bound as 1500L in slot 15.
        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(15, price);
        }
 
        Integer provideType = entity.getProvideType();
        if (provideType != null) {
            stmt.bindLong(16, provideType);
        }
 
        Integer refundMoney = entity.getRefundMoney();
        if (refundMoney != null) {
            stmt.bindLong(17, refundMoney);
        }
 
        Integer refundStatus = entity.getRefundStatus();
        if (refundStatus != null) {
            stmt.bindLong(18, refundStatus);
        }
 
        Integer shareStatus = entity.getShareStatus();
        if (shareStatus != null) {
            stmt.bindLong(19, shareStatus);
        }
 
        String spaceCode = entity.getSpaceCode();
        if (spaceCode != null) {
            stmt.bindString(20, spaceCode);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(21, startTime);
        }
 
        String tradeId = entity.getTradeId();
        if (tradeId != null) {
            stmt.bindString(22, tradeId);
        }
 
        String undoTime = entity.getUndoTime();
        if (undoTime != null) {
            stmt.bindString(23, undoTime);
        }
 
        String workdayEndTime = entity.getWorkdayEndTime();
        if (workdayEndTime != null) {
            stmt.bindString(24, workdayEndTime);
        }
 
        String workdayStartTime = entity.getWorkdayStartTime();
        if (workdayStartTime != null) {
            stmt.bindString(25, workdayStartTime);
        }
 
        // TAB is the last column, with ordinal 25, so it takes slot 26.
        Integer tab = entity.getTab();
        if (tab != null) {
            stmt.bindLong(26, tab);
        }
    }

    /**
     * After the framework registers the entity, this hands the stored session to the entity
     * through __setDaoSession. That session is null when the DAO was built without one.
     */
    @Override
    public void attachEntity(BoughtShare entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column. The offset lets the same reader work when the
        // entity's columns start partway through a wider cursor row. A NULL column yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override    
    public BoughtShare readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 26-argument constructor, in column order. Each column is
        // checked with isNull first because getInt returns 0 for NULL. For example, a row with a
        // NULL PRICE yields a null price, not 0.
        BoughtShare entity = new BoughtShare( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // endTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // holidayEndTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // holidayStartTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parkId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parkName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // payTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // payUserId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // peakHolidayStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // peakWorkdayStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // picture1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // phoneNum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // plateColor
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // plateNumber
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // price
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // provideType
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // refundMoney
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // refundStatus
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // shareStatus
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // spaceCode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // startTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // tradeId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // undoTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // workdayEndTime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // workdayStartTime
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25) // tab
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BoughtShare entity, int offset) {
        // Fills an existing instance instead of creating one, so the same object is kept. Every
        // field is overwritten, and a NULL column sets that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEndTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHolidayEndTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHolidayStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParkId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParkName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPayTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPayUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPeakHolidayStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPeakWorkdayStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPicture1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhoneNum(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlateColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPlateNumber(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPrice(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setProvideType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRefundMoney(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRefundStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setShareStatus(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setSpaceCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStartTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTradeId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUndoTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWorkdayEndTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setWorkdayStartTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTab(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(BoughtShare entity, long rowId) {
        // The key is the entity's own ID string. The rowId SQLite assigns is ignored and nothing
        // is written back, so the id must be set before the insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BoughtShare entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Reports to the framework that entities of this table can be updated in place.
        return true;
    }
    
}
