package com.xh.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.DaoMaster;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's DaoMaster, with the open helpers DbCore uses: the app database, whose upgrades keep
 * the stored rows, and the question bank databases unzipped from downloads.
 */
public class MyDaoMaster extends DaoMaster {
    private static final String TAG = "MyDaoMaster";

    public MyDaoMaster(SQLiteDatabase db) {
        super(db);
    }

    public MyDaoMaster(Database db) {
        super(db);
    }

    /**
     * Opens the app database by name. A new schema version adds the tables and columns it lacks
     * and keeps every row; columns added to an existing table start as NULL, or 0 when the
     * property is a primitive.
     */
    public static class OpenSdcardDbHelper extends DaoMaster.OpenHelper {

        public OpenSdcardDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            XHLog.i(TAG, "upgrade schema " + oldVersion + " -> " + newVersion + ", keeping data");
            // The true argument makes creation IF NOT EXISTS, so existing tables keep their rows
            // and only missing tables are built.
            DaoMaster.createAllTables(db, true);
            // A fresh MyDaoMaster over the same database yields one DaoConfig per table, carrying
            // its table name and properties.
            for (DaoConfig config : new MyDaoMaster(db).daoConfigMap.values()) {
                Set<String> columns = new HashSet<>();
                Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null);
                try {
                    while (cursor.moveToNext()) {
                        // Names are upper-cased on both sides so the comparison ignores case, as
                        // SQLite does for column names.
                        columns.add(cursor.getString(cursor.getColumnIndex("name")).toUpperCase());
                    }
                } finally {
                    cursor.close();
                }
                for (Property property : config.properties) {
                    if (!columns.contains(property.columnName.toUpperCase())) {
                        // Each missing column is added with its own ALTER TABLE; existing columns
                        // are never changed, even when their type differs.
                        db.execSQL("ALTER TABLE \"" + config.tablename + "\" ADD COLUMN \""
                                + property.columnName + "\" " + columnType(property.type));
                    }
                }
            }
        }

        private static String columnType(Class<?> type) {
            // For example, String gives TEXT, double gives REAL NOT NULL DEFAULT 0, Long gives
            // INTEGER, and boolean gives INTEGER NOT NULL DEFAULT 0.
            if (type == String.class) return "TEXT";
            boolean real = type == float.class || type == double.class
                    || type == Float.class || type == Double.class;
            return (real ? "REAL" : "INTEGER") + (type.isPrimitive() ? " NOT NULL DEFAULT 0" : "");
        }
    }

    /**
     * Opens an unzipped database file, dbName in the folder dbPath, as it is; its tables come
     * with the file.
     */
    public static class UnZipDbHelper extends SQLiteOpenHelper {

        public UnZipDbHelper(Context context, String dbName, String dbPath,
                             SQLiteDatabase.CursorFactory factory) {
            // Passing a full path instead of a plain name makes SQLiteOpenHelper open that file
            // rather than one in the app's database folder.
            super(context, new File(dbPath, dbName).getPath(), factory, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
