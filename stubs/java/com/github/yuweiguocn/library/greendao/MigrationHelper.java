/*
 * Stands in for MigrationHelper of the GreenDaoUpgradeHelper library
 * (com.github.yuweiguocn:GreenDaoUpgradeHelper), which is not served. Only migrate(SQLiteDatabase,
 * ...) is here. It keeps the rows of the given tables across a schema change: each table is
 * copied to a temp table, all tables are dropped and recreated through the DAO classes, the
 * columns both versions share are copied back and the temp tables are dropped.
 */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {
    private static final String TAG = "MigrationHelper";

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(database, daoClass));
        }

        // A table that does not exist yet has nothing to keep; it is only created below.
        List<DaoConfig> kept = new ArrayList<>();
        for (DaoConfig config : configs) {
            if (tableExists(database, config.tablename)) {
                String temp = tempName(config.tablename);
                database.execSQL("CREATE TEMPORARY TABLE " + quote(temp) + " AS SELECT * FROM " + quote(config.tablename));
                kept.add(config);
            }
        }

        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            invoke(daoClass, "dropTable", database, true);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            invoke(daoClass, "createTable", database, false);
        }

        for (DaoConfig config : kept) {
            restore(database, config);
        }
    }

    /**
     * Copies back the columns the old and new table share. A new NOT NULL column (a primitive
     * field) gets 0, since a NULL there would fail the insert.
     */
    private static void restore(Database db, DaoConfig config) {
        String temp = tempName(config.tablename);
        List<String> oldColumns = columnsOf(db, temp);
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (Property property : config.properties) {
            String value;
            if (oldColumns.contains(property.columnName)) {
                value = quote(property.columnName);
            } else if (property.type.isPrimitive()) {
                value = "?";
                args.add(0);
            } else {
                continue;
            }
            if (into.length() > 0) {
                into.append(',');
                select.append(',');
            }
            into.append(quote(property.columnName));
            select.append(value);
        }
        if (into.length() > 0) {
            String sql = "INSERT INTO " + quote(config.tablename) + " (" + into + ") SELECT " + select
                    + " FROM " + quote(temp);
            db.execSQL(sql, args.toArray());
        }
        db.execSQL("DROP TABLE " + quote(temp));
        Log.d(TAG, "migrated " + config.tablename);
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + quote(table) + " LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    /** Calls the DAO's generated static dropTable/createTable(Database, boolean). */
    private static void invoke(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new RuntimeException(name + " failed for " + daoClass.getName(), e);
        }
    }

    private static String tempName(String table) {
        return table + "_TEMP";
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
