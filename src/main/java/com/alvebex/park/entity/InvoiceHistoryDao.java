/*
 * Maps InvoiceHistory objects to rows of the SQLite table INVOICE_HISTORY through greenDAO's
 * AbstractDao, keyed by the String recordId. The Properties class gives each field an ordinal, a
 * Java type and a column name. createTable declares the columns in that same order. bindValues
 * writes each field into statement slot ordinal + 1, and both readEntity methods read cursor
 * column offset + ordinal. All four places must stay in step: adding, removing or reordering a
 * column means editing every one of them. A session passed to the two-argument constructor is kept
 * and handed to each entity when it is attached.
 */
package com.alvebex.park.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INVOICE_HISTORY".
 */
public class InvoiceHistoryDao extends AbstractDao<InvoiceHistory, String> {

    /**
     * The table name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "INVOICE_HISTORY";

    /**
     * Properties of entity InvoiceHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true; no other property sets this flag.
         * Ordinal 0 is the cursor column readKey reads at offset + 0, and bindValues binds this
         * field into slot 1.
         */
        public final static Property RecordId = new Property(0, String.class, "recordId", true, "RECORD_ID");
        /**
         * Ordinals run from 0 to 41 without gaps. Each must equal the column's position in
         * createTable. For example, ordinal 1 is the second column in CREATE TABLE, bind slot 2,
         * and cursor column offset + 1.
         */
        public final static Property AlreadyInvoiceAmount = new Property(1, Double.class, "alreadyInvoiceAmount", false, "ALREADY_INVOICE_AMOUNT");
        public final static Property AlreadyInvoiceSize = new Property(2, Integer.class, "alreadyInvoiceSize", false, "ALREADY_INVOICE_SIZE");
        public final static Property Amount = new Property(3, Double.class, "amount", false, "AMOUNT");
        /**
         * ApplyInvoiceTime is the only Long property. It is stored as INTEGER, bound with bindLong
         * and read back with getLong, whereas the Integer properties are read with getInt.
         */
        public final static Property ApplyInvoiceTime = new Property(4, Long.class, "applyInvoiceTime", false, "APPLY_INVOICE_TIME");
        public final static Property BehaviorId = new Property(5, String.class, "behaviorId", false, "BEHAVIOR_ID");
        public final static Property BusinessId = new Property(6, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property CompanyAddress = new Property(7, String.class, "companyAddress", false, "COMPANY_ADDRESS");
        public final static Property CompanyBank = new Property(8, String.class, "companyBank", false, "COMPANY_BANK");
        public final static Property CompanyBankNo = new Property(9, String.class, "companyBankNo", false, "COMPANY_BANK_NO");
        public final static Property CompanyEin = new Property(10, String.class, "companyEin", false, "COMPANY_EIN");
        public final static Property CompanyName = new Property(11, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property CreateTime = new Property(12, String.class, "createTime", false, "CREATE_TIME");
        public final static Property HeaderType = new Property(13, Integer.class, "headerType", false, "HEADER_TYPE");
        /**
         * Declared as Double, so the column is REAL, it is bound with bindDouble and read with
         * getDouble. PayTime below is handled the same way.
         */
        public final static Property InvoiceCompletedTime = new Property(14, Double.class, "invoiceCompletedTime", false, "INVOICE_COMPLETED_TIME");
        public final static Property InvoiceStatus = new Property(15, Integer.class, "invoiceStatus", false, "INVOICE_STATUS");
        public final static Property InvoiceType = new Property(16, Integer.class, "invoiceType", false, "INVOICE_TYPE");
        public final static Property MchId = new Property(17, String.class, "mchId", false, "MCH_ID");
        public final static Property MchName = new Property(18, String.class, "mchName", false, "MCH_NAME");
        public final static Property NotifyErrorCode = new Property(19, String.class, "notifyErrorCode", false, "NOTIFY_ERROR_CODE");
        public final static Property NotifyErrorMsg = new Property(20, String.class, "notifyErrorMsg", false, "NOTIFY_ERROR_MSG");
        /**
         * Declared as String, so this column is TEXT, bound with bindString and read with
         * getString. Its type here has to agree with the column type and with both read paths.
         */
        public final static Property NotifyErrorSize = new Property(21, String.class, "notifyErrorSize", false, "NOTIFY_ERROR_SIZE");
        public final static Property OpenReason = new Property(22, String.class, "openReason", false, "OPEN_REASON");
        public final static Property OrderListInfoStr = new Property(23, String.class, "orderListInfoStr", false, "ORDER_LIST_INFO_STR");
        public final static Property OrganId = new Property(24, String.class, "organId", false, "ORGAN_ID");
        public final static Property OrganName = new Property(25, String.class, "organName", false, "ORGAN_NAME");
        public final static Property PayTime = new Property(26, Double.class, "payTime", false, "PAY_TIME");
        public final static Property Platform = new Property(27, Integer.class, "platform", false, "PLATFORM");
        public final static Property ReceiveMail = new Property(28, String.class, "receiveMail", false, "RECEIVE_MAIL");
        public final static Property RelationRecordId = new Property(29, String.class, "relationRecordId", false, "RELATION_RECORD_ID");
        public final static Property Remark = new Property(30, String.class, "remark", false, "REMARK");
        public final static Property RemarkInfoStr = new Property(31, String.class, "remarkInfoStr", false, "REMARK_INFO_STR");
        public final static Property ReopenStatus = new Property(32, Integer.class, "reopenStatus", false, "REOPEN_STATUS");
        public final static Property SendErrorCode = new Property(33, String.class, "sendErrorCode", false, "SEND_ERROR_CODE");
        public final static Property SendErrorMsg = new Property(34, String.class, "sendErrorMsg", false, "SEND_ERROR_MSG");
        public final static Property SendErrorSize = new Property(35, Integer.class, "sendErrorSize", false, "SEND_ERROR_SIZE");
        /**
         * The Integer properties such as Status map to INTEGER columns. bindLong widens them to
         * long on write, and getInt narrows them back on read.
         */
        public final static Property Status = new Property(36, Integer.class, "status", false, "STATUS");
        public final static Property StoreId = new Property(37, String.class, "storeId", false, "STORE_ID");
        public final static Property StoreName = new Property(38, String.class, "storeName", false, "STORE_NAME");
        public final static Property ThirdOrderId = new Property(39, String.class, "thirdOrderId", false, "THIRD_ORDER_ID");
        public final static Property UpdateTime = new Property(40, String.class, "updateTime", false, "UPDATE_TIME");
        /**
         * The last ordinal, 41, gives 42 columns in all. That is why bindValues ends at slot 42
         * and readEntity ends at offset + 41.
         */
        public final static Property UserId = new Property(41, String.class, "userId", false, "USER_ID");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO from configuration alone and leaves daoSession null.
     */
    public InvoiceHistoryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes to the superclass and is also kept here, so attachEntity can pass it on to
     * each entity.
     */
    public InvoiceHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed. With ifNotExists true the statement starts
        // "CREATE TABLE IF NOT EXISTS 'INVOICE_HISTORY' (". With false it starts "CREATE TABLE
        // 'INVOICE_HISTORY' (" and fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only RECORD_ID is NOT NULL; every other column accepts NULL, matching the null checks in
        // bindValues. Because the key is TEXT, SQLite's integer rowid is not the entity key. A
        // second insert with an existing recordId violates the primary key.
        db.execSQL("CREATE TABLE " + constraint + "'INVOICE_HISTORY' (" + //
                "'RECORD_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: recordId
                "'ALREADY_INVOICE_AMOUNT' REAL," + // 1: alreadyInvoiceAmount
                "'ALREADY_INVOICE_SIZE' INTEGER," + // 2: alreadyInvoiceSize
                "'AMOUNT' REAL," + // 3: amount
                "'APPLY_INVOICE_TIME' INTEGER," + // 4: applyInvoiceTime
                "'BEHAVIOR_ID' TEXT," + // 5: behaviorId
                "'BUSINESS_ID' TEXT," + // 6: businessId
                "'COMPANY_ADDRESS' TEXT," + // 7: companyAddress
                "'COMPANY_BANK' TEXT," + // 8: companyBank
                "'COMPANY_BANK_NO' TEXT," + // 9: companyBankNo
                "'COMPANY_EIN' TEXT," + // 10: companyEin
                "'COMPANY_NAME' TEXT," + // 11: companyName
                "'CREATE_TIME' TEXT," + // 12: createTime
                "'HEADER_TYPE' INTEGER," + // 13: headerType
                "'INVOICE_COMPLETED_TIME' REAL," + // 14: invoiceCompletedTime
                "'INVOICE_STATUS' INTEGER," + // 15: invoiceStatus
                "'INVOICE_TYPE' INTEGER," + // 16: invoiceType
                "'MCH_ID' TEXT," + // 17: mchId
                "'MCH_NAME' TEXT," + // 18: mchName
                "'NOTIFY_ERROR_CODE' TEXT," + // 19: notifyErrorCode
                "'NOTIFY_ERROR_MSG' TEXT," + // 20: notifyErrorMsg
                "'NOTIFY_ERROR_SIZE' TEXT," + // 21: notifyErrorSize
                "'OPEN_REASON' TEXT," + // 22: openReason
                "'ORDER_LIST_INFO_STR' TEXT," + // 23: orderListInfoStr
                "'ORGAN_ID' TEXT," + // 24: organId
                "'ORGAN_NAME' TEXT," + // 25: organName
                "'PAY_TIME' REAL," + // 26: payTime
                "'PLATFORM' INTEGER," + // 27: platform
                "'RECEIVE_MAIL' TEXT," + // 28: receiveMail
                "'RELATION_RECORD_ID' TEXT," + // 29: relationRecordId
                "'REMARK' TEXT," + // 30: remark
                "'REMARK_INFO_STR' TEXT," + // 31: remarkInfoStr
                "'REOPEN_STATUS' INTEGER," + // 32: reopenStatus
                "'SEND_ERROR_CODE' TEXT," + // 33: sendErrorCode
                "'SEND_ERROR_MSG' TEXT," + // 34: sendErrorMsg
                "'SEND_ERROR_SIZE' INTEGER," + // 35: sendErrorSize
                "'STATUS' INTEGER," + // 36: status
                "'STORE_ID' TEXT," + // 37: storeId
                "'STORE_NAME' TEXT," + // 38: storeName
                "'THIRD_ORDER_ID' TEXT," + // 39: thirdOrderId
                "'UPDATE_TIME' TEXT," + // 40: updateTime
                "'USER_ID' TEXT);"); // 41: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the statement becomes "DROP TABLE IF EXISTS 'INVOICE_HISTORY'", so a
        // missing table is not an error. With false, dropping a table that does not exist makes
        // execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVOICE_HISTORY'";
        // Removes the table and all of its rows. Callers recreate it with createTable when needed.
        db.execSQL(sql);
    }

    /**
     * Runs the base attach step first, then gives the entity this DAO's session. The entity
     * therefore holds whatever session, possibly null, this DAO was built with.
     */
    @Override
    public void attachEntity(InvoiceHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, InvoiceHistory entity) {
        // The base DAO may reuse one compiled statement for many entities. Null fields below are
        // skipped rather than bound, so without clearing first a slot would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // The key goes into slot 1. If recordId is null the slot stays NULL after clearBindings,
        // and an insert then fails the NOT NULL primary-key constraint.
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(1, recordId);
        }
 
        // Each Double is auto-unboxed for bindDouble. The null check must come first, because
        // unboxing a null Double would throw a NullPointerException.
        Double alreadyInvoiceAmount = entity.getAlreadyInvoiceAmount();
        if (alreadyInvoiceAmount != null) {
            stmt.bindDouble(2, alreadyInvoiceAmount);
        }
 
        // The Integer is unboxed and widened to long by bindLong. A null value leaves slot 3 as
        // NULL.
        Integer alreadyInvoiceSize = entity.getAlreadyInvoiceSize();
        if (alreadyInvoiceSize != null) {
            stmt.bindLong(3, alreadyInvoiceSize);
        }
 
        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(4, amount);
        }
 
