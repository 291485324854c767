/*
 * Subclasses supply the table name, its DDL, the SQL for one entity and the mapping of a cursor
 * row. The base holds the open database and helpers that find a cursor's columns by name.
 */
package com.zalnerex.provider.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

/**
 * Base of the provider's table DAOs: the table's name, its creation and upgrade, the SQL that
 * writes one entity and the reading of one cursor row.
 */
abstract class CPVDBaseDao<T> {

    protected final SQLiteDatabase db;

    public CPVDBaseDao(SQLiteDatabase db) {
        this.db = db;
    }

    protected abstract String getTableName();

    public abstract void createTable();

    public abstract void updateTable();

    protected abstract String insertSql(T entity);

    protected abstract String updateSql(T entity);

    public abstract T dealCursor(Cursor cursor);

    protected static String format(String format, Object... args) {
        // Formats with the device's default locale.
        return String.format(Locale.getDefault(), format, args);
    }

    protected static String getString(Cursor cursor, String column) {
        // The column must be in the cursor's projection, because getColumnIndex returns -1 for an
        // unknown name.
        return cursor.getString(cursor.getColumnIndex(column));
    }

    protected static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndex(column));
    }

    protected static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }
}
