/*
 * Maps MyShare objects to rows of the MY_SHARE table for greenDAO. Properties gives each of the 21
 * fields its column and ordinal, createTable and dropTable manage the schema, bindValues writes an
 * entity into an insert or update statement, and readEntity fills one from a cursor. The ordinals,
 * the CREATE TABLE column order, the bind indices and the cursor offsets must stay aligned, so a
 * new column changes all four. The string id is the key. When the DAO is built with a DaoSession,
 * that session is stored and handed to each entity it attaches.
 */
package com.alvebex.park.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "MY_SHARE". */
public class MyShareDao extends AbstractDao<MyShare, String> {

    public static final String TABLENAME = "MY_SHARE";

    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes ID the key; every other ordinal is also the
         * column's position in CREATE TABLE and its offset in readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * The column name here and in createTable must match, spelling included.
         */
        public final static Property Adress = new Property(1, String.class, "adress", false, "ADRESS");
        public final static Property BuyStatus = new Property(2, String.class, "buyStatus", false, "BUY_STATUS");
        /**
         * Distance, latitude and longitude are Double properties stored as REAL columns, and price
         * and tab are Integer properties stored as INTEGER; all the others are TEXT.
         */
        public final static Property Distance = new Property(3, Double.class, "distance", false, "DISTANCE");
        public final static Property EndTime = new Property(4, String.class, "endTime", false, "END_TIME");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, Double.class, "longitude", false, "LONGITUDE");
        public final static Property ParkId = new Property(7, String.class, "parkId", false, "PARK_ID");
        public final static Property ParkName = new Property(8, String.class, "parkName", false, "PARK_NAME");
        public final static Property PhoneNum = new Property(9, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property Picture1 = new Property(10, String.class, "picture1", false, "PICTURE1");
        public final static Property Price = new Property(11, Integer.class, "price", false, "PRICE");
        public final static Property ProvideId = new Property(12, String.class, "provideId", false, "PROVIDE_ID");
        public final static Property ProvideType = new Property(13, String.class, "provideType", false, "PROVIDE_TYPE");
        public final static Property ReleaseStatus = new Property(14, String.class, "releaseStatus", false, "RELEASE_STATUS");
        public final static Property ReleaseTime = new Property(15, String.class, "releaseTime", false, "RELEASE_TIME");
        public final static Property SpaceCode = new Property(16, String.class, "spaceCode", false, "SPACE_CODE");
        public final static Property StartTime = new Property(17, String.class, "startTime", false, "START_TIME");
        public final static Property UndoTime = new Property(18, String.class, "undoTime", false, "UNDO_TIME");
        public final static Property TradeId = new Property(19, String.class, "tradeId", false, "TRADE_ID");
        public final static Property Tab = new Property(20, Integer.class, "tab", false, "TAB");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;

    public MyShareDao(DaoConfig config) {
        super(config);
    }

    public MyShareDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is a TEXT primary key, not an alias of the SQLite row id, so an entity with a null id
        // fails the NOT NULL constraint on insert.
        db.execSQL("CREATE TABLE " + constraint + "'MY_SHARE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ADRESS' TEXT," + // 1: adress
                "'BUY_STATUS' TEXT," + // 2: buyStatus
                "'DISTANCE' REAL," + // 3: distance
                "'END_TIME' TEXT," + // 4: endTime
                "'LATITUDE' REAL," + // 5: latitude
                "'LONGITUDE' REAL," + // 6: longitude
                "'PARK_ID' TEXT," + // 7: parkId
                "'PARK_NAME' TEXT," + // 8: parkName
                "'PHONE_NUM' TEXT," + // 9: phoneNum
                "'PICTURE1' TEXT," + // 10: picture1
                "'PRICE' INTEGER," + // 11: price
                "'PROVIDE_ID' TEXT," + // 12: provideId
                "'PROVIDE_TYPE' TEXT," + // 13: provideType
                "'RELEASE_STATUS' TEXT," + // 14: releaseStatus
                "'RELEASE_TIME' TEXT," + // 15: releaseTime
                "'SPACE_CODE' TEXT," + // 16: spaceCode
                "'START_TIME' TEXT," + // 17: startTime
                "'UNDO_TIME' TEXT," + // 18: undoTime
                "'TRADE_ID' TEXT," + // 19: tradeId
                "'TAB' INTEGER);"); // 20: tab
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_SHARE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyShare entity) {
        // The compiled statement is reused, so its bindings are cleared first. A null field is
        // then left unbound and stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String adress = entity.getAdress();
        if (adress != null) {
            stmt.bindString(2, adress);
        }
        String buyStatus = entity.getBuyStatus();
        if (buyStatus != null) {
            stmt.bindString(3, buyStatus);
        }
        Double distance = entity.getDistance();
        if (distance != null) {
            // Bind indices are 1-based, one above the ordinal: distance, ordinal 3, binds at index
            // 4.
            stmt.bindDouble(4, distance);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }
        String parkId = entity.getParkId();
        if (parkId != null) {
            stmt.bindString(8, parkId);
        }
        String parkName = entity.getParkName();
        if (parkName != null) {
            stmt.bindString(9, parkName);
        }
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(10, phoneNum);
        }
        String picture1 = entity.getPicture1();
        if (picture1 != null) {
            stmt.bindString(11, picture1);
        }
        Integer price = entity.getPrice();
        if (price != null) {
            // The Integer is widened to long for SQLite; reading it back with getInt returns the
            // same value for any int.
            stmt.bindLong(12, price);
        }
        String provideId = entity.getProvideId();
        if (provideId != null) {
            stmt.bindString(13, provideId);
        }
        String provideType = entity.getProvideType();
        if (provideType != null) {
            stmt.bindString(14, provideType);
        }
        String releaseStatus = entity.getReleaseStatus();
        if (releaseStatus != null) {
            stmt.bindString(15, releaseStatus);
        }
        String releaseTime = entity.getReleaseTime();
        if (releaseTime != null) {
            stmt.bindString(16, releaseTime);
        }
        String spaceCode = entity.getSpaceCode();
        if (spaceCode != null) {
            stmt.bindString(17, spaceCode);
        }
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(18, startTime);
        }
        String undoTime = entity.getUndoTime();
        if (undoTime != null) {
            stmt.bindString(19, undoTime);
        }
        String tradeId = entity.getTradeId();
        if (tradeId != null) {
            stmt.bindString(20, tradeId);
        }
        Integer tab = entity.getTab();
        if (tab != null) {
            // tab, ordinal 20, is the last of the 21 columns and binds at index 21.
            stmt.bindLong(21, tab);
        }
    }

    @Override
    protected void attachEntity(MyShare entity) {
        // The base class attaches the entity first. The stored session, null when the DAO was
        // built without one, is then passed to the entity's __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, read at offset; a NULL there gives a null
        // key.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public MyShare readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and delegates to the three-argument readEntity, so both paths
        // fill fields the same way.
        MyShare entity = new MyShare();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyShare entity, int offset) {
        // offset is the cursor column where this entity's 21 columns begin. With offset 0,
        // LATITUDE comes from column 5 and TAB from column 20; with offset 10 they come from
        // columns 15 and 30.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAdress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBuyStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // isNull is checked first because a NULL column has no defined double value, so the field
        // stays null instead of becoming a number.
        entity.setDistance(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setParkId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParkName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhoneNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPicture1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPrice(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setProvideId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProvideType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReleaseStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReleaseTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSpaceCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStartTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUndoTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTradeId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTab(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
    }

    @Override
    protected String updateKeyAfterInsert(MyShare entity, long rowId) {
        // The rowId is ignored because the key is the id the entity already carried.
        return entity.getId();
    }

    @Override
    public String getKey(MyShare entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill an existing MyShare through the three-argument
        // readEntity, as on a refresh.
        return true;
    }
}
