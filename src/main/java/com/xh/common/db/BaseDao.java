/*
 * Wraps an opened SQLiteDatabase; the constructor keeps no state from it.
 */
package com.xh.common.db;

import android.database.sqlite.SQLiteDatabase;

public class BaseDao {
    public BaseDao(SQLiteDatabase db) {}
}
