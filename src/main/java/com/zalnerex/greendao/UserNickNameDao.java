/*
 * Stores UserNickName objects in the two-column table xh_ztkt_usernickname, keyed by a
 * caller-supplied string iUserId and holding one nullable nickname. Property ordinals equal column
 * positions, bind indexes minus one and cursor offsets. A new field therefore means editing
 * Properties, createTable, both bindValues methods and both readEntity methods together. Writes go
 * through bindValues and reads through readEntity, and SQLite never supplies the key.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.UserNickName;

/**
 * DAO for table "xh_ztkt_usernickname".
*/
public class UserNickNameDao extends AbstractDao<UserNickName, String> {

    public static final String TABLENAME = "xh_ztkt_usernickname";

    /**
     * Properties of entity UserNickName.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key. The column name I_USER_ID is the same as in UserDao, but
         * nothing in this class links the two tables.
         */
        public final static Property IUserId = new Property(0, String.class, "iUserId", true, "I_USER_ID");
        public final static Property SUserNickName = new Property(1, String.class, "sUserNickName", false, "S_USER_NICK_NAME");
    }


    public UserNickNameDao(DaoConfig config) {
        super(config);
    }
    
    public UserNickNameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // S_USER_NICK_NAME has no NOT NULL, so a missing nickname is stored as NULL and reads back
        // as null.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_usernickname\" (" + //
                "\"I_USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: iUserId
                "\"S_USER_NICK_NAME\" TEXT);"); // 1: sUserNickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_usernickname\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserNickName entity) {
        // Cleared first because the statement is reused; otherwise a null nickname would keep the
        // nickname bound for the previous entity.
        stmt.clearBindings();
 
        String iUserId = entity.getIUserId();
        if (iUserId != null) {
            // A null id leaves parameter 1 NULL, which the NOT NULL primary key column refuses.
            stmt.bindString(1, iUserId);
        }
 
        String sUserNickName = entity.getSUserNickName();
        if (sUserNickName != null) {
            stmt.bindString(2, sUserNickName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserNickName entity) {
        // Same steps as the DatabaseStatement overload, on the raw Android statement; keep the two
        // in step.
        stmt.clearBindings();
 
        String iUserId = entity.getIUserId();
        if (iUserId != null) {
            stmt.bindString(1, iUserId);
        }
 
        String sUserNickName = entity.getSUserNickName();
        if (sUserNickName != null) {
            stmt.bindString(2, sUserNickName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is at offset itself, ordinal 0; for example, with offset 2 it is read from
        // cursor column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserNickName readEntity(Cursor cursor, int offset) {
        // Both columns are TEXT, so each is checked with isNull and SQL NULL becomes Java null.
        UserNickName entity = new UserNickName( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // iUserId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // sUserNickName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserNickName entity, int offset) {
        // Overwrites both fields of an existing object from the same offsets the constructor path
        // uses.
        entity.setIUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSUserNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(UserNickName entity, long rowId) {
        // The key is the entity's own string, so the SQLite rowId is ignored and the entity is
        // left unchanged.
        return entity.getIUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserNickName entity) {
        // Tolerates a null entity and returns null.
        if(entity != null) {
            return entity.getIUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserNickName entity) {
        // Expects a non-null entity; a null one throws NullPointerException here.
        return entity.getIUserId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True, so AbstractDao may change UserNickName objects in place, as the setter-based
        // readEntity does.
        return true;
    }
    
}
