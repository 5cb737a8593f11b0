/*
 * Schema step for database version 3 that drops the CAR table, discarding its rows, and recreates
 * it from CarDao's current definition.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.alvebex.park.entity.CarDao;

public class CarTableMigration implements DatabaseUpgrade {
    @Override
    public Integer targetVersion() {
        return 3;
    }

    @Override
    public void upgrade(SQLiteDatabase db) {
        //车辆
        db.execSQL("DROP TABLE  IF EXISTS CAR");
        // The true flag makes greenDAO add IF NOT EXISTS to the CREATE statement.
        CarDao.createTable(db, true);
    }
}
