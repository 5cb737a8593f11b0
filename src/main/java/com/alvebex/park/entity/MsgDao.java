/*
 * Maps Msg onto the SQLite table MSG with six columns through greenDAO. Property ordinals, the
 * column order in createTable, the bind indexes (ordinal + 1) and the cursor offsets must stay in
 * step, or values land in the wrong fields. MESSAGE_ID is an INTEGER PRIMARY KEY, so SQLite treats
 * it as the rowid. A Msg inserted with a null id gets a new id, which updateKeyAfterInsert copies
 * back onto the entity. attachEntity links loaded entities to the session so that their own
 * delete, refresh and update calls work.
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
 * Msg的数据库存取类（数据库列表）
 */
public class MsgDao extends AbstractDao<Msg, Long> {

    public static final String TABLENAME = "MSG";

    /**
     * Properties of entity Msg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary-key property at ordinal 0, stored as a Long in column MESSAGE_ID.
         */
        public final static Property MessageId = new Property(0, Long.class, "messageId", true, "MESSAGE_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property SendTime = new Property(3, Long.class, "sendTime", false, "SEND_TIME");
        public final static Property ReadStatus = new Property(4, String.class, "readStatus", false, "READ_STATUS");
        public final static Property MsgType = new Property(5, String.class, "msgType", false, "MSG_TYPE");
    };

    /**
     * Stays null unless the two-argument constructor is used. It is what attachEntity hands to
     * each Msg.
     */
    private DaoSession daoSession;


    public MsgDao(DaoConfig config) {
        super(config);
    }
    
    public MsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix decides whether an existing table makes the CREATE fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring MESSAGE_ID as INTEGER PRIMARY KEY makes it the rowid alias. Unlike KVTABLE, no
        // extra index is created and no column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'MSG' (" + //
                "'MESSAGE_ID' INTEGER PRIMARY KEY ," + // 0: messageId
                "'TITLE' TEXT," + // 1: title
                "'MESSAGE' TEXT," + // 2: message
                "'SEND_TIME' INTEGER," + // 3: sendTime
                "'READ_STATUS' TEXT," + // 4: readStatus
                "'MSG_TYPE' TEXT);"); // 5: msgType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = CommonUtil.newStringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'MSG'").toString();
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override    
    public void bindValues(SQLiteStatement stmt, Msg entity) {
        // Clearing resets every parameter to NULL, so each null field skipped below is stored as
        // NULL rather than as a value left from the previous row.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL. On insert SQLite then picks the next rowid for
        // MESSAGE_ID.
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(1, messageId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        // sendTime is stored as an INTEGER and read back with getLong, keeping the Long value
        // unchanged.
        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(4, sendTime);
        }
 
        String readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindString(5, readStatus);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(6, msgType);
        }
    }

    @Override
    public void attachEntity(Msg entity) {
        super.attachEntity(entity);
        // After the base registers the entity, the session is passed on so Msg can find its
        // MsgDao.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Msg entity) {
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL MESSAGE_ID gives a null key instead of the 0 that getLong would return.
        return !cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null;
    }    
    
    /** @inheritdoc */
    @Override
    public Msg readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 5 follow the createTable column order. The offset shifts them when the MSG
        // columns do not start at column 0 of the cursor.
        Msg entity = new Msg( //
            !cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null, // messageId
            !cursor.isNull(offset + 1) ? cursor.getString(offset + 1) : null, // title
            !cursor.isNull(offset + 2) ? cursor.getString(offset + 2) : null, // message
            !cursor.isNull(offset + 3) ? cursor.getLong(offset + 3) : null, // sendTime
            !cursor.isNull(offset + 4) ? cursor.getString(offset + 4) : null, // readStatus
            !cursor.isNull(offset + 5) ? cursor.getString(offset + 5) : null // msgType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Msg entity, int offset) {
        // Fills an existing instance in place rather than creating a new one. Every field is
        // overwritten, including null for NULL columns.
        entity.setMessageId(!cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null);
        entity.setTitle(!cursor.isNull(offset + 1) ? cursor.getString(offset + 1) : null);
        entity.setMessage(!cursor.isNull(offset + 2) ? cursor.getString(offset + 2) : null);
        entity.setSendTime(!cursor.isNull(offset + 3) ? cursor.getLong(offset + 3) : null);
        entity.setReadStatus(!cursor.isNull(offset + 4) ? cursor.getString(offset + 4) : null);
        entity.setMsgType(!cursor.isNull(offset + 5) ? cursor.getString(offset + 5) : null);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(Msg entity, long rowId) {
        // Copies the SQLite rowid into the entity. For example, inserting a Msg with a null id
        // that receives rowId 5 leaves getMessageId() returning 5.
        entity.setMessageId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Allows existing rows to be modified through update.
        return true;
    }
    
}
