/*
 * Contract for a step that alters an open SQLite database and reports the Integer version it is
 * tied to.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseUpgrade {
    void upgrade(SQLiteDatabase db);

    Integer targetVersion();
}
