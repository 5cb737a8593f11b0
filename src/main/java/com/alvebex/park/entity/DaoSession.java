/*
 * Holds one working DAO per entity type for a single unit of work over the database. The
 * constructor takes the per-class configs built by DaoMaster and clones each one. It gives each
 * clone an identity scope of the requested type, builds the DAO on that clone with this session,
 * and registers the DAO under its entity class. The clones keep each session's entity cache apart
 * from every other session's, and clear empties those caches. Sessions come from
 * DaoMaster.newSession, which supplies a complete map.
 */
package com.alvebex.park.entity;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the master's configs. Their identity scopes are the caches that
     * clear() empties.
     */
    private final DaoConfig bannerDataDaoConfig;
    private final DaoConfig newsDaoConfig;
    private final DaoConfig msgDaoConfig;
    private final DaoConfig reservationDaoConfig;
    private final DaoConfig paymentDaoConfig;
    private final DaoConfig recordDaoConfig;
    private final DaoConfig carDaoConfig;
    private final DaoConfig shareSpaceDaoConfig;
    private final DaoConfig invoiceHeaderDaoConfig;
    private final DaoConfig invoiceHistoryDaoConfig;
    private final DaoConfig shareParkRecordDaoConfig;
    private final DaoConfig boughtShareDaoConfig;
    private final DaoConfig myShareDaoConfig;
    private final DaoConfig shareMarketDaoConfig;
    private final DaoConfig kVTableDaoConfig;

    /**
     * Each DAO is built once in the constructor and returned unchanged by its getter, so every
     * caller of a session shares the same instance.
     */
    private final BannerDataDao bannerDataDao;
    private final NewsDao newsDao;
    private final MsgDao msgDao;
    private final ReservationDao reservationDao;
    private final PaymentDao paymentDao;
    private final RecordDao recordDao;
    private final CarDao carDao;
    private final ShareSpaceDao shareSpaceDao;
    private final InvoiceHeaderDao invoiceHeaderDao;
    private final InvoiceHistoryDao invoiceHistoryDao;
    private final ShareParkRecordDao shareParkRecordDao;
    private final BoughtShareDao boughtShareDao;
    private final MyShareDao myShareDao;
    private final ShareMarketDao shareMarketDao;
    private final KVTableDao kVTableDao;

    /**
     * daoConfigMap must hold a config for all fifteen DAO classes, as DaoMaster's constructor
     * registers them. A missing entry makes get return null and the clone call throw
     * NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap){
        super(db);

        // Cloning before initIdentityScope keeps the scope on this session's copy. Initializing
        // the shared config directly would make every session built from the same map use one
        // cache.
        bannerDataDaoConfig = daoConfigMap.get(BannerDataDao.class).clone();
        bannerDataDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        msgDaoConfig = daoConfigMap.get(MsgDao.class).clone();
        msgDaoConfig.initIdentityScope(type);

        reservationDaoConfig = daoConfigMap.get(ReservationDao.class).clone();
        reservationDaoConfig.initIdentityScope(type);

        paymentDaoConfig = daoConfigMap.get(PaymentDao.class).clone();
        paymentDaoConfig.initIdentityScope(type);

        recordDaoConfig = daoConfigMap.get(RecordDao.class).clone();
        recordDaoConfig.initIdentityScope(type);

        carDaoConfig = daoConfigMap.get(CarDao.class).clone();
        carDaoConfig.initIdentityScope(type);

        shareSpaceDaoConfig = daoConfigMap.get(ShareSpaceDao.class).clone();
        shareSpaceDaoConfig.initIdentityScope(type);

        invoiceHeaderDaoConfig = daoConfigMap.get(InvoiceHeaderDao.class).clone();
        invoiceHeaderDaoConfig.initIdentityScope(type);

        invoiceHistoryDaoConfig = daoConfigMap.get(InvoiceHistoryDao.class).clone();
        invoiceHistoryDaoConfig.initIdentityScope(type);

        shareParkRecordDaoConfig = daoConfigMap.get(ShareParkRecordDao.class).clone();
        shareParkRecordDaoConfig.initIdentityScope(type);

        boughtShareDaoConfig = daoConfigMap.get(BoughtShareDao.class).clone();
        boughtShareDaoConfig.initIdentityScope(type);

        myShareDaoConfig = daoConfigMap.get(MyShareDao.class).clone();
        myShareDaoConfig.initIdentityScope(type);

        shareMarketDaoConfig = daoConfigMap.get(ShareMarketDao.class).clone();
        shareMarketDaoConfig.initIdentityScope(type);

        kVTableDaoConfig = daoConfigMap.get(KVTableDao.class).clone();
        kVTableDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready. Each receives this session, so
        // attachEntity can pass it on to loaded entities, as CarDao does.
        bannerDataDao = new BannerDataDao(bannerDataDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);
        msgDao = new MsgDao(msgDaoConfig, this);
        reservationDao = new ReservationDao(reservationDaoConfig, this);
        paymentDao = new PaymentDao(paymentDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);
        carDao = new CarDao(carDaoConfig, this);
        shareSpaceDao = new ShareSpaceDao(shareSpaceDaoConfig, this);
        invoiceHeaderDao = new InvoiceHeaderDao(invoiceHeaderDaoConfig, this);
        invoiceHistoryDao = new InvoiceHistoryDao(invoiceHistoryDaoConfig, this);
        shareParkRecordDao = new ShareParkRecordDao(shareParkRecordDaoConfig, this);
        boughtShareDao = new BoughtShareDao(boughtShareDaoConfig, this);
        myShareDao = new MyShareDao(myShareDaoConfig, this);
        shareMarketDao = new ShareMarketDao(shareMarketDaoConfig, this);
        kVTableDao = new KVTableDao(kVTableDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic operations on an entity
        // object find the right DAO from the object's class.
        registerDao(BannerData.class, bannerDataDao);
        registerDao(News.class, newsDao);
        registerDao(Msg.class, msgDao);
        registerDao(Reservation.class, reservationDao);
        registerDao(Payment.class, paymentDao);
        registerDao(Record.class, recordDao);
        registerDao(Car.class, carDao);
        registerDao(ShareSpace.class, shareSpaceDao);
        registerDao(InvoiceHeader.class, invoiceHeaderDao);
        registerDao(InvoiceHistory.class, invoiceHistoryDao);
        registerDao(ShareParkRecord.class, shareParkRecordDao);
        registerDao(BoughtShare.class, boughtShareDao);
        registerDao(MyShare.class, myShareDao);
        registerDao(ShareMarket.class, shareMarketDao);
        registerDao(KVTable.class, kVTableDao);
    }
    
    /**
     * Empties every identity scope, so entities loaded earlier are no longer returned from the
     * cache and the next query reads them from the database again; rows in the tables are
     * untouched.
     */
    public void clear() {
        bannerDataDaoConfig.getIdentityScope().clear();
        newsDaoConfig.getIdentityScope().clear();
        msgDaoConfig.getIdentityScope().clear();
        reservationDaoConfig.getIdentityScope().clear();
        paymentDaoConfig.getIdentityScope().clear();
        recordDaoConfig.getIdentityScope().clear();
        carDaoConfig.getIdentityScope().clear();
        shareSpaceDaoConfig.getIdentityScope().clear();
        invoiceHeaderDaoConfig.getIdentityScope().clear();
        invoiceHistoryDaoConfig.getIdentityScope().clear();
        shareParkRecordDaoConfig.getIdentityScope().clear();
        boughtShareDaoConfig.getIdentityScope().clear();
        myShareDaoConfig.getIdentityScope().clear();
        shareMarketDaoConfig.getIdentityScope().clear();
        kVTableDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO created in the constructor; like the other getters, it never creates a new
     * one.
     */
    public BannerDataDao getBannerDataDao() {
        return bannerDataDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public MsgDao getMsgDao() {
        return msgDao;
    }

    public ReservationDao getReservationDao() {
        return reservationDao;
    }

    public PaymentDao getPaymentDao() {
        return paymentDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    public CarDao getCarDao() {
        return carDao;
    }

    public ShareSpaceDao getShareSpaceDao() {
        return shareSpaceDao;
    }

    public InvoiceHeaderDao getInvoiceHeaderDao() {
        return invoiceHeaderDao;
    }

    public InvoiceHistoryDao getInvoiceHistoryDao() {
        return invoiceHistoryDao;
    }

    public ShareParkRecordDao getShareParkRecordDao() {
        return shareParkRecordDao;
    }

    public BoughtShareDao getBoughtShareDao() {
        return boughtShareDao;
    }

    public MyShareDao getMyShareDao() {
        return myShareDao;
    }

    public ShareMarketDao getShareMarketDao() {
        return shareMarketDao;
    }

    /**
     * A new entity type needs a config field, a DAO field, clone and scope setup, construction,
     * registration and a clear step above, plus a getter like this one.
     */
    public KVTableDao getKVTableDao() {
        return kVTableDao;
    }

}