        // The Long value goes straight to bindLong. This pairs with getLong in both read paths.
        Long applyInvoiceTime = entity.getApplyInvoiceTime();
        if (applyInvoiceTime != null) {
            stmt.bindLong(5, applyInvoiceTime);
        }
 
        String behaviorId = entity.getBehaviorId();
        if (behaviorId != null) {
            stmt.bindString(6, behaviorId);
        }
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(7, businessId);
        }
 
        String companyAddress = entity.getCompanyAddress();
        if (companyAddress != null) {
            stmt.bindString(8, companyAddress);
        }
 
        String companyBank = entity.getCompanyBank();
        if (companyBank != null) {
            stmt.bindString(9, companyBank);
        }
 
        String companyBankNo = entity.getCompanyBankNo();
        if (companyBankNo != null) {
            stmt.bindString(10, companyBankNo);
        }
 
        String companyEin = entity.getCompanyEin();
        if (companyEin != null) {
            stmt.bindString(11, companyEin);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(12, companyName);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
 
        Integer headerType = entity.getHeaderType();
        if (headerType != null) {
            stmt.bindLong(14, headerType);
        }
 
        // invoiceCompletedTime is bound as a REAL into slot 15, which equals its ordinal 14 plus
        // one.
        Double invoiceCompletedTime = entity.getInvoiceCompletedTime();
        if (invoiceCompletedTime != null) {
            stmt.bindDouble(15, invoiceCompletedTime);
        }
 
        Integer invoiceStatus = entity.getInvoiceStatus();
        if (invoiceStatus != null) {
            stmt.bindLong(16, invoiceStatus);
        }
 
        Integer invoiceType = entity.getInvoiceType();
        if (invoiceType != null) {
            stmt.bindLong(17, invoiceType);
        }
 
        String mchId = entity.getMchId();
        if (mchId != null) {
            stmt.bindString(18, mchId);
        }
 
        String mchName = entity.getMchName();
        if (mchName != null) {
            stmt.bindString(19, mchName);
        }
 
        String notifyErrorCode = entity.getNotifyErrorCode();
        if (notifyErrorCode != null) {
            stmt.bindString(20, notifyErrorCode);
        }
 
        String notifyErrorMsg = entity.getNotifyErrorMsg();
        if (notifyErrorMsg != null) {
            stmt.bindString(21, notifyErrorMsg);
        }
 
        // notifyErrorSize is a String here and so is bound as text. Changing its type means
        // updating this call, both readEntity paths and the column type together.
        String notifyErrorSize = entity.getNotifyErrorSize();
        if (notifyErrorSize != null) {
            stmt.bindString(22, notifyErrorSize);
        }
 
        String openReason = entity.getOpenReason();
        if (openReason != null) {
            stmt.bindString(23, openReason);
        }
 
        String orderListInfoStr = entity.getOrderListInfoStr();
        if (orderListInfoStr != null) {
            stmt.bindString(24, orderListInfoStr);
        }
 
        String organId = entity.getOrganId();
        if (organId != null) {
            stmt.bindString(25, organId);
        }
 
        String organName = entity.getOrganName();
        if (organName != null) {
            stmt.bindString(26, organName);
        }
 
        // payTime goes into slot 27, one past its ordinal of 26, as a REAL.
        Double payTime = entity.getPayTime();
        if (payTime != null) {
            stmt.bindDouble(27, payTime);
        }
 
        Integer platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindLong(28, platform);
        }
 
        String receiveMail = entity.getReceiveMail();
        if (receiveMail != null) {
            stmt.bindString(29, receiveMail);
        }
 
        String relationRecordId = entity.getRelationRecordId();
        if (relationRecordId != null) {
            stmt.bindString(30, relationRecordId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(31, remark);
        }
 
        String remarkInfoStr = entity.getRemarkInfoStr();
        if (remarkInfoStr != null) {
            stmt.bindString(32, remarkInfoStr);
        }
 
        Integer reopenStatus = entity.getReopenStatus();
        if (reopenStatus != null) {
            stmt.bindLong(33, reopenStatus);
        }
 
        String sendErrorCode = entity.getSendErrorCode();
        if (sendErrorCode != null) {
            stmt.bindString(34, sendErrorCode);
        }
 
        String sendErrorMsg = entity.getSendErrorMsg();
        if (sendErrorMsg != null) {
            stmt.bindString(35, sendErrorMsg);
        }
 
        // sendErrorSize is an Integer and is bound as an integer into slot 36.
        Integer sendErrorSize = entity.getSendErrorSize();
        if (sendErrorSize != null) {
            stmt.bindLong(36, sendErrorSize);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(37, status);
        }
 
        String storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindString(38, storeId);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(39, storeName);
        }
 
        String thirdOrderId = entity.getThirdOrderId();
        if (thirdOrderId != null) {
            stmt.bindString(40, thirdOrderId);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(41, updateTime);
        }
 
        // Slot 42 is the last one and matches the 42 columns of createTable. A new column needs a
        // new slot here in the same position.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(42, userId);
        }
    }

    /**
     * Null-safe: a null entity yields null. An entity whose recordId is still unset also yields
     * null.
     */
    @Override
    public String getKey(InvoiceHistory entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /**
     * Returning true marks InvoiceHistory objects as changeable after loading. The in-place
     * readEntity overload below overwrites fields on exactly such an existing object.
     */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The key is always the first of the entity's columns, so it is read at offset + 0. A NULL
     * there gives null rather than an empty string.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /**
     * offset is where this entity's columns begin in the cursor row, so the same code works when
     * they follow other columns. For example, with offset 5, recordId is read from column 5 and
     * userId from column 46.
     */
    @Override
    public InvoiceHistory readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order, which matches the ordinals.
        // Each column is checked with isNull first, so a NULL becomes a null field instead of 0 or
        // 0.0. For example, a NULL PAY_TIME at offset + 26 yields a null payTime.
        InvoiceHistory entity = new InvoiceHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // alreadyInvoiceAmount
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // alreadyInvoiceSize
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // amount
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // applyInvoiceTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // behaviorId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // businessId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // companyAddress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // companyBank
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // companyBankNo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // companyEin
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // companyName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createTime
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // headerType
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // invoiceCompletedTime
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // invoiceStatus
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // invoiceType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // mchId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // mchName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // notifyErrorCode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // notifyErrorMsg
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // notifyErrorSize
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // openReason
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // orderListInfoStr
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // organId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // organName
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // payTime
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // platform
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // receiveMail
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // relationRecordId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // remark
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // remarkInfoStr
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // reopenStatus
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // sendErrorCode
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // sendErrorMsg
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // sendErrorSize
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // status
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // storeId
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // storeName
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // thirdOrderId
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // updateTime
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41) // userId
        );
        // The new object is returned unattached; attaching it to the session is left to the
        // caller.
        return entity;
    }
     
    /**
     * Refreshes an existing object in place instead of creating one. Every field is overwritten,
     * including recordId, and any field whose column is NULL is set to null.
     */
    @Override
    public void readEntity(Cursor cursor, InvoiceHistory entity, int offset) {
        // Reading the key column here as well keeps the object's recordId equal to the row it was
        // refreshed from.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAlreadyInvoiceAmount(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setAlreadyInvoiceSize(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAmount(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        // Read with getLong so values beyond the int range survive, matching the Long type of
        // applyInvoiceTime.
        entity.setApplyInvoiceTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setBehaviorId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBusinessId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompanyAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCompanyBank(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompanyBankNo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCompanyEin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCompanyName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeaderType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setInvoiceCompletedTime(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setInvoiceStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setInvoiceType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMchId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMchName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setNotifyErrorCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNotifyErrorMsg(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNotifyErrorSize(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOpenReason(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOrderListInfoStr(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOrganId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setOrganName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // payTime is read back as a Double from REAL, mirroring bindDouble in bindValues.
        entity.setPayTime(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setPlatform(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setReceiveMail(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRelationRecordId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRemark(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRemarkInfoStr(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setReopenStatus(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setSendErrorCode(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSendErrorMsg(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setSendErrorSize(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setStatus(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setStoreId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setStoreName(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setThirdOrderId(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setUpdateTime(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        // The last column is offset + 41. Any new column must be read after it here and in the
        // constructor call above, in the same order.
        entity.setUserId(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
     }
    
    /**
     * The key is the text recordId supplied by the entity, so the SQLite rowId is ignored and the
     * existing recordId is returned unchanged. recordId therefore has to be set before inserting,
     * because nothing here assigns one.
     */
    @Override
    public String updateKeyAfterInsert(InvoiceHistory entity, long rowId) {
        return entity.getRecordId();
    }
 
}
