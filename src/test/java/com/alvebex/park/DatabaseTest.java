/*
 * Checks how the app upgrades a database left by an older schema version. A custom application
 * class writes the file with hand-made tables, rows and a chosen SQLite version before
 * CoreApp.onCreate opens it. Each test then looks through the DaoSession at which tables were
 * emptied and which kept their rows. The key-value row is also checked through the search screen
 * after login.
 */
package com.alvebex.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.alvebex.core.CoreApp;
import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.activity.MainActivity;
import com.alvebex.park.entity.Car;
import com.alvebex.park.entity.DaoSession;
import com.alvebex.park.entity.KVTableDao;
import com.alvebex.park.entity.ReservationDao;
import com.alvebex.park.entity.ShareSpaceDao;

import org.junit.Test;
import org.robolectric.annotation.Config;

import unnamed.AppDataManager;

/** Issue 4: the app starts on a database of an older schema version and upgrades it as DbUpgrader says. */
public class DatabaseTest extends AppTest {

    /** The app with a database file of schema version 1 (CAR without REASON, the SHARE table) left by an older install. */
    public static class Version1 extends CoreApp {
        /**
         * Overridden by Version2 so that the same old tables are stamped with version 2.
         */
        int version() {
            return 1;
        }

        @Override
        public void onCreate() {
            // Written before super.onCreate, so the app opens an existing file whose old version
            // starts its upgrade.
            SQLiteDatabase db = openOrCreateDatabase("ctfopark.db", 0, null);
            db.execSQL("CREATE TABLE SHARE (ID TEXT PRIMARY KEY NOT NULL)");
            ShareSpaceDao.createTable(db, false);
            ReservationDao.createTable(db, false);
            // CAR has no REASON column; storing and reading a reason in the version-1 test shows
            // the upgrade added it.
            db.execSQL("CREATE TABLE CAR (CAR_ID TEXT PRIMARY KEY NOT NULL, PLATE_NUMBER TEXT)");
            KVTableDao.createTable(db, false);
            db.execSQL("INSERT INTO SHARE VALUES (?)", new Object[]{"S1"});
            db.execSQL("INSERT INTO SHARE_SPACE (ID) VALUES (?)", new Object[]{"SP1"});
            db.execSQL("INSERT INTO RESERVATION (ID) VALUES (?)", new Object[]{"R1"});
            db.execSQL("INSERT INTO CAR VALUES (?, ?)", new Object[]{"C1", "津A00001"});
            db.execSQL("INSERT INTO KVTABLE VALUES (?, ?)", new Object[]{"market_search_recently", "[\"天津站\"]"});
            // Sets SQLite's user_version, the number an Android open helper compares with its own
            // version to decide on an upgrade.
            db.setVersion(version());
            db.close();
            super.onCreate();
        }
    }

    public static class Version2 extends Version1 {
        @Override
        int version() {
            return 2;
        }
    }

    @Test
    @Config(application = Version1.class)
    public void version1EmptiesShareCachesAndCarsKeepsKeyValues() {
        DaoSession s = AppDataManager.getInstance().getDaoSession();
        // SHARE has no DAO, so its rows are counted with SQL.
        assertEquals(0, rows("SHARE"));
        assertEquals(0, s.getShareSpaceDao().count());
        assertEquals(0, s.getReservationDao().count());
        assertEquals(0, s.getCarDao().count());
        // The old file had no news table, yet counting it works after the upgrade.
        assertEquals(0, s.getNewsDao().count());
        Car car = new Car("C2");
        car.setReason("照片不清晰");
        s.getCarDao().insert(car);
        assertEquals("照片不清晰", s.getCarDao().load("C2").getReason());

        // P2's recent searches (key-value table) survive the upgrade; clearing them is stored
        MainActivity main = loginDemo();
        click(view(main, "rll"));
        ActionbarActivity search = next(ActionbarActivity.class);
        // The recent search written into the old KVTABLE is still shown.
        assertEquals("天津站\n", screen(view(search, "fl_recently")));
        click(view(search, "iv_clear"));
        search.finish();
        click(view(main, "rll"));
        assertEquals(View.GONE, view(next(ActionbarActivity.class), "cl_recently").getVisibility());
        // Clearing the recent searches stores an empty value under the key rather than removing
        // the row.
        assertEquals("", AppDataManager.getInstance().getV("market_search_recently"));
    }

    @Test
    @Config(application = Version2.class)
    public void version2EmptiesOnlyCars() {
        DaoSession s = AppDataManager.getInstance().getDaoSession();
        // Upgrading from version 2 leaves SHARE, SHARE_SPACE and RESERVATION rows in place and
        // removes only the car.
        assertEquals(1, rows("SHARE"));
        assertEquals("SP1", s.getShareSpaceDao().loadAll().get(0).getId());
        assertEquals("R1", s.getReservationDao().loadAll().get(0).getId());
        assertNull(s.getCarDao().load("C1"));
    }

    private static long rows(String table) {
        // COUNT(*) returns exactly one row, so moveToFirst and column 0 give the count.
        try (Cursor c = AppDataManager.getInstance().getDaoSession().getDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }
}
