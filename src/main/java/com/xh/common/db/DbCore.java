/*
 * Holds process-wide database setup as static state. init records the application context and the
 * database file name. The getters then open the database lazily through MyDaoMaster helpers on
 * first use. getDaoSession builds on getDaoMaster, so a single DaoMaster and a single DaoSession
 * are shared. init must run before any getter, because the getters read mContext and DB_NAME.
 */
package com.xh.common.db;

import android.content.Context;

import com.zalnerex.greendao.DaoSession;

/**
 * dao初始化
 */

public class DbCore {
    public static final String LOCAL_DB = "LocalDb";
    public static final String TEMP_DB = "tempDb";
    private static Context mContext;
    private static String DB_NAME;
    private static final String DEFAULT_DB_NAME = "xh_zhitongketang.db";
    private static DaoSession daoSession;
    private static MyDaoMaster daoMaster;
    private static MyDaoMaster.OpenSdcardDbHelper helper;

    public static void init(Context context) {
        init(context, DEFAULT_DB_NAME);
    }

    public static void init(Context context, String dbName) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // The application context is kept rather than the caller's, so the static reference does
        // not hold on to a short-lived component.
        mContext = context.getApplicationContext();
        DB_NAME = dbName;
    }

    /**
     * 取得DaoMaster
     *
     * @return
     */
    public static MyDaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // This local helper is separate from the static helper field, which only getBaseDao
            // fills.
            MyDaoMaster.OpenSdcardDbHelper helper =
                    new MyDaoMaster.OpenSdcardDbHelper(mContext, DB_NAME, null);
            daoMaster = new MyDaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static BaseDao getBaseDao(String type, String dbName, String dbPath) {
        BaseDao baseDao = null;
        // A type other than TEMP_DB or LOCAL_DB leaves baseDao null.
        if (TEMP_DB.equals(type)) {
            MyDaoMaster.UnZipDbHelper unZipDbHelper =
                    new MyDaoMaster.UnZipDbHelper(mContext, dbName, dbPath, null);
            baseDao = new BaseDao(unZipDbHelper.getWritableDatabase());
        } else if (LOCAL_DB.equals(type)) {
            // For LOCAL_DB, dbName and dbPath are not used; the file named at init is opened, and
            // the helper is reused on later calls.
            if (helper == null) helper = new MyDaoMaster.OpenSdcardDbHelper(mContext, DB_NAME, null);
            baseDao = new BaseDao(helper.getWritableDatabase());
        }
        return baseDao;
    }

    /**
     * 取得DaoSession
     *
     * @return
     */
    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
