/*
 * Maps InvoiceHeader objects to rows of the INVOICE_HEADER table for greenDAO. Properties gives
 * each field its column and ordinal, createTable and dropTable manage the schema, bindValues
 * writes an entity into an insert or update statement, and readEntity fills one from a cursor. The
 * ordinals, the CREATE TABLE column order, the bind indices and the cursor offsets must all stay
 * aligned, so adding a column means changing all four. The string headerId is the key.
 */
package com.alvebex.park.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "INVOICE_HEADER". */
public class InvoiceHeaderDao extends AbstractDao<InvoiceHeader, String> {

    public static final String TABLENAME = "INVOICE_HEADER";

    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag mark HEADER_ID as the key; each ordinal is also the
         * column's position in the table and its offset in readEntity.
         */
        public final static Property HeaderId = new Property(0, String.class, "headerId", true, "HEADER_ID");
        public final static Property CompanyName = new Property(1, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property CompanyEin = new Property(2, String.class, "companyEin", false, "COMPANY_EIN");
        public final static Property CompanyAddress = new Property(3, String.class, "companyAddress", false, "COMPANY_ADDRESS");
        public final static Property CompanyBank = new Property(4, String.class, "companyBank", false, "COMPANY_BANK");
        public final static Property CompanyBankNo = new Property(5, String.class, "companyBankNo", false, "COMPANY_BANK_NO");
        public final static Property HeaderType = new Property(6, Integer.class, "headerType", false, "HEADER_TYPE");
        public final static Property IsDefault = new Property(7, Integer.class, "isDefault", false, "IS_DEFAULT");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
    }

    public InvoiceHeaderDao(DaoConfig config) {
        super(config);
    }

    public InvoiceHeaderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The primary key is a TEXT column, not an alias of the SQLite row id, so an entity
        // without a headerId fails the NOT NULL constraint on insert.
        db.execSQL("CREATE TABLE " + constraint + "'INVOICE_HEADER' (" + //
                "'HEADER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: headerId
                "'COMPANY_NAME' TEXT," + // 1: companyName
                "'COMPANY_EIN' TEXT," + // 2: companyEin
                "'COMPANY_ADDRESS' TEXT," + // 3: companyAddress
                "'COMPANY_BANK' TEXT," + // 4: companyBank
                "'COMPANY_BANK_NO' TEXT," + // 5: companyBankNo
                "'HEADER_TYPE' INTEGER," + // 6: headerType
                "'IS_DEFAULT' INTEGER," + // 7: isDefault
                "'REMARK' TEXT);"); // 8: remark
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVOICE_HEADER'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InvoiceHeader entity) {
        // The statement is reused, so its bindings are cleared first. A null field is then left
        // unbound and stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        String headerId = entity.getHeaderId();
        if (headerId != null) {
            // Bind indices are 1-based, one above the property ordinal: headerId is ordinal 0 at
            // index 1, and remark is ordinal 8 at index 9.
            stmt.bindString(1, headerId);
        }
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(2, companyName);
        }
        String companyEin = entity.getCompanyEin();
        if (companyEin != null) {
            stmt.bindString(3, companyEin);
        }
        String companyAddress = entity.getCompanyAddress();
        if (companyAddress != null) {
            stmt.bindString(4, companyAddress);
        }
        String companyBank = entity.getCompanyBank();
        if (companyBank != null) {
            stmt.bindString(5, companyBank);
        }
        String companyBankNo = entity.getCompanyBankNo();
        if (companyBankNo != null) {
            stmt.bindString(6, companyBankNo);
        }
        Integer headerType = entity.getHeaderType();
        if (headerType != null) {
            stmt.bindLong(7, headerType);
        }
        Integer isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(8, isDefault);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, read at the given offset; a NULL there
        // gives a null key.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public InvoiceHeader readEntity(Cursor cursor, int offset) {
        InvoiceHeader entity = new InvoiceHeader();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InvoiceHeader entity, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 0, HEADER_TYPE is
        // read from column 6 and REMARK from column 8.
        entity.setHeaderId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCompanyName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyEin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompanyBank(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompanyBankNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeaderType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsDefault(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected String updateKeyAfterInsert(InvoiceHeader entity, long rowId) {
        // The row id is ignored because the key is the headerId the entity already carried before
        // insert.
        return entity.getHeaderId();
    }

    @Override
    public String getKey(InvoiceHeader entity) {
        return entity != null ? entity.getHeaderId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
