/*
 * Maps QuestionLocalStroke objects to rows of one SQLite table, using greenDAO's AbstractDao. The
 * table has an auto-assigned _id key and three text columns that may be NULL. The static
 * createTable and dropTable manage the schema. bindValues writes an entity's fields into insert
 * and update statements, and the two readEntity forms rebuild or refresh an entity from a cursor
 * row. The Properties ordinals, the CREATE statement, the bind indices (ordinal plus one) and the
 * cursor positions (offset plus ordinal) share one column order, so a column must be moved in all
 * four places together.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.QuestionLocalStroke;

/**
 * DAO for table "xh_ztkt_questionlocalstroke".
*/
public class QuestionLocalStrokeDao extends AbstractDao<QuestionLocalStroke, Long> {

    public static final String TABLENAME = "xh_ztkt_questionlocalstroke";

    /**
     * Properties of entity QuestionLocalStroke.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property lists its ordinal, Java type, field name, whether it is the primary key,
         * and column name. Only Id is the key, and its column is "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassId = new Property(1, String.class, "classId", false, "CLASS_ID");
        public final static Property QuestDetail = new Property(2, String.class, "questDetail", false, "QUEST_DETAIL");
        public final static Property QuestionId = new Property(3, String.class, "questionId", false, "QUESTION_ID");
    }


    public QuestionLocalStrokeDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionLocalStrokeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it against an
        // existing table does nothing instead of failing. Every column except _id is plain TEXT
        // and accepts NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_questionlocalstroke\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CLASS_ID\" TEXT," + // 1: classId
                "\"QUEST_DETAIL\" TEXT," + // 2: questDetail
                "\"QUESTION_ID\" TEXT);"); // 3: questionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_questionlocalstroke\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionLocalStroke entity) {
        // The base class reuses its prepared statements, so old bindings are cleared first. A
        // field left null then stays unbound, which SQLite treats as NULL rather than as the
        // previous entity's value. For a null id, that NULL lets the AUTOINCREMENT key pick a
        // fresh row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(2, classId);
        }
 
        String questDetail = entity.getQuestDetail();
        if (questDetail != null) {
            stmt.bindString(3, questDetail);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(4, questionId);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on Android's own statement
     * type. Both overloads must keep identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionLocalStroke entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(2, classId);
        }
 
        String questDetail = entity.getQuestDetail();
        if (questDetail != null) {
            stmt.bindString(3, questDetail);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(4, questionId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's fields start, which is 0 for a plain
        // query. A NULL _id comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuestionLocalStroke readEntity(Cursor cursor, int offset) {
        // Builds a new entity. Each column is checked with isNull first, so a NULL text column
        // stays null instead of being read as a string.
        QuestionLocalStroke entity = new QuestionLocalStroke( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // questDetail
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // questionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionLocalStroke entity, int offset) {
        // Overwrites every field of an existing instance from the row, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestDetail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuestionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(QuestionLocalStroke entity, long rowId) {
        // After an insert, the returned row id is written into the entity, so a later update or
        // delete on the same object finds its row. Because _id is an INTEGER PRIMARY KEY, the row
        // id is the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QuestionLocalStroke entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(QuestionLocalStroke entity) {
        // Unlike getKey, this needs a non-null entity. It returns true once the entity has been
        // stored or given an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because this entity is changed in place through setId and the other setters
        // used above.
        return true;
    }
    
}
