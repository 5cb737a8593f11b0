/*
 * Maps News objects to and from the three-column NEWS table for the greenDAO base class, which
 * makes every call here. A column's ordinal in Properties fixes its position everywhere:
 * createTable lists columns in that order, bindValues binds ordinal n at statement index n+1, and
 * readEntity reads it at cursor column offset+n. The string newsId is the primary key, so inserts
 * keep it instead of the SQLite row id.
 */
package com.alvebex.park.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "NEWS". */
public class NewsDao extends AbstractDao<News, String> {

    public static final String TABLENAME = "NEWS";

    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal must match the column's place in createTable.
         */
        public final static Property NewsId = new Property(0, String.class, "newsId", true, "NEWS_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property JumpContent = new Property(2, String.class, "jumpContent", false, "JUMP_CONTENT");
    }

    public NewsDao(DaoConfig config) {
        super(config);
    }

    public NewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'NEWS' (" + //
                "'NEWS_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: newsId
                "'TITLE' TEXT," + // 1: title
                "'JUMP_CONTENT' TEXT);"); // 2: jumpContent
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEWS'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, News entity) {
        // Clearing first leaves any null field as NULL instead of a value bound for an earlier
        // entity on the same statement.
        stmt.clearBindings();
        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(1, newsId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String jumpContent = entity.getJumpContent();
        if (jumpContent != null) {
            stmt.bindString(3, jumpContent);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, ordinal 0, so it is read straight at
        // offset.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public News readEntity(Cursor cursor, int offset) {
        News entity = new News();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, News entity, int offset) {
        entity.setNewsId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJumpContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(News entity, long rowId) {
        // The key is the entity's own string id, so the rowId that SQLite assigned is ignored.
        return entity.getNewsId();
    }

    @Override
    public String getKey(News entity) {
        return entity != null ? entity.getNewsId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
