package unnamed;

import com.alvebex.core.CoreApp;
import com.alvebex.park.entity.DaoMaster;
import com.alvebex.park.entity.DaoSession;
import com.alvebex.park.entity.KVTable;

/** The app's database (opened through DatabaseOpenHelper) and its key-value table. */
public class AppDataManager {
    private static AppDataManager instance;
    private final CoreApp app = CoreApp.getInstance();
    private final DaoSession daoSession;

    private AppDataManager() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(app, "ctfopark.db", null, DaoMaster.SCHEMA_VERSION);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static synchronized AppDataManager getInstance() {
        // a new application (each Robolectric test has one) opens its own database
        if (instance == null || instance.app != CoreApp.getInstance()) {
            instance = new AppDataManager();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** The value stored under key, or null. */
    public String getV(String key) {
        KVTable kv = daoSession.getKVTableDao().load(key);
        return kv == null ? null : kv.getValue();
    }

    public void updateKV(String key, String value) {
        daoSession.getKVTableDao().insertOrReplace(new KVTable(key, value));
    }
}
