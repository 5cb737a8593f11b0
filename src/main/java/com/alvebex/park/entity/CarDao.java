/*
 * Maps Car objects to rows of the CAR table for greenDAO. Properties names each column with its
 * ordinal, createTable and dropTable manage the table, and bindValues writes an entity's fields
 * into a prepared insert or update statement. The two readEntity methods and readKey read rows
 * back from a cursor. The key is the text carId, so getKey and updateKeyAfterInsert both return it
 * rather than the SQLite row id. Column order is shared by createTable, bindValues and the read
 * methods, so adding or moving a column means changing all of them together.
 */
package com.alvebex.park.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.CommonUtil;

public class CarDao extends AbstractDao<Car, String> {

    public static final String TABLENAME = "CAR";

    /**
     * Each Property's first argument is its column ordinal. It must equal the cursor offset used
     * in readEntity and be one less than the bind index in bindValues. Only CarId is marked as the
     * primary key.
     */
    public static class Properties{
        public final static Property CarId = new Property(0, String.class, "carId", true, "CAR_ID");
        public final static Property CarApproveStatus = new Property(1, String.class, "carApproveStatus", false, "CAR_APPROVE_STATUS");
        public final static Property CarType = new Property(2, String.class, "carType", false, "CAR_TYPE");
        public final static Property FrameNo = new Property(3, String.class, "frameNo", false, "FRAME_NO");
        public final static Property LongrentApproveStatus = new Property(4, String.class, "longrentApproveStatus", false, "LONGRENT_APPROVE_STATUS");
        public final static Property PlateColor = new Property(5, String.class,"plateColor", false, "PLATE_COLOR");
        public final static Property PlateNumber = new Property(6, String.class, "plateNumber", false, "PLATE_NUMBER");
        public final static Property UserId = new Property(7, String.class, "userId" , false, "USER_ID");
        public final static Property Reason = new Property(8, String.class, "reason", false, "REASON");

    }

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity hands
     * entities a null session.
     */
    private DaoSession daoSession;

    public CarDao(DaoConfig config){
        super(config);
    }

    public CarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'CAR' (...), so calling
     * it on an existing table does nothing; with false it fails if the table already exists.
     * CAR_ID is TEXT PRIMARY KEY NOT NULL, so a Car whose carId is null cannot be inserted, and a
     * second insert with the same carId violates the key.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'CAR_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: carId
                "'CAR_APPROVE_STATUS' TEXT," + // 1: carApproveStatus
                "'CAR_TYPE' TEXT," + // 2: carType
                "'FRAME_NO' TEXT," + // 3: frameNo
                "'LONGRENT_APPROVE_STATUS' TEXT," + // 4: longrentApproveStatus
                "'PLATE_COLOR' TEXT," + // 5: plateColor
                "'PLATE_NUMBER' TEXT," + // 6: plateNumber
                "'USER_ID' TEXT," + // 7: userId
                "'REASON' TEXT);"); // 8: reason
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The appended pieces add IF EXISTS only when ifExists is true and quote the table name
        // the same way createTable does.
        String sql = CommonUtil.newStringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'").append(TABLENAME).append("'").toString();
        db.execSQL(sql);
    }

    /**
     * Runs the base attach first, then passes the entity the session this DAO was built with.
     */
    @Override
    public void attachEntity(Car entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Car entity) {
        // Resets every parameter to NULL before binding, because the compiled statement is reused
        // across rows. Without it, a null field below would keep the value bound for the previous
        // entity instead of being stored as NULL.
        stmt.clearBindings();

        // Bind indices are one-based and follow createTable's column order, from carId at 1 to
        // reason at 9; for example plateNumber, ordinal 6, binds at 7.
        String carId = entity.getCarId();
        if (carId != null) {
            stmt.bindString(1, carId);
        }

        String carApproveStatus = entity.getCarApproveStatus();
        if (carApproveStatus != null) {
            stmt.bindString(2, carApproveStatus);
        }

        String carType = entity.getCarType();
        if (carType != null) {
            stmt.bindString(3, carType);
        }

        String frameNo = entity.getFrameNo();
        if (frameNo != null) {
            stmt.bindString(4, frameNo);
        }

        String longrentApproveStatus = entity.getLongrentApproveStatus();
        if (longrentApproveStatus != null) {
            stmt.bindString(5, longrentApproveStatus);
        }

        String plateColor = entity.getPlateColor();
        if (plateColor != null) {
            stmt.bindString(6, plateColor);
        }

        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(7, plateNumber);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(9, reason);
        }
    }

    @Override
    public String getKey(Car car) {
        // Returns null for a null car instead of throwing.
        if (car != null) {
            return car.getCarId();
        }
        return null;
    }

    /**
     * offset is the position of the CAR_ID column in the cursor. It is 0 for a plain query and
     * larger when CAR columns follow other columns in a joined row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Reads the nine columns at offset through offset + 8 into the constructor in Properties
     * order, turning SQL NULL into Java null; with offset 2, for example, plateNumber comes from
     * column 8.
     */
    @Override
    public Car readEntity(Cursor cursor, int offset) {
        Car entity = new Car(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // carId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // carApproveStatus
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // carType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // frameNo
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // longrentApproveStatus
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // plateColor
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // plateNumber
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // reason
        );
        return entity;
    }

    /**
     * Fills an existing Car in place with the same column mapping as the constructor-based
     * readEntity. It overwrites every field, setting it to null when the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, Car entity, int offset) {
        entity.setCarId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCarApproveStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCarType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFrameNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongrentApproveStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlateColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlateNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReason(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * Returning true lets greenDAO update and refresh Car rows in place.
     */
    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The rowId SQLite assigned is ignored because the key is the text carId the entity already
     * carries, so the key is unchanged after insert.
     */
    @Override
    public String updateKeyAfterInsert(Car car, long rowId) {
        return car.getCarId();
    }

}
