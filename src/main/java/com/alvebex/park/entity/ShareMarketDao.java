/*
 * Maps ShareMarket objects to the thirty-two-column SHARE_MARKET table for greenDAO's AbstractDao,
 * which calls every method here. Each column's Properties ordinal n fixes its place in three
 * spots: the createTable column list, statement index n+1 in bindValues, and cursor column
 * offset+n in readEntity. A new field needs matching edits in all of them, and createTable will
 * not add it to a table that already exists. Null wrapper fields are written as SQL NULL and read
 * back as null, so Integer and Double fields keep an unknown value apart from zero. packagePrice
 * and imgs are stored as raw text and are not parsed here.
 */
package com.alvebex.park.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SHARE_MARKET". */
public class ShareMarketDao extends AbstractDao<ShareMarket, String> {

    /**
     * The table name is also spelled out inside the SQL of createTable and dropTable, so both must
     * change along with it.
     */
    public static final String TABLENAME = "SHARE_MARKET";

    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Only
         * Id is flagged as the key, and it is a string, so the SQLite row id never becomes the
         * key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ParkName = new Property(1, String.class, "parkName", false, "PARK_NAME");
        public final static Property Picture1 = new Property(2, String.class, "picture1", false, "PICTURE1");
        /**
         * Price and ProvideType are Integer and stored as INTEGER; Distance is Double and stored
         * as REAL; every other column is text.
         */
        public final static Property Price = new Property(3, Integer.class, "price", false, "PRICE");
        public final static Property ProvideType = new Property(4, Integer.class, "provideType", false, "PROVIDE_TYPE");
        public final static Property ProvideId = new Property(5, String.class, "provideId", false, "PROVIDE_ID");
        public final static Property Distance = new Property(6, Double.class, "distance", false, "DISTANCE");
        public final static Property StartTime = new Property(7, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, String.class, "endTime", false, "END_TIME");
        /**
         * The peak status columns are stored as text, and ShareMarket.getTime compares them as
         * strings.
         */
        public final static Property PeakWorkdayStatus = new Property(9, String.class, "peakWorkdayStatus", false, "PEAK_WORKDAY_STATUS");
        public final static Property WorkdayStartTime = new Property(10, String.class, "workdayStartTime", false, "WORKDAY_START_TIME");
        public final static Property WorkdayEndTime = new Property(11, String.class, "workdayEndTime", false, "WORKDAY_END_TIME");
        public final static Property PeakHolidayStatus = new Property(12, String.class, "peakHolidayStatus", false, "PEAK_HOLIDAY_STATUS");
        public final static Property HolidayStartTime = new Property(13, String.class, "holidayStartTime", false, "HOLIDAY_START_TIME");
        public final static Property HolidayEndTime = new Property(14, String.class, "holidayEndTime", false, "HOLIDAY_END_TIME");
        public final static Property Address = new Property(15, String.class, "address", false, "ADDRESS");
        public final static Property CarBelongTo = new Property(16, String.class, "carBelongTo", false, "CAR_BELONG_TO");
        public final static Property CarType = new Property(17, String.class, "carType", false, "CAR_TYPE");
        public final static Property CityId = new Property(18, String.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(19, String.class, "cityName", false, "CITY_NAME");
        public final static Property CountyId = new Property(20, String.class, "countyId", false, "COUNTY_ID");
        public final static Property CountyName = new Property(21, String.class, "countyName", false, "COUNTY_NAME");
        public final static Property ProvinceId = new Property(22, String.class, "provinceId", false, "PROVINCE_ID");
        public final static Property ProvinceName = new Property(23, String.class, "provinceName", false, "PROVINCE_NAME");
        public final static Property RelationId = new Property(24, String.class, "relationId", false, "RELATION_ID");
        public final static Property SpaceId = new Property(25, String.class, "spaceId", false, "SPACE_ID");
        public final static Property SpaceName = new Property(26, String.class, "spaceName", false, "SPACE_NAME");
        public final static Property StreetId = new Property(27, String.class, "streetId", false, "STREET_ID");
        public final static Property StreetName = new Property(28, String.class, "streetName", false, "STREET_NAME");
        /**
         * PackagePrice holds the package JSON as one unparsed string, which ShareMarket parses on
         * each call to its package getters.
         */
        public final static Property PackagePrice = new Property(29, String.class, "packagePrice", false, "PACKAGE_PRICE");
        public final static Property SpaceAddressDesc = new Property(30, String.class, "spaceAddressDesc", false, "SPACE_ADDRESS_DESC");
        public final static Property Imgs = new Property(31, String.class, "imgs", false, "IMGS");
    }

