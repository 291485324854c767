/*
 * Every call maps the URI's first path segment to the table of that name, so user and cache share
 * one code path and any other path throws; selection, arguments and sort order go to SQLite
 * unchanged, and rows persist in launcher_shared.db, whose schema is created once at version 1.
 */
package stubs.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * STAND-IN for the platform launcher's shared-data content provider (another program, not part of
 * this app). It answers content://<authority>/user (the signed-in user) and .../cache (key/value
 * entries) from its own SQLite database, with the columns the app's com.zalnerex.provider code
 * reads and writes. Whoever starts the app registers it for the authority
 * com.zalnerex.provider.constants.CPVDConstants.AUTHORITY, under Robolectric with
 * Robolectric.setupContentProvider(SharedDataProvider.class, CPVDConstants.AUTHORITY).
 */
public class SharedDataProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    private static String table(Uri uri) {
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if ("user".equals(path) || "cache".equals(path)) {
            return path;
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "launcher_shared.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER,"
                    + " user_name TEXT, user_type INTEGER, phone TEXT, school_id INTEGER,"
                    + " school_name TEXT, group_id INTEGER, session TEXT, host TEXT, ip1 TEXT,"
                    + " ip2 TEXT, ip3 TEXT, account_name TEXT, password TEXT)");
            db.execSQL("CREATE TABLE cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, _key TEXT,"
                    + " _value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
