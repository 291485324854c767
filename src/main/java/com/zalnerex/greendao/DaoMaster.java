/*
 * Ties the greenDAO schema together. It names the DAO class of every table, creates or drops all
 * their tables in one call, and hands out DaoSession objects built on a single database. The
 * constructor registers each DAO class with AbstractDaoMaster, and newSession passes the resulting
 * config map to DaoSession, so the nineteen registrations here and the calls in createAllTables
 * and dropAllTables list the same classes. OpenHelper creates all tables when a database is new.
 * DevOpenHelper also handles a version change by dropping every table and recreating it, which
 * discards stored rows.
 */
package com.zalnerex.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 83): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to AbstractDaoMaster and to every OpenHelper; raising it makes
     * Android's open helper call onUpgrade on databases created with a lower number.
     */
    public static final int SCHEMA_VERSION = 83;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Called with ifNotExists false from OpenHelper.onCreate, which also runs during
        // DevOpenHelper upgrades, at a point where every table is absent.
        ClassPptDao.createTable(db, ifNotExists);
        HomeworkShowDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        RequestTimeDao.createTable(db, ifNotExists);
        QuestionLocalStrokeDao.createTable(db, ifNotExists);
        FailedCorrectDao.createTable(db, ifNotExists);
        StuGroupDao.createTable(db, ifNotExists);
        ClassRoomTimeDao.createTable(db, ifNotExists);
        UrlCacheDao.createTable(db, ifNotExists);
        WorkZdStateDao.createTable(db, ifNotExists);
        StuListDao.createTable(db, ifNotExists);
        QuestionDao.createTable(db, ifNotExists);
        ClassRoomDao.createTable(db, ifNotExists);
        WorkDao.createTable(db, ifNotExists);
        UserNickNameDao.createTable(db, ifNotExists);
        WorkPageDao.createTable(db, ifNotExists);
        CollectDao.createTable(db, ifNotExists);
        WorkBoardDao.createTable(db, ifNotExists);
        CourseStudentDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, tables missing from an older schema are skipped instead of raising
        // an error.
        ClassPptDao.dropTable(db, ifExists);
        HomeworkShowDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        RequestTimeDao.dropTable(db, ifExists);
        QuestionLocalStrokeDao.dropTable(db, ifExists);
        FailedCorrectDao.dropTable(db, ifExists);
        StuGroupDao.dropTable(db, ifExists);
        ClassRoomTimeDao.dropTable(db, ifExists);
        UrlCacheDao.dropTable(db, ifExists);
        WorkZdStateDao.dropTable(db, ifExists);
        StuListDao.dropTable(db, ifExists);
        QuestionDao.dropTable(db, ifExists);
        ClassRoomDao.dropTable(db, ifExists);
        WorkDao.dropTable(db, ifExists);
        UserNickNameDao.dropTable(db, ifExists);
        WorkPageDao.dropTable(db, ifExists);
        CollectDao.dropTable(db, ifExists);
        WorkBoardDao.dropTable(db, ifExists);
        CourseStudentDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the named database through DevOpenHelper, so any schema version
        // mismatch wipes its data before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface and delegates to the
        // other constructor.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registration builds the per-table DaoConfig stored in daoConfigMap, which
        // newSession later passes on.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ClassPptDao.class);
        registerDaoClass(HomeworkShowDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(RequestTimeDao.class);
        registerDaoClass(QuestionLocalStrokeDao.class);
        registerDaoClass(FailedCorrectDao.class);
        registerDaoClass(StuGroupDao.class);
        registerDaoClass(ClassRoomTimeDao.class);
        registerDaoClass(UrlCacheDao.class);
        registerDaoClass(WorkZdStateDao.class);
        registerDaoClass(StuListDao.class);
        registerDaoClass(QuestionDao.class);
        registerDaoClass(ClassRoomDao.class);
        registerDaoClass(WorkDao.class);
        registerDaoClass(UserNickNameDao.class);
        registerDaoClass(WorkPageDao.class);
        registerDaoClass(CollectDao.class);
        registerDaoClass(WorkBoardDao.class);
        registerDaoClass(CourseStudentDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session uses IdentityScopeType.Session, so within one session, loading the
        // same key returns the same object; the overload below lets the caller choose another
        // scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Fixes the stored version to SCHEMA_VERSION; onUpgrade is left to subclasses, as
            // DevOpenHelper shows.
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because the helper calls onCreate only for a newly created
            // database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops every table and then recreates them through onCreate, losing all stored rows;
            // the order matters, since creating first with ifNotExists false would fail on tables
            // that still exist.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
}
