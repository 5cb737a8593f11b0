/*
 * Maps ShareSpace entities to the SHARE_SPACE SQLite table through greenDAO's AbstractDao, keyed
 * by the string id. Properties fixes the column positions that createTable, bindValues and both
 * readEntity variants rely on. bindValues fills slots 1 to 6, and readEntity reads cursor columns
 * offset to offset+5. Every column after the key is nullable, and the three REAL columns hold
 * distance, latitude and longitude. attachEntity passes the session into each entity so that the
 * entity can reach its DAO.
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
 * DAO for table "SHARE_SPACE".
*/
public class ShareSpaceDao extends AbstractDao<ShareSpace, String> {

    public static final String TABLENAME = "SHARE_SPACE";

    /**
     * Properties of entity ShareSpace.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 is the primary key, and the framework uses these positions and column names
         * when it builds queries.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ParkName = new Property(1, String.class, "parkName", false, "PARK_NAME");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property Distance = new Property(3, Double.class, "distance", false, "DISTANCE");
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Double.class, "longitude", false, "LONGITUDE");
    }

    /**
     * Set only by the two-argument constructor and handed to each attached entity.
     */
    private DaoSession daoSession;


    public ShareSpaceDao(DaoConfig config) {
        super(config);
    }
    
    public ShareSpaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated create into a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SHARE_SPACE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'PARK_NAME' TEXT," + // 1: parkName
                "'ADDRESS' TEXT," + // 2: address
                "'DISTANCE' REAL," + // 3: distance
                "'LATITUDE' REAL," + // 4: latitude
                "'LONGITUDE' REAL);"); // 5: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Produces DROP TABLE 'SHARE_SPACE', with IF EXISTS inserted when ifExists is true.
        String sql = CommonUtil.newStringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'SHARE_SPACE'").toString();
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ShareSpace entity) {
        // Clears leftover bindings on the reused statement, so a null field here is written as SQL
        // NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, and SQLite then rejects the row because ID is
            // declared NOT NULL.
            stmt.bindString(1, id);
        }
 
        String parkName = entity.getParkName();
        if (parkName != null) {
            stmt.bindString(2, parkName);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(4, distance);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
    }

    @Override
    public void attachEntity(ShareSpace entity) {
        super.attachEntity(entity);
        // Passes the stored session so that the entity can reach its DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which begins offset columns into
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ShareSpace readEntity(Cursor cursor, int offset) {
        // Every column, the key included, goes through isNull, so a NULL in the row becomes a Java
        // null in the entity.
        ShareSpace entity = new ShareSpace( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parkName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // distance
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5) // longitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShareSpace entity, int offset) {
        // Refills an existing instance in place, using the same column-to-field mapping as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParkName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDistance(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
     }
    
    @Override
    public String updateKeyAfterInsert(ShareSpace entity, long rowId) {
        // The caller sets the id rather than the database generating it, so the SQLite rowId is
        // ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(ShareSpace entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
}
