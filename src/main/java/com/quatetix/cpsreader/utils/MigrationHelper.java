/*
 * The order of the four steps in migrate matters: the temporary copies must exist before the
 * listener drops the tables, and restore runs against the freshly created ones. Temporary tables
 * live on this connection only, which is why their presence is checked in sqlite_temp_master.
 */
package com.quatetix.cpsreader.utils;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * greenDAO 升级: keeps the rows of the given tables across a schema change. Their data is copied
 * to temporary tables, all tables are dropped and created again, and the columns that old and new
 * tables share are copied back.
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    /**
     * Supplied by the caller to drop and create the schema's tables; migrate calls drop with
     * ifExists true and then create with ifNotExists false.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        generateTempTables(db, daoClasses);
        listener.onDropAllTables(db, true);
        // ifNotExists is false because the tables were just dropped, so each plain CREATE starts
        // an empty table.
        listener.onCreateAllTables(db, false);
        restoreData(db, daoClasses);
    }

    @SafeVarargs
    private static void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            // A table that did not exist before the upgrade has nothing to keep, so it gets no
            // copy and restoreData skips it.
            if (!isTableExists(db, tableName)) {
                continue;
            }
            String tempTableName = tableName + TEMP_SUFFIX;
            // Clears a copy left by an earlier run on this connection, so the CREATE below cannot
            // fail on an existing name.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\";");
            db.execSQL("CREATE TEMPORARY TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\";");
        }
    }

    @SafeVarargs
    private static void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = tableName + TEMP_SUFFIX;
            if (!isTempTableExists(db, tempTableName)) {
                continue;
            }
            List<String> oldColumns = getColumns(db, tempTableName);
            List<String> columns = new ArrayList<>();
            for (String column : daoConfig.allColumns) {
                // Only columns present in both schemas are copied; new columns are left at their
                // column default and removed ones are not carried over. Example: old columns _id,
                // NAME and new _id, NAME, COVER give INSERT INTO "T" ("_id","NAME") SELECT
                // "_id","NAME" FROM "T_TEMP".
                if (oldColumns.contains(column)) {
                    columns.add("\"" + column + "\"");
                }
            }
            // With no shared column the insert is skipped, yet the copy is still dropped below, so
            // the old rows are not kept.
            if (!columns.isEmpty()) {
                String columnSql = join(columns);
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + columnSql + ") SELECT " + columnSql
                        + " FROM \"" + tempTableName + "\";");
            }
            db.execSQL("DROP TABLE \"" + tempTableName + "\"");
        }
    }

    private static boolean isTableExists(Database db, String tableName) {
        return count(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", tableName) > 0;
    }

    private static boolean isTempTableExists(Database db, String tableName) {
        return count(db, "SELECT COUNT(*) FROM sqlite_temp_master WHERE type = 'table' AND name = ?", tableName) > 0;
    }

    private static int count(Database db, String sql, String arg) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{arg});
            // An empty result counts as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still reports the column names.
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Joins with commas and no spaces; an empty list gives an empty string.
     */
    private static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }
}
