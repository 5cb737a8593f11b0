package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.alvebex.park.entity.DaoMaster;

/** Brings an older database up to the current table set: creates the tables it lacks. */
public class SchemaUpgrader {
    public static void upgradeSchame(SQLiteDatabase db) {
        DaoMaster.createAllTables(db, true);
    }
}
