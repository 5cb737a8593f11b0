/*
 * Maps BannerData to the SQLite table BANNER_DATA, which has seven TEXT columns. Column position
 * is the shared contract: Properties ordinals, the column order in createTable, the 1-based bind
 * indexes in bindValues and the 0-based cursor offsets in both readEntity methods must all line
 * up. The key is the bannerId string, not the SQLite row id. Entities read or attached here get
 * this DAO's session, which lets them delete, refresh and update themselves.
 */
package com.alvebex.park.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.CommonUtil;

public class BannerDataDao extends AbstractDao<BannerData, String> {

    public static final String TABLENAME = "BANNER_DATA";

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null on, so
     * entities stay detached.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity BannerData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinal 0 with the primary-key flag set to true. Each ordinal must equal the column's
         * position in the table and the cursor offset used when reading.
         */
        public final static Property BannerId = new Property(0, String.class, "bannerId", true, "BANNER_ID");

        public final static Property BannerName = new Property(1, String.class, "bannerName", false, "BANNER_NAME");

        public final static Property ImgUrl = new Property(2, String.class, "imgUrl", false, "IMG_URL");

        public final static Property JumpContent = new Property(3, String.class, "jumpContent", false, "JUMP_CONTENT");

        public final static Property JumpType = new Property(4, String.class, "jumpType", false, "JUMP_TYPE");

        public final static Property ShowLocation = new Property(5, String.class, "showLocation", false, "SHOW_LOCATION");

        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");

    }

    public BannerDataDao(DaoConfig config) {
        super(config);
    }

    public BannerDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so an
        // existing table is left as it is instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // BANNER_ID is NOT NULL, so inserting an entity whose bannerId is null is rejected,
        // because bindValues leaves that parameter unbound.
        String sql = "CREATE TABLE " + constraint + "'BANNER_DATA' (" +//
                "'BANNER_ID' TEXT PRIMARY KEY NOT NULL ," +// 0: bannerId
                "'BANNER_NAME' TEXT," +// 1: bannerName
                "'IMG_URL' TEXT," +// 2: imgUrl
                "'JUMP_CONTENT' TEXT," +// 3: jumpContent
                "'JUMP_TYPE' TEXT," +// 4: jumpType
                "'SHOW_LOCATION' TEXT," +// 5: showLocation
                "'TITLE' TEXT);";// 6: title
        db.execSQL(sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        db.execSQL(CommonUtil.newStringBuilder("DROP TABLE ").append(ifExists
                ? "IF EXISTS "
                : "").append("'BANNER_DATA'").toString());
    }

    @Override
    public void bindValues(SQLiteStatement stmt, BannerData entity) {
        // A compiled statement can be reused across entities, so bindings are cleared first;
        // otherwise a null field would keep the previous entity's value.
        stmt.clearBindings();

        // Each parameter index is the property ordinal plus one; a null field is skipped, so its
        // parameter stays NULL after the clear.
        String bannerId = entity.getBannerId();
        if (bannerId != null) {
            stmt.bindString(1, bannerId);
        }

        String bannerName = entity.getBannerName();
        if (bannerName != null) {
            stmt.bindString(2, bannerName);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }

        String jumpContent = entity.getJumpContent();
        if (jumpContent != null) {
            stmt.bindString(4, jumpContent);
        }

        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(5, jumpType);
        }

        String showLocation = entity.getShowLocation();
        if (showLocation != null) {
            stmt.bindString(6, showLocation);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
    }

    @Override
    public void attachEntity(BannerData entity) {
        super.attachEntity(entity);
        // This is the only place in the shown code that gives a BannerData its session and DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; for example, offset 3 reads the
        // key from column 3. A NULL column yields a null key.
        return cursor.isNull(offset + 0)
                ? null
                : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BannerData readEntity(Cursor cursor, int offset) {
        // Arguments follow the seven-argument constructor's order, which matches column offsets 0
        // to 6.
        BannerData entity = new BannerData(//
                cursor.isNull(offset + 0)
                        ? null
                        : cursor.getString(offset + 0), // bannerId
                cursor.isNull(offset + 1)
                        ? null
                        : cursor.getString(offset + 1), // bannerName
                cursor.isNull(offset + 2)
                        ? null
                        : cursor.getString(offset + 2), // imgUrl
                cursor.isNull(offset + 3)
                        ? null
                        : cursor.getString(offset + 3), // jumpContent
                cursor.isNull(offset + 4)
                        ? null
                        : cursor.getString(offset + 4), // jumpType
                cursor.isNull(offset + 5)
                        ? null
                        : cursor.getString(offset + 5), // showLocation
                cursor.isNull(offset + 6)
                        ? null
                        : cursor.getString(offset + 6)    // title
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BannerData entity, int offset) {
        // Overwrites every field of an existing instance, NULLs included, instead of allocating a
        // new one.
        entity.setBannerId(cursor.isNull(offset + 0)
                ? null
                : cursor.getString(offset + 0));
        entity.setBannerName(cursor.isNull(offset + 1)
                ? null
                : cursor.getString(offset + 1));
        entity.setImgUrl(cursor.isNull(offset + 2)
                ? null
                : cursor.getString(offset + 2));
        entity.setJumpContent(cursor.isNull(offset + 3)
                ? null
                : cursor.getString(offset + 3));
        entity.setJumpType(cursor.isNull(offset + 4)
                ? null
                : cursor.getString(offset + 4));
        entity.setShowLocation(cursor.isNull(offset + 5)
                ? null
                : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6)
                ? null
                : cursor.getString(offset + 6));
    }

    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(BannerData entity, long rowId) {
        // rowId is ignored because the key is the application-supplied bannerId, which insertion
        // does not change.
        return entity.getBannerId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(BannerData entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getBannerId();
        }
        else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Returning true permits update on this DAO, which BannerData.update relies on.
        return true;
    }

}