    public ShareMarketDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed to the base class but not kept in a field, and no attachEntity
     * override here hands it to entities.
     */
    public ShareMarketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists adds IF NOT EXISTS, so a repeat call on an existing table does nothing. It also
     * never adds columns that an older table lacks.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals, because bind and read
        // positions are computed from those ordinals, not from names.
        db.execSQL("CREATE TABLE " + constraint + "'SHARE_MARKET' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'PARK_NAME' TEXT," + // 1: parkName
                "'PICTURE1' TEXT," + // 2: picture1
                "'PRICE' INTEGER," + // 3: price
                "'PROVIDE_TYPE' INTEGER," + // 4: provideType
                "'PROVIDE_ID' TEXT," + // 5: provideId
                "'DISTANCE' REAL," + // 6: distance
                "'START_TIME' TEXT," + // 7: startTime
                "'END_TIME' TEXT," + // 8: endTime
                "'PEAK_WORKDAY_STATUS' TEXT," + // 9: peakWorkdayStatus
                "'WORKDAY_START_TIME' TEXT," + // 10: workdayStartTime
                "'WORKDAY_END_TIME' TEXT," + // 11: workdayEndTime
                "'PEAK_HOLIDAY_STATUS' TEXT," + // 12: peakHolidayStatus
                "'HOLIDAY_START_TIME' TEXT," + // 13: holidayStartTime
                "'HOLIDAY_END_TIME' TEXT," + // 14: holidayEndTime
                "'ADDRESS' TEXT," + // 15: address
                "'CAR_BELONG_TO' TEXT," + // 16: carBelongTo
                "'CAR_TYPE' TEXT," + // 17: carType
                "'CITY_ID' TEXT," + // 18: cityId
                "'CITY_NAME' TEXT," + // 19: cityName
                "'COUNTY_ID' TEXT," + // 20: countyId
                "'COUNTY_NAME' TEXT," + // 21: countyName
                "'PROVINCE_ID' TEXT," + // 22: provinceId
                "'PROVINCE_NAME' TEXT," + // 23: provinceName
                "'RELATION_ID' TEXT," + // 24: relationId
                "'SPACE_ID' TEXT," + // 25: spaceId
                "'SPACE_NAME' TEXT," + // 26: spaceName
                "'STREET_ID' TEXT," + // 27: streetId
                "'STREET_NAME' TEXT," + // 28: streetName
                "'PACKAGE_PRICE' TEXT," + // 29: packagePrice
                "'SPACE_ADDRESS_DESC' TEXT," + // 30: spaceAddressDesc
                "'IMGS' TEXT);"); // 31: imgs
    }

    /**
     * Without ifExists, dropping a table that does not exist fails with an SQL error.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHARE_MARKET'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShareMarket entity) {
        // Bindings are cleared first so that a null field leaves its parameter NULL rather than a
        // value bound for a previous entity on the same statement.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 NULL, which the NOT NULL primary key rejects on insert.
            stmt.bindString(1, id);
        }
        String parkName = entity.getParkName();
        if (parkName != null) {
            stmt.bindString(2, parkName);
        }
        String picture1 = entity.getPicture1();
        if (picture1 != null) {
            stmt.bindString(3, picture1);
        }
        Integer price = entity.getPrice();
        if (price != null) {
            // The Integer price in fen is widened to long for bindLong; for example, 1500 is bound
            // as 1500L at index 4, which is ordinal 3.
            stmt.bindLong(4, price);
        }
        Integer provideType = entity.getProvideType();
        if (provideType != null) {
            stmt.bindLong(5, provideType);
        }
        String provideId = entity.getProvideId();
        if (provideId != null) {
            stmt.bindString(6, provideId);
        }
        Double distance = entity.getDistance();
        if (distance != null) {
            // The null check comes before unboxing, because binding a null Double directly would
            // throw.
            stmt.bindDouble(7, distance);
        }
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(8, startTime);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(9, endTime);
        }
        String peakWorkdayStatus = entity.getPeakWorkdayStatus();
        if (peakWorkdayStatus != null) {
            // Index 10 is ordinal 9. Every bind in this method uses ordinal plus one because
            // SQLite parameters are 1-based.
            stmt.bindString(10, peakWorkdayStatus);
        }
        String workdayStartTime = entity.getWorkdayStartTime();
        if (workdayStartTime != null) {
            stmt.bindString(11, workdayStartTime);
        }
        String workdayEndTime = entity.getWorkdayEndTime();
        if (workdayEndTime != null) {
            stmt.bindString(12, workdayEndTime);
        }
        String peakHolidayStatus = entity.getPeakHolidayStatus();
        if (peakHolidayStatus != null) {
            stmt.bindString(13, peakHolidayStatus);
        }
        String holidayStartTime = entity.getHolidayStartTime();
        if (holidayStartTime != null) {
            stmt.bindString(14, holidayStartTime);
        }
        String holidayEndTime = entity.getHolidayEndTime();
        if (holidayEndTime != null) {
            // Workday and holiday times are bound as separate column pairs, 11–12 and 14–15.
            // ShareMarket.getTime shows each pair only when its status is "2".
            stmt.bindString(15, holidayEndTime);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(16, address);
        }
        String carBelongTo = entity.getCarBelongTo();
        if (carBelongTo != null) {
            stmt.bindString(17, carBelongTo);
        }
        String carType = entity.getCarType();
        if (carType != null) {
            stmt.bindString(18, carType);
        }
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(19, cityId);
        }
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(20, cityName);
        }
        String countyId = entity.getCountyId();
        if (countyId != null) {
            stmt.bindString(21, countyId);
        }
        String countyName = entity.getCountyName();
        if (countyName != null) {
            stmt.bindString(22, countyName);
        }
        String provinceId = entity.getProvinceId();
        if (provinceId != null) {
            stmt.bindString(23, provinceId);
        }
        String provinceName = entity.getProvinceName();
        if (provinceName != null) {
            stmt.bindString(24, provinceName);
        }
        String relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindString(25, relationId);
        }
        String spaceId = entity.getSpaceId();
        if (spaceId != null) {
            stmt.bindString(26, spaceId);
        }
        String spaceName = entity.getSpaceName();
        if (spaceName != null) {
            stmt.bindString(27, spaceName);
        }
        String streetId = entity.getStreetId();
        if (streetId != null) {
            stmt.bindString(28, streetId);
        }
        String streetName = entity.getStreetName();
        if (streetName != null) {
            stmt.bindString(29, streetName);
        }
        String packagePrice = entity.getPackagePrice();
        if (packagePrice != null) {
            // The JSON text is bound exactly as it is stored on the entity, without any check.
            stmt.bindString(30, packagePrice);
        }
        String spaceAddressDesc = entity.getSpaceAddressDesc();
        if (spaceAddressDesc != null) {
            stmt.bindString(31, spaceAddressDesc);
        }
        String imgs = entity.getImgs();
        if (imgs != null) {
            // Index 32 is the last parameter and matches ordinal 31.
            stmt.bindString(32, imgs);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The primary key is the first column of the block, so it is read at offset with no
        // ordinal added.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public ShareMarket readEntity(Cursor cursor, int offset) {
        ShareMarket entity = new ShareMarket();
        // Filling goes through the three-argument overload, so both read paths share one column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShareMarket entity, int offset) {
        // offset is the cursor column where this entity's block starts, and ordinal n is read at
        // offset+n; for example, price is read at offset+3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParkName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicture1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getInt matches the INTEGER column, and the isNull check keeps a missing price null
        // instead of a number.
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // ProvideType comes back as an Integer, which ShareMarket.isPerson compares with
        // ShareManager.PROVIDE_TYPE_PERSON.
        entity.setProvideType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setProvideId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Distance is read back as a Double, and ShareMarket.getDistanceStr turns a null into an
        // empty string.
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPeakWorkdayStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWorkdayStartTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWorkdayEndTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPeakHolidayStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHolidayStartTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHolidayEndTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAddress(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCarBelongTo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCarType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCityId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCityName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCountyId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCountyName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setProvinceId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setProvinceName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRelationId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSpaceId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSpaceName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStreetId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setStreetName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // The stored JSON text is returned unchanged; an invalid value shows up only when
        // ShareMarket parses it.
        entity.setPackagePrice(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSpaceAddressDesc(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // offset+31 is the last column of the block, so each entity takes 32 cursor columns.
        entity.setImgs(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
    }

    @Override
    protected String updateKeyAfterInsert(ShareMarket entity, long rowId) {
        // The key is the string id set on the entity, and the rowId from SQLite is ignored. ID is
        // NOT NULL, so inserting with a null id fails in SQLite.
        return entity.getId();
    }

    @Override
    public String getKey(ShareMarket entity) {
        // A null entity yields a null key instead of a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // ShareMarket has a setter for every column, and the three-argument readEntity writes
        // through those setters into an existing instance.
        return true;
    }
}
