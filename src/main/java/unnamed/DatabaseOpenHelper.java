/*
 * Opens the app's SQLite database: SQLiteOpenHelper calls onCreate to build the greenDAO tables
 * through DaoMaster for a new database, and onUpgrade when the stored version is lower, which
 * hands the version pair to DbUpgrader.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alvebex.park.entity.DaoMaster;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version 3");
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new DbUpgrader(db).upgrade(oldVersion, newVersion);
    }
}
