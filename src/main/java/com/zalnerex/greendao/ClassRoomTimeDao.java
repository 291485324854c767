/*
 * Maps ClassRoomTime objects to a two-column SQLite table whose key is an auto-incremented integer
 * _id. bindValues writes the id and the update time at indexes 1 and 2, and readEntity reads them
 * back from offset + 0 and offset + 1. After an insert, updateKeyAfterInsert copies SQLite's row
 * id into the entity. Both columns are NOT NULL integers, so no null checks appear.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.ClassRoomTime;

/**
 * DAO for table "xh_kt_update_time".
*/
public class ClassRoomTimeDao extends AbstractDao<ClassRoomTime, Long> {

    public static final String TABLENAME = "xh_kt_update_time";

    /**
     * Properties of entity ClassRoomTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * Ordinal 1 places UPDATE_TIME at bind index 2 and at cursor offset + 1.
         */
        public final static Property UpdateTime = new Property(1, int.class, "updateTime", false, "UPDATE_TIME");
    }


    public ClassRoomTimeDao(DaoConfig config) {
        super(config);
    }
    
    public ClassRoomTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_kt_update_time\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 1: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_kt_update_time\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassRoomTime entity) {
        stmt.clearBindings();
        // The id is a primitive and is always bound, so whatever value the entity holds is written
        // into _id.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassRoomTime entity) {
        stmt.clearBindings();
        // Matches the DatabaseStatement overload; the two must stay identical.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is NOT NULL, so the key is read without an isNull check and boxed to Long.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClassRoomTime readEntity(Cursor cursor, int offset) {
        ClassRoomTime entity = new ClassRoomTime( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClassRoomTime entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setUpdateTime(cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ClassRoomTime entity, long rowId) {
        // Copies the SQLite row id into the entity and returns it as the key; for example, an
        // insert that returns row id 7 leaves getId() equal to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClassRoomTime entity) {
        // A null entity gives null; otherwise the primitive id is boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ClassRoomTime entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
