/*
 * Reads single string values from a SQLite database through plain Android queries. Three lookups
 * return the "val" column of the tblDesc row whose key matches a fixed string; getMediaPath
 * returns the ho_wdpath column of a tblProblems row. Each method returns a fallback when the
 * handle is null and locks on the handle while its cursor is open. It returns the first matching
 * row's value, closes the cursor before returning, and prints and swallows any exception. The
 * fallbacks differ: getDBVersion and getMediaPath give an empty string, and the other two give
 * null.
 */
package com.xh.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 解压文件 dao
 */
public class UnZipDao extends BaseDao {

    private static String TABLE_DESC = "tblDesc";
    private static String TABLE_PROBLEMS = "tblProblems";

    public UnZipDao(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
        this.sqLiteDatabase = sqLiteDatabase;
    }

    /**
     * Every query checks this handle for null and synchronizes on it, so these reads do not
     * overlap with other code that locks the same object.
     */
    private SQLiteDatabase sqLiteDatabase;

    public String getDBVersion() {
        String iver = "";
        if (sqLiteDatabase == null)
            return iver;
        try {
            synchronized (sqLiteDatabase) {
                Cursor info = sqLiteDatabase.query(TABLE_DESC, null,
                        "key = ?", new String[]{"sQBVersion"}, null, null, null, null);
                // The loop returns on its first row, so it works as an if. When several rows share
                // a key, only one value comes back, and no ordering is given to choose which.
                while (info.moveToNext()) {
                    String val = info.getString(info.getColumnIndex("val"));
                    // The cursor is closed here because the return skips the close after the loop.
                    info.close();
                    return val;
                }
                info.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iver;
    }

    public String getBookCatalogueFromDb() {
        String outLine = null;
        if (sqLiteDatabase == null)
            return outLine;
        try {
            synchronized (sqLiteDatabase) {
                Cursor info = sqLiteDatabase.query(TABLE_DESC, null,
                        "key = ?", new String[]{"outline"}, null, null, null, null);
                while (info.moveToNext()) {
                    String val = info.getString(info.getColumnIndex("val"));
                    info.close();
                    return val;
                }
                info.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outLine;
    }

    public String getMediaPath(int qid) {
        String url = "";
        if (sqLiteDatabase == null)
            return url;
        try {
            synchronized (sqLiteDatabase) {
                Cursor info = sqLiteDatabase.query(TABLE_PROBLEMS, null,
                        "ho_ad_id = ? and ho_parent_id = ?", new String[]{qid + "", "0"}, null, null, null, null);
                while (info.moveToNext()) {
                    String path = info.getString(info.getColumnIndex("ho_wdpath"));
                    info.close();
                    return path;
                }
                info.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获得数据库更新版本
     */
    public String getUpdateDBVersion() {
        // The fallback here is null rather than the empty string that getDBVersion uses, so
        // callers must handle both.
        String iver = null;
        if (sqLiteDatabase == null)
            return iver;
        try {
            synchronized (sqLiteDatabase) {
                Cursor info = sqLiteDatabase.query(TABLE_DESC, null,
                        "key = ?", new String[]{"sQBUpdateVersion"}, null, null, null, null);
                while (info.moveToNext()) {
                    String val = info.getString(info.getColumnIndex("val"));
                    info.close();
                    return val;
                }
                info.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iver;
    }
}
