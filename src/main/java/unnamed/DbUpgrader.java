/*
 * Runs SQLite migrations. Each migration is registered under the version it upgrades to, and an
 * upgrade first runs a general schema pass, then the registered migrations between the two
 * versions in ascending order.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class DbUpgrader {
    /**
     * Sorted by target version, so iteration follows version order. A second migration with the
     * same target would replace the first.
     */
    public static final NavigableMap<Integer, DatabaseUpgrade> migrations = new TreeMap<>();
    static {
        DatabaseUpgrade shareTableMigration = new ShareTableMigration();
        migrations.put(shareTableMigration.targetVersion(), shareTableMigration);
        DatabaseUpgrade carTableMigration = new CarTableMigration();
        migrations.put(carTableMigration.targetVersion(), carTableMigration);
    }

    public SQLiteDatabase database;

    public DbUpgrader(SQLiteDatabase database) {
        this.database = database;
    }

    public void upgrade(int currentVersion, int targetVersion) {
        SchemaUpgrader.upgradeSchame(database);
        // Selects keys in (currentVersion, targetVersion], so going from 3 to 5 runs 4 and then 5.
        // Equal versions run nothing, and a currentVersion above targetVersion makes subMap throw
        // IllegalArgumentException.
        for (Map.Entry<Integer, DatabaseUpgrade> entry: migrations.subMap(currentVersion, false, targetVersion, true).entrySet()) {
            DatabaseUpgrade migration = entry.getValue();
            migration.upgrade(database);
        }
    }
}
