/*
 * Maps CPVDCache entries to a key/value table for the base DAO. It creates the table, builds
 * insert and update SQL strings with escaped literals, and turns cursor rows into entities.
 * dealCursorPub is static so CPVDCacheData can read content-provider cursors the same way.
 */
package com.zalnerex.provider.core.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zalnerex.provider.core.dto.CPVDCache;

import java.util.Locale;

class CPVDCacheDao extends CPVDBaseDao<CPVDCache> {

    public CPVDCacheDao(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String getTableName() {
        return Properties.TABLE_NAME;
    }

    @Override
    public void createTable() {
        // IF NOT EXISTS makes repeat calls harmless. The key column has no unique constraint, so
        // one key per row holds only if callers, such as CPVDCacheData.saveCache, delete before
        // inserting.
        String sql = "CREATE TABLE IF NOT EXISTS " +
                Properties.TABLE_NAME +
                "(" +
                Properties.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Properties.KEY + " VARCHAR, " +
                Properties.VALUE + " VARCHAR" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void updateTable() {

    }

    @Override
    protected String insertSql(CPVDCache entity) {
        String colSql = format("%s, %s", Properties.KEY, Properties.VALUE);
        String valSql = format("%s, %s", quote(entity.getKey()), quote(entity.getValue()));

        return format("INSERT INTO %s(%s) VALUES(%s);", Properties.TABLE_NAME,
                colSql, valSql);
    }

    @Override
    protected String updateSql(CPVDCache entity) {
        // The WHERE clause matches on key, so every row with that key gets the new value, and no
        // row is added if none matches.
        String sql = "UPDATE %s SET %s=%s WHERE %s=%s;";
        sql = String.format(Locale.getDefault(), sql,
                Properties.TABLE_NAME,
                Properties.VALUE, quote(entity.getValue()),
                Properties.KEY, quote(entity.getKey()));
        return sql;
    }

    private static String quote(String value) {
        // String.valueOf turns null into the text "null" before escaping, so a null value is
        // stored as that string, not as SQL NULL. sqlEscapeString wraps the text in single quotes
        // and doubles any inner quote: it's becomes 'it''s'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public CPVDCache dealCursor(Cursor cursor) {
        return dealCursorPub(cursor);
    }

    public static CPVDCache dealCursorPub(Cursor cursor) {
        CPVDCache cache = new CPVDCache();
        cache.setId(getLong(cursor, Properties.ID));
        cache.setKey(getString(cursor, Properties.KEY));
        cache.setValue(getString(cursor, Properties.VALUE));
        return cache;
    }

    public static class Properties {

        public static final String TABLE_NAME = "cahce";
        public static final String ID = "_id";
        public static final String KEY = "_key";
        public static final String VALUE = "_value";
    }
}
