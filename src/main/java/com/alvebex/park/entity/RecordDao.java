/*
 * Maps Record objects to the RECORD SQLite table for greenDAO. It creates and drops the table,
 * binds an entity's fields into a prepared statement, and rebuilds entities from cursor rows. One
 * column order is shared by Properties, the CREATE TABLE statement, bindValues and both readEntity
 * methods, so any column that is added or moved must change in all of them together. The primary
 * key is the string ORDER_ID taken from the entity itself, not a SQLite rowid. A DaoSession given
 * at construction is handed to each entity attached through attachEntity.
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
 * DAO for table "RECORD".
*/
public class RecordDao extends AbstractDao<Record, String> {

    /**
     * Table name constant. The SQL in createTable and dropTable spells the name out again, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "RECORD";

    /**
     * Properties of entity Record.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal. It equals the cursor offset used
         * in readEntity and is one less than the 1-based bind index in bindValues. Only OrderId is
         * flagged as the primary key.
         */
        public final static Property OrderId = new Property(0, String.class, "orderId", true, "ORDER_ID");
        public final static Property AppealStatus = new Property(1, String.class, "appealStatus", false, "APPEAL_STATUS");
        public final static Property ApproveStatus = new Property(2, String.class, "approveStatus", false, "APPROVE_STATUS");
        public final static Property AreaName = new Property(3, String.class, "areaName", false, "AREA_NAME");
        public final static Property OrderStatus = new Property(4, String.class, "orderStatus", false, "ORDER_STATUS");
        public final static Property OrderType = new Property(5, String.class, "orderType", false, "ORDER_TYPE");
        public final static Property OwerId = new Property(6, String.class, "owerId", false, "OWER_ID");
        public final static Property ParkName = new Property(7, String.class, "parkName", false, "PARK_NAME");
        public final static Property PlateNo = new Property(8, String.class, "plateNo", false, "PLATE_NO");
        public final static Property TcJssj = new Property(9, String.class, "tcJssj", false, "TC_JSSJ");
        public final static Property TcKssj = new Property(10, String.class, "tcKssj", false, "TC_KSSJ");
        public final static Property Tcsc = new Property(11, String.class, "tcsc", false, "TCSC");
        /**
         * Yhje, Ysje and Zfje are the only Double properties and are stored as REAL columns. For
         * example, Yhje has ordinal 12, so it is read with getDouble at offset + 12 and bound with
         * bindDouble at index 13.
         */
        public final static Property Yhje = new Property(12, Double.class, "yhje", false, "YHJE");
        public final static Property Ysje = new Property(13, Double.class, "ysje", false, "YSJE");
        public final static Property Zfje = new Property(14, Double.class, "zfje", false, "ZFJE");
        public final static Property BillRateName = new Property(15, String.class, "billRateName", false, "BILL_RATE_NAME");
        public final static Property SfyName = new Property(16, String.class, "sfyName", false, "SFY_NAME");
        public final static Property SpaceCode = new Property(17, String.class, "spaceCode", false, "SPACE_CODE");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;


