/*
 * Describes schema version 3 and the fifteen DAO classes that make it up, and creates or drops all
 * their tables in one place. The constructor registers each DAO class with the base master, which
 * keeps a config per class in daoConfigMap. newSession passes that map to DaoSession, which builds
 * the working DAOs. OpenHelper creates all tables when the database is first opened, and
 * DevOpenHelper handles any version change by dropping every table and recreating it, so stored
 * data does not survive an upgrade.
 */
package com.alvebex.park.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.HashSet;
import java.util.Set;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to AbstractDaoMaster and, through OpenHelper, to SQLiteOpenHelper. Raising it on
     * a device that holds an older database triggers DevOpenHelper.onUpgrade.
     */
    public static final int SCHEMA_VERSION = 3;
    /**
     * Holds the same fifteen DAO classes the constructor registers. A new DAO has to be added
     * here, in the constructor, and in dropAllTables and createAllTables.
     */
    public static final Set<Class<? extends AbstractDao<?, ?>>> DAOS  = new HashSet<Class<? extends AbstractDao<?,?>>>();

    static {
        DAOS.add(BannerDataDao.class);
        DAOS.add(NewsDao.class);
        DAOS.add(MsgDao.class);
        DAOS.add(ReservationDao.class);
        DAOS.add(PaymentDao.class);
        DAOS.add(RecordDao.class);
        DAOS.add(CarDao.class);
        DAOS.add(ShareSpaceDao.class);
        DAOS.add(InvoiceHeaderDao.class);
        DAOS.add(InvoiceHistoryDao.class);
        DAOS.add(ShareParkRecordDao.class);
        DAOS.add(BoughtShareDao.class);
        DAOS.add(MyShareDao.class);
        DAOS.add(ShareMarketDao.class);
        DAOS.add(KVTableDao.class);
    }

    /**
     * db must already be open. Each registerDaoClass call adds an entry to daoConfigMap, which
     * newSession and DaoSession then look up by class.
     */
    public DaoMaster(SQLiteDatabase db){
        super(db, SCHEMA_VERSION);
        registerDaoClass(BannerDataDao.class);
        registerDaoClass(NewsDao.class);
        registerDaoClass(MsgDao.class);
        registerDaoClass(ReservationDao.class);
        registerDaoClass(PaymentDao.class);
        registerDaoClass(RecordDao.class);
        registerDaoClass(CarDao.class);
        registerDaoClass(ShareSpaceDao.class);
        registerDaoClass(InvoiceHeaderDao.class);
        registerDaoClass(InvoiceHistoryDao.class);
        registerDaoClass(ShareParkRecordDao.class);
        registerDaoClass(BoughtShareDao.class);
        registerDaoClass(MyShareDao.class);
        registerDaoClass(ShareMarketDao.class);
        registerDaoClass(KVTableDao.class);
    }

    /**
     * Deletes all tables recorded in the schema so they can be created again.
     * Warning: All data will be lost!
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists){
        BannerDataDao.dropTable(db, ifExists);
        NewsDao.dropTable(db, ifExists);
        MsgDao.dropTable(db, ifExists);
        ReservationDao.dropTable(db, ifExists);
        PaymentDao.dropTable(db, ifExists);
        RecordDao.dropTable(db, ifExists);
        CarDao.dropTable(db, ifExists);
        ShareSpaceDao.dropTable(db, ifExists);
        InvoiceHeaderDao.dropTable(db, ifExists);
        InvoiceHistoryDao.dropTable(db, ifExists);
        ShareParkRecordDao.dropTable(db, ifExists);
        BoughtShareDao.dropTable(db, ifExists);
        MyShareDao.dropTable(db, ifExists);
        ShareMarketDao.dropTable(db, ifExists);
        KVTableDao.dropTable(db, ifExists);
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        BannerDataDao.createTable(db, ifNotExists);
        NewsDao.createTable(db, ifNotExists);
        MsgDao.createTable(db, ifNotExists);
        ReservationDao.createTable(db, ifNotExists);
        PaymentDao.createTable(db, ifNotExists);
        RecordDao.createTable(db, ifNotExists);
        CarDao.createTable(db, ifNotExists);
        ShareSpaceDao.createTable(db, ifNotExists);
        InvoiceHeaderDao.createTable(db, ifNotExists);
        InvoiceHistoryDao.createTable(db, ifNotExists);
        ShareParkRecordDao.createTable(db, ifNotExists);
        BoughtShareDao.createTable(db, ifNotExists);
        MyShareDao.createTable(db, ifNotExists);
        ShareMarketDao.createTable(db, ifNotExists);
        KVTableDao.createTable(db, ifNotExists);
    }

    /**
     * Uses a session-wide identity scope, so loading the same key twice within one session yields
     * the same object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope. All sessions share this master's db and
     * daoConfigMap, and each session clones the configs it uses.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class DevOpenHelper extends OpenHelper{

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory){
            super(context, name, factory);
        }

        /**
         * Every schema change takes this path whatever oldVersion is. Passing ifExists true keeps
         * the drop from failing on a table that was never created, then onCreate rebuilds the
         * current schema with empty tables.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper{
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory){
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * SQLiteOpenHelper calls this only when the database has no version yet, so plain CREATE
         * TABLE is used; it would throw if a table already existed.
         */
        @Override
        public void onCreate(SQLiteDatabase db){
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }

    }
}
