/*
 * Stores HomeworkShow records, a nullable question id plus a show flag, in the SQLite table
 * xh_ztkt_homeworkshow through greenDAO's AbstractDao. The flag is written as 1 or 0 and read back
 * as nonzero-is-true. The row id comes back into the entity after insert, and getKey and hasKey
 * use it to decide whether an entity already has a row.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.HomeworkShow;

/**
 * DAO for table "xh_ztkt_homeworkshow".
*/
public class HomeworkShowDao extends AbstractDao<HomeworkShow, Long> {

    /**
     * Has to agree with the table name written inside createTable and dropTable.
     */
    public static final String TABLENAME = "xh_ztkt_homeworkshow";

    /**
     * Properties of entity HomeworkShow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are column positions and cursor offsets. Bind indexes are one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
        public final static Property IsShow = new Property(2, boolean.class, "isShow", false, "IS_SHOW");
    }


    public HomeworkShowDao(DaoConfig config) {
        super(config);
    }
    
    public HomeworkShowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only a table is created here, with no index, so duplicate questionId values are allowed.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_homeworkshow\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: questionId
                "\"IS_SHOW\" INTEGER NOT NULL );"); // 2: isShow
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_homeworkshow\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeworkShow entity) {
        // Clearing makes a skipped null questionId bind as NULL instead of a value left from an
        // earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        // isShow true becomes 1 and false becomes 0 in the NOT NULL column.
        stmt.bindLong(3, entity.getIsShow() ? 1L: 0L);
    }

    /**
     * Mirror of the DatabaseStatement overload. Both must bind the same parameters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeworkShow entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        stmt.bindLong(3, entity.getIsShow() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeworkShow readEntity(Cursor cursor, int offset) {
        // isShow is true for any nonzero stored value, so a row holding 2 still reads as true.
        HomeworkShow entity = new HomeworkShow( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.getShort(offset + 2) != 0 // isShow
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeworkShow entity, int offset) {
        // Overwrites all three fields of an existing object from the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShow(cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HomeworkShow entity, long rowId) {
        // For example, rowId 15 becomes id 15, so the entity now counts as persisted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomeworkShow entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(HomeworkShow entity) {
        // Throws NullPointerException for a null entity, unlike getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