    public RecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it on to each entity it attaches.
     */
    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS. Running it on a
        // database that already has the table then does nothing instead of making execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER_ID is TEXT PRIMARY KEY NOT NULL, so every stored row needs a non-null, distinct
        // orderId; all other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'RECORD' (" + //
                "'ORDER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: orderId
                "'APPEAL_STATUS' TEXT," + // 1: appealStatus
                "'APPROVE_STATUS' TEXT," + // 2: approveStatus
                "'AREA_NAME' TEXT," + // 3: areaName
                "'ORDER_STATUS' TEXT," + // 4: orderStatus
                "'ORDER_TYPE' TEXT," + // 5: orderType
                "'OWER_ID' TEXT," + // 6: owerId
                "'PARK_NAME' TEXT," + // 7: parkName
                "'PLATE_NO' TEXT," + // 8: plateNo
                "'TC_JSSJ' TEXT," + // 9: tcJssj
                "'TC_KSSJ' TEXT," + // 10: tcKssj
                "'TCSC' TEXT," + // 11: tcsc
                "'YHJE' REAL," + // 12: yhje
                "'YSJE' REAL," + // 13: ysje
                "'ZFJE' REAL," + // 14: zfje
                "'BILL_RATE_NAME' TEXT," + // 15: billRateName
                "'SFY_NAME' TEXT," + // 16: sfyName
                "'SPACE_CODE' TEXT);"); // 17: spaceCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping an absent table does not fail; without it,
        // execSQL throws when the table is missing.
        String sql = CommonUtil.newStringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'RECORD'").toString();
        db.execSQL(sql);
    }

    @Override
    public void attachEntity(Record entity) {
        // The base class runs first, then the entity receives this DAO's session so its own
        // session-based operations can reach the database.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Record entity) {
        // Clears whatever the previous entity left on a reused statement. Without this, a field
        // that is null now would keep the old value instead of being written as NULL.
        stmt.clearBindings();
 
        // SQLiteStatement indexes start at 1, so each bind index is the property ordinal plus one,
        // and null fields are left unbound and stored as NULL. A null orderId therefore reaches
        // the NOT NULL key column as NULL, and the write is rejected.
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(1, orderId);
        }
 
        String appealStatus = entity.getAppealStatus();
        if (appealStatus != null) {
            stmt.bindString(2, appealStatus);
        }
 
        String approveStatus = entity.getApproveStatus();
        if (approveStatus != null) {
            stmt.bindString(3, approveStatus);
        }
 
        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(4, areaName);
        }
 
        String orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindString(5, orderStatus);
        }
 
        String orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindString(6, orderType);
        }
 
        String owerId = entity.getOwerId();
        if (owerId != null) {
            stmt.bindString(7, owerId);
        }
 
        String parkName = entity.getParkName();
        if (parkName != null) {
            stmt.bindString(8, parkName);
        }
 
        String plateNo = entity.getPlateNo();
        if (plateNo != null) {
            stmt.bindString(9, plateNo);
        }
 
        String tcJssj = entity.getTcJssj();
        if (tcJssj != null) {
            stmt.bindString(10, tcJssj);
        }
 
        String tcKssj = entity.getTcKssj();
        if (tcKssj != null) {
            stmt.bindString(11, tcKssj);
        }
 
        String tcsc = entity.getTcsc();
        if (tcsc != null) {
            stmt.bindString(12, tcsc);
        }
 
        // Each boxed Double is unboxed into bindDouble only after its null check, so a missing
        // amount is stored as NULL rather than throwing NullPointerException.
        Double yhje = entity.getYhje();
        if (yhje != null) {
            stmt.bindDouble(13, yhje);
        }
 
        Double ysje = entity.getYsje();
        if (ysje != null) {
            stmt.bindDouble(14, ysje);
        }
 
        Double zfje = entity.getZfje();
        if (zfje != null) {
            stmt.bindDouble(15, zfje);
        }
 
        String billRateName = entity.getBillRateName();
        if (billRateName != null) {
            stmt.bindString(16, billRateName);
        }
 
        String sfyName = entity.getSfyName();
        if (sfyName != null) {
            stmt.bindString(17, sfyName);
        }
 
        String spaceCode = entity.getSpaceCode();
        if (spaceCode != null) {
            stmt.bindString(18, spaceCode);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(Record entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row segment that starts at offset.
        int cursorInt = offset + 0;
        return cursor.isNull(cursorInt) ? null : cursor.getString(cursorInt);
    }    

    /** @inheritdoc */
    @Override
    public Record readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 18 columns begin in the cursor row, so a row that holds
        // other columns first can still be read. For offset 5, orderId comes from column 5 and
        // spaceCode from column 22. Values are passed in column order, relying on the Record
        // constructor taking them in that same order, and each isNull check turns a NULL column
        // into a null field.
        int cursorInt = offset + 0;
        Record entity = new Record( //
            cursor.isNull(cursorInt + 0) ? null : cursor.getString(cursorInt + 0), // orderId
            cursor.isNull(cursorInt + 1) ? null : cursor.getString(cursorInt + 1), // appealStatus
            cursor.isNull(cursorInt + 2) ? null : cursor.getString(cursorInt + 2), // approveStatus
            cursor.isNull(cursorInt + 3) ? null : cursor.getString(cursorInt + 3), // areaName
            cursor.isNull(cursorInt + 4) ? null : cursor.getString(cursorInt + 4), // orderStatus
            cursor.isNull(cursorInt + 5) ? null : cursor.getString(cursorInt + 5), // orderType
            cursor.isNull(cursorInt + 6) ? null : cursor.getString(cursorInt + 6), // owerId
            cursor.isNull(cursorInt + 7) ? null : cursor.getString(cursorInt + 7), // parkName
            cursor.isNull(cursorInt + 8) ? null : cursor.getString(cursorInt + 8), // plateNo
            cursor.isNull(cursorInt + 9) ? null : cursor.getString(cursorInt + 9), // tcJssj
            cursor.isNull(cursorInt + 10) ? null : cursor.getString(cursorInt + 10), // tcKssj
            cursor.isNull(cursorInt + 11) ? null : cursor.getString(cursorInt + 11), // tcsc
            cursor.isNull(cursorInt + 12) ? null : cursor.getDouble(cursorInt + 12), // yhje
            cursor.isNull(cursorInt + 13) ? null : cursor.getDouble(cursorInt + 13), // ysje
            cursor.isNull(cursorInt + 14) ? null : cursor.getDouble(cursorInt + 14), // zfje
            cursor.isNull(cursorInt + 15) ? null : cursor.getString(cursorInt + 15), // billRateName
            cursor.isNull(cursorInt + 16) ? null : cursor.getString(cursorInt + 16), // sfyName
            cursor.isNull(cursorInt + 17) ? null : cursor.getString(cursorInt + 17) // spaceCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        // Overwrites every field of an existing entity, key included, using the same column
        // layout. A NULL column sets its field to null rather than leaving the old value in place.
        int cursorInt = offset + 0;
        entity.setOrderId(cursor.isNull(cursorInt + 0) ? null : cursor.getString(cursorInt + 0));
        entity.setAppealStatus(cursor.isNull(cursorInt + 1) ? null : cursor.getString(cursorInt + 1));
        entity.setApproveStatus(cursor.isNull(cursorInt + 2) ? null : cursor.getString(cursorInt + 2));
        entity.setAreaName(cursor.isNull(cursorInt + 3) ? null : cursor.getString(cursorInt + 3));
        entity.setOrderStatus(cursor.isNull(cursorInt + 4) ? null : cursor.getString(cursorInt + 4));
        entity.setOrderType(cursor.isNull(cursorInt + 5) ? null : cursor.getString(cursorInt + 5));
        entity.setOwerId(cursor.isNull(cursorInt + 6) ? null : cursor.getString(cursorInt + 6));
        entity.setParkName(cursor.isNull(cursorInt + 7) ? null : cursor.getString(cursorInt + 7));
        entity.setPlateNo(cursor.isNull(cursorInt + 8) ? null : cursor.getString(cursorInt + 8));
        entity.setTcJssj(cursor.isNull(cursorInt + 9) ? null : cursor.getString(cursorInt + 9));
        entity.setTcKssj(cursor.isNull(cursorInt + 10) ? null : cursor.getString(cursorInt + 10));
        entity.setTcsc(cursor.isNull(cursorInt + 11) ? null : cursor.getString(cursorInt + 11));
        entity.setYhje(cursor.isNull(cursorInt + 12) ? null : cursor.getDouble(cursorInt + 12));
        entity.setYsje(cursor.isNull(cursorInt + 13) ? null : cursor.getDouble(cursorInt + 13));
        entity.setZfje(cursor.isNull(cursorInt + 14) ? null : cursor.getDouble(cursorInt + 14));
        entity.setBillRateName(cursor.isNull(cursorInt + 15) ? null : cursor.getString(cursorInt + 15));
        entity.setSfyName(cursor.isNull(cursorInt + 16) ? null : cursor.getString(cursorInt + 16));
        entity.setSpaceCode(cursor.isNull(cursorInt + 17) ? null : cursor.getString(cursorInt + 17));
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(Record entity, long rowId) {
        // rowId is not used because the key is the orderId the entity already holds, so it is
        // returned unchanged after an insert.
        return entity.getOrderId();
    }
    
    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Returning true tells greenDAO that Record rows may be changed through update.
        return true;
    }
    
}
