/*
 * Stores Reservation objects in the sixteen-column RESERVATION table through greenDAO's
 * AbstractDao, which calls createTable, bindValues, readEntity and the key methods. Columns follow
 * the Properties ordinals in all three places: ordinal n is bound at statement index n+1 and read
 * from cursor column offset+n. Adding or moving a column therefore means changing Properties,
 * createTable, bindValues and readEntity together. Nullable wrapper fields become SQL NULL when
 * unset and read back as null. Entities attached by the base class receive the session kept by the
 * two-argument constructor.
 */
package com.alvebex.park.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "RESERVATION". */
public class ReservationDao extends AbstractDao<Reservation, String> {

    public static final String TABLENAME = "RESERVATION";

    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Only
         * Id is flagged as the key, and it is a string rather than the row id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        /**
         * Latitude, Longitude and Price are Double and stored as REAL; ReservationStatus is
         * Integer and stored as INTEGER; the rest are text.
         */
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
        public final static Property OrgName = new Property(4, String.class, "orgName", false, "ORG_NAME");
        public final static Property ParkId = new Property(5, String.class, "parkId", false, "PARK_ID");
        public final static Property ParkName = new Property(6, String.class, "parkName", false, "PARK_NAME");
        public final static Property PayTime = new Property(7, String.class, "payTime", false, "PAY_TIME");
        public final static Property PhoneNum = new Property(8, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property PlateNumber = new Property(9, String.class, "plateNumber", false, "PLATE_NUMBER");
        public final static Property Price = new Property(10, Double.class, "price", false, "PRICE");
        public final static Property ReservationStatus = new Property(11, Integer.class, "reservationStatus", false, "RESERVATION_STATUS");
        public final static Property SsdsName = new Property(12, String.class, "ssdsName", false, "SSDS_NAME");
        public final static Property SsqxName = new Property(13, String.class, "ssqxName", false, "SSQX_NAME");
        public final static Property SssfName = new Property(14, String.class, "sssfName", false, "SSSF_NAME");
        public final static Property StreetName = new Property(15, String.class, "streetName", false, "STREET_NAME");
    }

    /**
     * This field is set only by the two-argument constructor. With the one-argument constructor it
     * stays null, and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    public ReservationDao(DaoConfig config) {
        super(config);
    }

    public ReservationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
     * existing table does not fail; with false it does.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'RESERVATION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ADDRESS' TEXT," + // 1: address
                "'LATITUDE' REAL," + // 2: latitude
                "'LONGITUDE' REAL," + // 3: longitude
                "'ORG_NAME' TEXT," + // 4: orgName
                "'PARK_ID' TEXT," + // 5: parkId
                "'PARK_NAME' TEXT," + // 6: parkName
                "'PAY_TIME' TEXT," + // 7: payTime
                "'PHONE_NUM' TEXT," + // 8: phoneNum
                "'PLATE_NUMBER' TEXT," + // 9: plateNumber
                "'PRICE' REAL," + // 10: price
                "'RESERVATION_STATUS' INTEGER," + // 11: reservationStatus
                "'SSDS_NAME' TEXT," + // 12: ssdsName
                "'SSQX_NAME' TEXT," + // 13: ssqxName
                "'SSSF_NAME' TEXT," + // 14: sssfName
                "'STREET_NAME' TEXT);"); // 15: streetName
    }

    /**
     * With ifExists false, dropping a table that is missing raises an SQL error.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RESERVATION'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Reservation entity) {
        // Bindings are cleared first so that a field that is null now is bound as NULL rather than
        // keeping an earlier entity's value.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // The Double is unboxed to a primitive double here; the null check above keeps a null
            // from throwing.
            stmt.bindDouble(3, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(5, orgName);
        }
        String parkId = entity.getParkId();
        if (parkId != null) {
            stmt.bindString(6, parkId);
        }
        String parkName = entity.getParkName();
        if (parkName != null) {
            stmt.bindString(7, parkName);
        }
        String payTime = entity.getPayTime();
        if (payTime != null) {
            stmt.bindString(8, payTime);
        }
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(9, phoneNum);
        }
        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(10, plateNumber);
        }
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(11, price);
        }
        Integer reservationStatus = entity.getReservationStatus();
        if (reservationStatus != null) {
            // The Integer status is widened to long because SQLiteStatement binds integers only as
            // long; for example, status 2 is bound as 2L at index 12, which is ordinal 11.
            stmt.bindLong(12, reservationStatus);
        }
        String ssdsName = entity.getSsdsName();
        if (ssdsName != null) {
            stmt.bindString(13, ssdsName);
        }
        String ssqxName = entity.getSsqxName();
        if (ssqxName != null) {
            stmt.bindString(14, ssqxName);
        }
        String sssfName = entity.getSssfName();
        if (sssfName != null) {
            stmt.bindString(15, sssfName);
        }
        String streetName = entity.getStreetName();
        if (streetName != null) {
            // Index 16 is the last parameter and matches ordinal 15, StreetName.
            stmt.bindString(16, streetName);
        }
    }

    @Override
    protected void attachEntity(Reservation entity) {
        // The base class attaches the entity first, and then the entity is given this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's block, so it is read at offset itself.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public Reservation readEntity(Cursor cursor, int offset) {
        Reservation entity = new Reservation();
        // The new instance is filled by the three-argument readEntity, so both read paths map
        // columns the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Reservation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The isNull check keeps an unset coordinate null rather than turning it into a number.
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setOrgName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParkId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParkName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPayTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhoneNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlateNumber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPrice(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        // This column is read at offset+11, the same ordinal that bindValues binds at index 12.
        entity.setReservationStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSsdsName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSsqxName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSssfName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStreetName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected String updateKeyAfterInsert(Reservation entity, long rowId) {
        // The key is the entity's own string id, and the rowId from SQLite is ignored. ID is NOT
        // NULL, so inserting an entity without an id fails.
        return entity.getId();
    }

    @Override
    public String getKey(Reservation entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
