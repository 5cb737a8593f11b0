/*
 * Maps ShareParkRecord objects to the SHARE_PARK_RECORD SQLite table through greenDAO's
 * AbstractDao, with orderCode as the string primary key. Properties fixes the column positions
 * that createTable, bindValues and both readEntity variants share. bindValues uses 1-based
 * statement slots, while readEntity reads 0-based cursor columns from an offset, so all four must
 * change together. attachEntity hands the session to each entity so that the entity's own methods
 * work. Two cached queries, built on first use, select records by the ID column for to-many
 * relationships.
 */
package com.alvebex.park.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import unnamed.CommonUtil;

/**
 * DAO for table "SHARE_PARK_RECORD".
*/
public class ShareParkRecordDao extends AbstractDao<ShareParkRecord, String> {

    public static final String TABLENAME = "SHARE_PARK_RECORD";

    /**
     * Properties of entity ShareParkRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column position, and true marks the primary key, which is
         * orderCode and not the id field.
         */
        public final static Property OrderCode = new Property(0, String.class, "orderCode", true, "ORDER_CODE");
        public final static Property OverStatus = new Property(1, String.class, "overStatus", false, "OVER_STATUS");
        public final static Property ParkingEndTime = new Property(2, String.class, "parkingEndTime", false, "PARKING_END_TIME");
        public final static Property ParkingStartTime = new Property(3, String.class, "parkingStartTime", false, "PARKING_START_TIME");
        public final static Property ParkingTime = new Property(4, Long.class, "parkingTime", false, "PARKING_TIME");
        public final static Property ShareOverTime = new Property(5, Long.class, "shareOverTime", false, "SHARE_OVER_TIME");
        public final static Property ShouldPayMoney = new Property(6, Double.class, "shouldPayMoney", false, "SHOULD_PAY_MONEY");
        public final static Property Id = new Property(7, String.class, "id", false, "ID");
    }

    /**
     * Kept so that attachEntity can pass it to entities; it stays null under the one-argument
     * constructor, and entities attached then remain detached.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by the matching _query method and reused after that.
     */
    private Query<ShareParkRecord> boughtShare_RecordListQuery;
    private Query<ShareParkRecord> myShare_RecordListQuery;

    public ShareParkRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ShareParkRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SHARE_PARK_RECORD' (" + //
                "'ORDER_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: orderCode
                "'OVER_STATUS' TEXT," + // 1: overStatus
                "'PARKING_END_TIME' TEXT," + // 2: parkingEndTime
                "'PARKING_START_TIME' TEXT," + // 3: parkingStartTime
                "'PARKING_TIME' INTEGER," + // 4: parkingTime
                "'SHARE_OVER_TIME' INTEGER," + // 5: shareOverTime
                "'SHOULD_PAY_MONEY' REAL," + // 6: shouldPayMoney
                "'ID' TEXT NOT NULL );"); // 7: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the statement reads DROP TABLE IF EXISTS 'SHARE_PARK_RECORD'.
        String sql = CommonUtil.newStringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'SHARE_PARK_RECORD'").toString();
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ShareParkRecord entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind and
        // would otherwise keep the previous entity's value, while a cleared slot binds as SQL
        // NULL.
        stmt.clearBindings();
 
        String orderCode = entity.getOrderCode();
        if (orderCode != null) {
            // Slot numbers are the column position plus one; for example, orderCode at position 0
            // binds to slot 1.
            stmt.bindString(1, orderCode);
        }
 
        String overStatus = entity.getOverStatus();
        if (overStatus != null) {
            stmt.bindString(2, overStatus);
        }
 
        String parkingEndTime = entity.getParkingEndTime();
        if (parkingEndTime != null) {
            stmt.bindString(3, parkingEndTime);
        }
 
        String parkingStartTime = entity.getParkingStartTime();
        if (parkingStartTime != null) {
            stmt.bindString(4, parkingStartTime);
        }
 
        Long parkingTime = entity.getParkingTime();
        if (parkingTime != null) {
            stmt.bindLong(5, parkingTime);
        }
 
        Long shareOverTime = entity.getShareOverTime();
        if (shareOverTime != null) {
            stmt.bindLong(6, shareOverTime);
        }
 
        Double shouldPayMoney = entity.getShouldPayMoney();
        if (shouldPayMoney != null) {
            stmt.bindDouble(7, shouldPayMoney);
        }
        // The id is bound into slot 8 unconditionally, matching the NOT NULL ID column.
        stmt.bindString(8, entity.getId());
    }

    @Override
    public void attachEntity(ShareParkRecord entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so that delete, refresh and update on the entity can
        // reach the DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; offset shifts every read so the entity's columns
        // can start later in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ShareParkRecord readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a NULL comes back as a Java null
        // rather than whatever getString, getLong or getDouble would yield; id is read directly.
        ShareParkRecord entity = new ShareParkRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // orderCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // overStatus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parkingEndTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parkingStartTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // parkingTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // shareOverTime
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // shouldPayMoney
            cursor.getString(offset + 7) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShareParkRecord entity, int offset) {
        // Fills an existing instance in place, using the same column-to-field mapping as the
        // variant that builds a new object, as when an entity is refreshed.
        entity.setOrderCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOverStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParkingEndTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParkingStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParkingTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setShareOverTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setShouldPayMoney(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setId(cursor.getString(offset + 7));
     }
    
    @Override
    public String updateKeyAfterInsert(ShareParkRecord entity, long rowId) {
        // Ignores rowId, because the key is the orderCode supplied by the application and not
        // SQLite's generated row id, so the key is returned unchanged.
        return entity.getOrderCode();
    }
    
    @Override
    public String getKey(ShareParkRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getOrderCode();
        } else {
            return null;
        }
    }

    @Override    
    public boolean isEntityUpdateable() {
        // Declares that instances can be refilled in place, which the in-place readEntity supports
        // through the setters.
        return true;
    }
    
    /** Internal query to resolve the "boughtShare_RecordList" to-many relationship. */
    public List<ShareParkRecord> _queryBoughtShare_RecordList(String id) {
        // The lock guards only the one-time build of the shared query; eq(null) is a placeholder
        // whose value each call sets as parameter 0.
        synchronized (this) {
            if (boughtShare_RecordListQuery == null) {
                QueryBuilder<ShareParkRecord> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Id.eq(null));
                boughtShare_RecordListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setting the parameter
        // here does not disturb another thread that uses the same cached query.
        Query<ShareParkRecord> query = boughtShare_RecordListQuery.forCurrentThread();
        query.setParameter(0, id);
        // Returns every record whose ID column equals id; for example, id "7" runs the query with
        // ID = "7".
        return query.list();
    }

    /** Internal query to resolve the "myShare_RecordList" to-many relationship. */
    public List<ShareParkRecord> _queryMyShare_RecordList(String id) {
        // Built the same way as the bought query and with the same ID condition, so for the same
        // id both methods return the same rows.
        synchronized (this) {
            if (myShare_RecordListQuery == null) {
                QueryBuilder<ShareParkRecord> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Id.eq(null));
                myShare_RecordListQuery = queryBuilder.build();
            }
        }
        Query<ShareParkRecord> query = myShare_RecordListQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.list();
    }

}
