/*
 * Schema step for database version 2 that empties the SHARE, SHARE_SPACE and RESERVATION tables
 * while keeping their structure.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class ShareTableMigration implements DatabaseUpgrade {
    @Override
    public Integer targetVersion() {
        return 2;
    }

    @Override
    public void upgrade(SQLiteDatabase db) {
        //移除所有分享个缓存类
        db.execSQL("DELETE FROM SHARE");
        db.execSQL("DELETE FROM SHARE_SPACE");
        db.execSQL("DELETE FROM RESERVATION");
    }
}
