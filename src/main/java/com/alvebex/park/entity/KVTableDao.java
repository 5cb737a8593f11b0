/*
 * Maps the key/value entity KVTable onto the SQLite table KVTABLE through greenDAO, with a TEXT
 * primary key KEY and a TEXT VALUE column. The static createTable and dropTable manage the schema.
 * The AbstractDao base calls bindValues to fill insert and update statements, and calls readKey
 * and readEntity to rebuild entities from cursor rows. Column positions in Properties, the CREATE
 * statement, the bind indexes and the cursor offsets must all stay aligned.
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
 * KVTable的数据库存取类（数据库列表）
 */
public class KVTableDao extends AbstractDao<KVTable, String> {

    /**
     * Must match the quoted table name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "KVTABLE";
    
    /**
     * Properties of entity KVTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the first column. Its SQLite bind index is ordinal + 1, so 1 for KEY and 2
         * for VALUE.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    };

    /**
     * Set only by the two-argument constructor, so it stays null when the DAO is built from a
     * config alone.
     */
    private DaoSession daoSession;


    public KVTableDao(DaoConfig config) {
        super(config);
    }
    
    public KVTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix guards both the table and the index, giving
        // "CREATE TABLE IF NOT EXISTS 'KVTABLE' (".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'KVTABLE' (" + //
                "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'VALUE' TEXT);"); // 1: value
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_KVTABLE_KEY ON KVTABLE" +
                " (KEY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the appended pieces read "DROP TABLE IF EXISTS 'KVTABLE'". With
        // false, dropping a missing table makes execSQL fail.
        String sql = CommonUtil.newStringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'KVTABLE'").toString();
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override    
    public void bindValues(SQLiteStatement stmt, KVTable entity) {
        // The statement is reused across rows, so old values are cleared first. A null field
        // skipped below stays bound as NULL, and a null key is then rejected by the NOT NULL
        // primary key.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public void attachEntity(KVTable entity) {
        super.attachEntity(entity);
        // Passes the stored session to the entity, which is null when the single-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String getKey(KVTable entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the base read this table's columns when they start further right in a
        // joined row. A NULL column gives a null key.
        return !cursor.isNull(offset + 0) ? cursor.getString(offset + 0) : null;
    }    
    
    /** @inheritdoc */
    @Override
    public KVTable readEntity(Cursor cursor, int offset) {
        KVTable entity = new KVTable( //
            !cursor.isNull(offset + 0) ? cursor.getString(offset + 0) : null, // key
            !cursor.isNull(offset + 1) ? cursor.getString(offset + 1) : null // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KVTable entity, int offset) {
        entity.setKey(!cursor.isNull(offset + 0) ? cursor.getString(offset + 0) : null);
        entity.setValue(!cursor.isNull(offset + 1) ? cursor.getString(offset + 1) : null);
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(KVTable entity, long rowId) {
        // The key is the caller-supplied string, so the SQLite rowId is ignored and nothing is
        // written back.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
    
}
