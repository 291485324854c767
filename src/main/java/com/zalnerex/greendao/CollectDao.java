/*
 * Maps Collect objects to rows of the SQLite table tblCollect and back, for use through greenDAO's
 * AbstractDao. Properties fixes the column order, and createTable builds the table in that same
 * order along with a unique index on course, question and student. The two bindValues methods
 * write an entity into a prepared statement, using parameter index ordinal + 1. The readEntity
 * methods rebuild entities from a cursor, reading column offset + ordinal. updateKeyAfterInsert,
 * getKey and hasKey manage the Long row id that links an object to its row.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.xh.common.db.entity.Collect;

/**
 * DAO for table "tblCollect".
*/
public class CollectDao extends AbstractDao<Collect, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, because those methods spell
     * the name out rather than use this constant.
     */
    public static final String TABLENAME = "tblCollect";

    /**
     * Properties of entity Collect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position in createTable and its cursor offset. It is
         * one less than its bind index, so CourseId at ordinal 1 binds at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property IVer = new Property(2, int.class, "iVer", false, "I_VER");
        public final static Property StudentId = new Property(3, int.class, "studentId", false, "STUDENT_ID");
        public final static Property StdName = new Property(4, String.class, "stdName", false, "STD_NAME");
        public final static Property QuestionId = new Property(5, String.class, "questionId", false, "QUESTION_ID");
        /**
         * Stored in an INTEGER column as 1 or 0; see bindValues and readEntity for the conversion.
         */
        public final static Property CorrectFlag = new Property(6, boolean.class, "correctFlag", false, "CORRECT_FLAG");
        public final static Property CollectTime = new Property(7, long.class, "collectTime", false, "COLLECT_TIME");
        public final static Property Answer = new Property(8, String.class, "answer", false, "ANSWER");
        public final static Property WorkType = new Property(9, int.class, "workType", false, "WORK_TYPE");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property Detail = new Property(11, String.class, "detail", false, "DETAIL");
        public final static Property Stroke = new Property(12, String.class, "stroke", false, "STROKE");
        public final static Property StrokePath = new Property(13, String.class, "strokePath", false, "STROKE_PATH");
        public final static Property StrokeUrl = new Property(14, String.class, "strokeUrl", false, "STROKE_URL");
    }


    /**
     * Builds the DAO from the table's configuration alone, with no session attached.
     */
    public CollectDao(DaoConfig config) {
        super(config);
    }
    
    public CollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index. With ifNotExists true, a
        // repeated call changes nothing. With false, the table statement fails if the table
        // already exists, and the index is never reached.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in Properties ordinal order, since binding and reading address them
        // only by position. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when
        // NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"tblCollect\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" TEXT NOT NULL ," + // 1: courseId
                "\"I_VER\" INTEGER NOT NULL ," + // 2: iVer
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 3: studentId
                "\"STD_NAME\" TEXT ," + // 4: stdName
                "\"QUESTION_ID\" TEXT NOT NULL ," + // 5: questionId
                "\"CORRECT_FLAG\" INTEGER NOT NULL ," + // 6: correctFlag
                "\"COLLECT_TIME\" INTEGER NOT NULL ," + // 7: collectTime
                "\"ANSWER\" TEXT ," + // 8: answer
                "\"WORK_TYPE\" INTEGER NOT NULL ," + // 9: workType
                "\"URL\" TEXT ," + // 10: url
                "\"DETAIL\" TEXT ," + // 11: detail
                "\"STROKE\" TEXT ," + // 12: stroke
                "\"STROKE_PATH\" TEXT ," + // 13: strokePath
                "\"STROKE_URL\" TEXT );"); // 14: strokeUrl
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tblCollect_COURSE_ID_QUESTION_ID_STUDENT_ID ON \"tblCollect\"" +
                " (\"COURSE_ID\" ASC,\"QUESTION_ID\" ASC,\"STUDENT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes the unique index that createTable added.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tblCollect\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Collect entity) {
        // Only non-null values are bound below. Clearing first resets every parameter to NULL, so
        // a null field cannot inherit a value bound for an earlier entity when the statement is
        // reused.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next AUTOINCREMENT row
        // id. A set id inserts or updates that exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check: Android's bindString rejects null with
        // IllegalArgumentException. So courseId and questionId must be set before insert or
        // update, which matches their NOT NULL columns.
        stmt.bindString(2, entity.getCourseId());
        stmt.bindLong(3, entity.getIVer());
        stmt.bindLong(4, entity.getStudentId());
        String stdName = entity.getStdName();
        if (stdName != null) {
            stmt.bindString(5, stdName);
        }
        stmt.bindString(6, entity.getQuestionId());
        // For example, correctFlag true is stored as 1 and false as 0.
        stmt.bindLong(7, entity.getCorrectFlag() ? 1L: 0L);
        stmt.bindLong(8, entity.getCollectTime());
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(9, answer);
        }
        stmt.bindLong(10, entity.getWorkType());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(12, detail);
        }
        String stroke = entity.getStroke();
        if (stroke != null) {
            stmt.bindString(13, stroke);
        }
        String strokePath = entity.getStrokePath();
        if (strokePath != null) {
            stmt.bindString(14, strokePath);
        }
        String strokeUrl = entity.getStrokeUrl();
        if (strokeUrl != null) {
            stmt.bindString(15, strokeUrl);
        }
    }

    /**
     * The same bindings for a raw Android SQLiteStatement. Keep it index-for-index identical to
     * the DatabaseStatement overload above, or rows will differ depending on which statement type
     * is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Collect entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getCourseId());
        stmt.bindLong(3, entity.getIVer());
        stmt.bindLong(4, entity.getStudentId());
        String stdName = entity.getStdName();
        if (stdName != null) {
            stmt.bindString(5, stdName);
        }
        stmt.bindString(6, entity.getQuestionId());
        stmt.bindLong(7, entity.getCorrectFlag() ? 1L: 0L);
        stmt.bindLong(8, entity.getCollectTime());
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(9, answer);
        }
        stmt.bindLong(10, entity.getWorkType());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(12, detail);
        }
        String stroke = entity.getStroke();
        if (stroke != null) {
            stmt.bindString(13, stroke);
        }
        String strokePath = entity.getStrokePath();
        if (strokePath != null) {
            stmt.bindString(14, strokePath);
        }
        String strokeUrl = entity.getStrokeUrl();
        if (strokeUrl != null) {
            stmt.bindString(15, strokeUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first of this entity's columns. offset lets the entity's columns
        // begin past column 0 in a wider cursor, so with offset 5 the id is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Collect readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which mirrors the column order. correctFlag
        // becomes true for any nonzero stored value, not just 1. A NULL _id gives a null id rather
        // than 0.
        Collect entity = new Collect( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // courseId
            cursor.getInt(offset + 2), // iVer
            cursor.getInt(offset + 3), // studentId
            cursor.getString(offset + 4), // stdName
            cursor.getString(offset + 5), // questionId
            cursor.getShort(offset + 6) != 0, // correctFlag
            cursor.getLong(offset + 7), // collectTime
            cursor.getString(offset + 8), // answer
            cursor.getInt(offset + 9), // workType
            cursor.getString(offset + 10), // url
            cursor.getString(offset + 11), // detail
            cursor.getString(offset + 12), // stroke
            cursor.getString(offset + 13), // strokePath
            cursor.getString(offset + 14) // strokeUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Collect entity, int offset) {
        // Overwrites every field of an existing instance from the row, so stale values do not
        // survive, for example when an entity is reloaded.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getString(offset + 1));
        entity.setIVer(cursor.getInt(offset + 2));
        entity.setStudentId(cursor.getInt(offset + 3));
        entity.setStdName(cursor.getString(offset + 4));
        entity.setQuestionId(cursor.getString(offset + 5));
        entity.setCorrectFlag(cursor.getShort(offset + 6) != 0);
        entity.setCollectTime(cursor.getLong(offset + 7));
        entity.setAnswer(cursor.getString(offset + 8));
        entity.setWorkType(cursor.getInt(offset + 9));
        entity.setUrl(cursor.getString(offset + 10));
        entity.setDetail(cursor.getString(offset + 11));
        entity.setStroke(cursor.getString(offset + 12));
        entity.setStrokePath(cursor.getString(offset + 13));
        entity.setStrokeUrl(cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Collect entity, long rowId) {
        // Copies the row id SQLite assigned into the entity; for example, rowId 42 sets id to 42.
        // The same value is returned as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Collect entity) {
        // Returns null both for a null entity and for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Collect entity) {
        // Unlike getKey, a null entity throws NullPointerException here. false means the entity
        // has no row id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets this DAO run UPDATE statements for entities that already have a key.
        return true;
    }
    
}
