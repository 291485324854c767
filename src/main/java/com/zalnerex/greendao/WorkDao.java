/*
 * Maps Work objects to the table xh_ztkt_work with a Long key that SQLite assigns. There are
 * twenty columns, including two booleans stored as 0 or 1 integers. Property ordinals equal column
 * positions, bind indexes minus one, and cursor offsets. On insert, bindValues leaves a null id
 * unbound, SQLite picks an _id, and updateKeyAfterInsert copies it back into the entity. On read,
 * readEntity either builds a new Work through its constructor or refills one through setters. The
 * constructor call takes its arguments in a different order from the columns, so when columns
 * change, each readEntity method has to be checked on its own.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.Work;

/**
 * DAO for table "xh_ztkt_work".
*/
public class WorkDao extends AbstractDao<Work, Long> {

    /**
     * Repeated as a literal in createTable and dropTable; keep all three equal.
     */
    public static final String TABLENAME = "xh_ztkt_work";

    /**
     * Properties of entity Work.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A boxed Long so an unsaved Work can have a null id; it maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
        /**
         * Primitive int, NOT NULL in the table; the other int and long properties follow the same
         * pattern.
         */
        public final static Property StudentId = new Property(2, int.class, "studentId", false, "STUDENT_ID");
        public final static Property WorkType = new Property(3, int.class, "workType", false, "WORK_TYPE");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Ordinal 5 fixes the column position and bind index 6, even though the constructor call
         * in readEntity passes this value near the end of its arguments.
         */
        public final static Property AnswerUpdateAt = new Property(5, long.class, "answerUpdateAt", false, "ANSWER_UPDATE_AT");
        public final static Property Detail = new Property(6, String.class, "detail", false, "DETAIL");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property State = new Property(8, int.class, "state", false, "STATE");
        public final static Property Stroke = new Property(9, String.class, "stroke", false, "STROKE");
        public final static Property StrokePath = new Property(10, String.class, "strokePath", false, "STROKE_PATH");
        public final static Property StrokeUrl = new Property(11, String.class, "strokeUrl", false, "STROKE_URL");
        public final static Property CommitCount = new Property(12, int.class, "commitCount", false, "COMMIT_COUNT");
        public final static Property CommitResponseCount = new Property(13, int.class, "commitResponseCount", false, "COMMIT_RESPONSE_COUNT");
        public final static Property CheckInfoUpDateTime = new Property(14, long.class, "checkInfoUpDateTime", false, "CHECK_INFO_UP_DATE_TIME");
        public final static Property AnswerVersion = new Property(15, int.class, "answerVersion", false, "ANSWER_VERSION");
        public final static Property ScoreAll = new Property(16, int.class, "scoreAll", false, "SCORE_ALL");
        /**
         * A boolean stored in an INTEGER column as 1 or 0.
         */
        public final static Property CanAddScore = new Property(17, boolean.class, "canAddScore", false, "CAN_ADD_SCORE");
        public final static Property ReworkCount = new Property(18, int.class, "reworkCount", false, "REWORK_COUNT");
        /**
         * The last ordinal, so bind index 20; a new field would take ordinal 20 and bind index 21.
         */
        public final static Property RedoCommit = new Property(19, boolean.class, "redoCommit", false, "REDO_COMMIT");
    }


    public WorkDao(DaoConfig config) {
        super(config);
    }
    
    public WorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the call succeeds when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it is the SQLite rowid, and AUTOINCREMENT keeps deleted
        // ids from being reused. The two boolean fields are declared INTEGER because SQLite has no
        // separate boolean type.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_work\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: questionId
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 2: studentId
                "\"WORK_TYPE\" INTEGER NOT NULL ," + // 3: workType
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: updateTime
                "\"ANSWER_UPDATE_AT\" INTEGER NOT NULL ," + // 5: answerUpdateAt
                "\"DETAIL\" TEXT," + // 6: detail
                "\"URL\" TEXT," + // 7: url
                "\"STATE\" INTEGER NOT NULL ," + // 8: state
                "\"STROKE\" TEXT," + // 9: stroke
                "\"STROKE_PATH\" TEXT," + // 10: strokePath
                "\"STROKE_URL\" TEXT," + // 11: strokeUrl
                "\"COMMIT_COUNT\" INTEGER NOT NULL ," + // 12: commitCount
                "\"COMMIT_RESPONSE_COUNT\" INTEGER NOT NULL ," + // 13: commitResponseCount
                "\"CHECK_INFO_UP_DATE_TIME\" INTEGER NOT NULL ," + // 14: checkInfoUpDateTime
                "\"ANSWER_VERSION\" INTEGER NOT NULL ," + // 15: answerVersion
                "\"SCORE_ALL\" INTEGER NOT NULL ," + // 16: scoreAll
                "\"CAN_ADD_SCORE\" INTEGER NOT NULL ," + // 17: canAddScore
                "\"REWORK_COUNT\" INTEGER NOT NULL ," + // 18: reworkCount
                "\"REDO_COMMIT\" INTEGER NOT NULL );"); // 19: redoCommit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists stops the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_work\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Work entity) {
        // Cleared first because the statement is reused; a null string below must not keep the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so an insert lets SQLite assign _id; a non-null id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        // Primitive ints and longs are bound directly, and ints are widened to long; none can be
        // null.
        stmt.bindLong(3, entity.getStudentId());
        stmt.bindLong(4, entity.getWorkType());
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getAnswerUpdateAt());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(7, detail);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
        // state sits between the url and stroke strings, following column order, not grouped with
        // the other ints.
        stmt.bindLong(9, entity.getState());
 
        String stroke = entity.getStroke();
        if (stroke != null) {
            stmt.bindString(10, stroke);
        }
 
        String strokePath = entity.getStrokePath();
        if (strokePath != null) {
            stmt.bindString(11, strokePath);
        }
 
        String strokeUrl = entity.getStrokeUrl();
        if (strokeUrl != null) {
            stmt.bindString(12, strokeUrl);
        }
        stmt.bindLong(13, entity.getCommitCount());
        stmt.bindLong(14, entity.getCommitResponseCount());
        stmt.bindLong(15, entity.getCheckInfoUpDateTime());
        stmt.bindLong(16, entity.getAnswerVersion());
        stmt.bindLong(17, entity.getScoreAll());
        // true binds 1 and false binds 0, the values readEntity turns back into booleans.
        stmt.bindLong(18, entity.getCanAddScore() ? 1L: 0L);
        stmt.bindLong(19, entity.getReworkCount());
        // Index 20 is the last parameter, matching ordinal 19.
        stmt.bindLong(20, entity.getRedoCommit() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Work entity) {
        // Mirrors the DatabaseStatement overload, including the 1/0 boolean mapping; any change
        // must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        stmt.bindLong(3, entity.getStudentId());
        stmt.bindLong(4, entity.getWorkType());
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getAnswerUpdateAt());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(7, detail);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
        stmt.bindLong(9, entity.getState());
 
        String stroke = entity.getStroke();
        if (stroke != null) {
            stmt.bindString(10, stroke);
        }
 
        String strokePath = entity.getStrokePath();
        if (strokePath != null) {
            stmt.bindString(11, strokePath);
        }
 
        String strokeUrl = entity.getStrokeUrl();
        if (strokeUrl != null) {
            stmt.bindString(12, strokeUrl);
        }
        stmt.bindLong(13, entity.getCommitCount());
        stmt.bindLong(14, entity.getCommitResponseCount());
        stmt.bindLong(15, entity.getCheckInfoUpDateTime());
        stmt.bindLong(16, entity.getAnswerVersion());
        stmt.bindLong(17, entity.getScoreAll());
        stmt.bindLong(18, entity.getCanAddScore() ? 1L: 0L);
        stmt.bindLong(19, entity.getReworkCount());
        stmt.bindLong(20, entity.getRedoCommit() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id as a long at the first column of this table, offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Work readEntity(Cursor cursor, int offset) {
        // Offsets still follow the columns, but the arguments do not. Offset 5, commented as
        // answerUpdateAt, is passed between canAddScore and reworkCount, not after updateTime. A
        // new column needs both the right offset and the right argument slot. Booleans are read
        // with getShort and compared with 0, so any nonzero value becomes true.
        Work entity = new Work( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.getInt(offset + 2), // studentId
            cursor.getInt(offset + 3), // workType
            cursor.getLong(offset + 4), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // detail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.getInt(offset + 8), // state
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stroke
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // strokePath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // strokeUrl
            cursor.getInt(offset + 12), // commitCount
            cursor.getInt(offset + 13), // commitResponseCount
            cursor.getLong(offset + 14), // checkInfoUpDateTime
            cursor.getInt(offset + 15), // answerVersion
            cursor.getInt(offset + 16), // scoreAll
            cursor.getShort(offset + 17) != 0, // canAddScore
            cursor.getLong(offset + 5), // answerUpdateAt
            cursor.getInt(offset + 18), // reworkCount
            cursor.getShort(offset + 19) != 0 // redoCommit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Work entity, int offset) {
        // Unlike the constructor path, the setters here run in column order 0 to 19, so each
        // offset can be matched to its ordinal directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStudentId(cursor.getInt(offset + 2));
        entity.setWorkType(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
        // answerUpdateAt is restored from offset 5, the same column the constructor path reads out
        // of order.
        entity.setAnswerUpdateAt(cursor.getLong(offset + 5));
        entity.setDetail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setStroke(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStrokePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStrokeUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCommitCount(cursor.getInt(offset + 12));
        entity.setCommitResponseCount(cursor.getInt(offset + 13));
        entity.setCheckInfoUpDateTime(cursor.getLong(offset + 14));
        entity.setAnswerVersion(cursor.getInt(offset + 15));
        entity.setScoreAll(cursor.getInt(offset + 16));
        // Any nonzero stored value gives true, so 1 and also 2 read as true, while 0 gives false.
        entity.setCanAddScore(cursor.getShort(offset + 17) != 0);
        entity.setReworkCount(cursor.getInt(offset + 18));
        entity.setRedoCommit(cursor.getShort(offset + 19) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Work entity, long rowId) {
        // For an INTEGER PRIMARY KEY the insert's rowId is the new _id, so it is written into the
        // entity and returned. If the largest id so far is 7, the next insert normally returns 8,
        // and the entity's id becomes 8.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Work entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Work entity) {
        // False until insert or the caller sets an id; a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True, so AbstractDao may change Work objects in place, as updateKeyAfterInsert and the
        // setter-based readEntity do.
        return true;
    }
    
}
