/*
 * Stores WorkZdState entities, which hold a class id, a question id and a boolean, in a
 * three-column table keyed by the question id string rather than by a row id. Binding and reading
 * follow column order. The key sits in the second column, so readKey reads offset + 1. The boolean
 * is stored as an integer 1 or 0 and read back as true for any nonzero value.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.response.WorkZdState;

/**
 * DAO for table "xh_ztkt_workzdstate".
*/
public class WorkZdStateDao extends AbstractDao<WorkZdState, String> {

    public static final String TABLENAME = "xh_ztkt_workzdstate";

    /**
     * Properties of entity WorkZdState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ClassId = new Property(0, String.class, "classId", false, "CLASS_ID");
        /**
         * The key is the second column, at ordinal 1, and is the entity's own string rather than a
         * generated value.
         */
        public final static Property QuestionId = new Property(1, String.class, "questionId", true, "QUESTION_ID");
        public final static Property StateZD = new Property(2, boolean.class, "stateZD", false, "STATE_ZD");
    }


    public WorkZdStateDao(DaoConfig config) {
        super(config);
    }
    
    public WorkZdStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // QUESTION_ID is NOT NULL, so inserting an entity whose questionId is null and was left
        // unbound fails on that constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_workzdstate\" (" + //
                "\"CLASS_ID\" TEXT," + // 0: classId
                "\"QUESTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: questionId
                "\"STATE_ZD\" INTEGER NOT NULL );"); // 2: stateZD
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_workzdstate\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkZdState entity) {
        // Clearing first makes an unbound classId NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(1, classId);
        }
 
        // A second row with the same question id conflicts with the primary key.
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        // true is stored as 1 and false as 0.
        stmt.bindLong(3, entity.getStateZD() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkZdState entity) {
        stmt.clearBindings();
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(1, classId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        stmt.bindLong(3, entity.getStateZD() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 1 of this entity's columns, not column 0.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public WorkZdState readEntity(Cursor cursor, int offset) {
        WorkZdState entity = new WorkZdState( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // classId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.getShort(offset + 2) != 0 // stateZD
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkZdState entity, int offset) {
        entity.setClassId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStateZD(cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WorkZdState entity, long rowId) {
        // The rowId is ignored, because the key is the question id the entity already carries.
        return entity.getQuestionId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WorkZdState entity) {
        if(entity != null) {
            return entity.getQuestionId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WorkZdState entity) {
        // A null question id means the entity cannot yet be stored or found by key.
        return entity.getQuestionId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
