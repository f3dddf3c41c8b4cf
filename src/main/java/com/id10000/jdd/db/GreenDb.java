package com.id10000.jdd.db;

import android.database.Cursor;

import com.id10000.jdd.PhoneApplication;

/**
 * Raw queries on the app database that return plain column values instead of entities.
 */
public class GreenDb {

    /**
     * Runs the query and copies the first row into a DbModel keyed by column name (use "as" to
     * name an aggregate, e.g. "select sum(UNVIEW) as sum ..."). No row gives an empty DbModel, so
     * its getters read 0.
     */
    public static DbModel findDbModelBySQL(String sql) {
        DbModel dbModel = new DbModel();
        Cursor cursor = PhoneApplication.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    dbModel.set(cursor.getColumnName(i), getValue(cursor, i));
                }
            }
        } finally {
            cursor.close();
        }
        return dbModel;
    }

    private static Object getValue(Cursor cursor, int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            default:
                // NULL, e.g. max() over no rows; DbModel stores it as "".
                return null;
        }
    }
}
