/*
 * Maps WorkBoard objects to the table tblWorkBoard, keyed by a Long id that SQLite assigns on
 * insert. Ordinals in Properties equal column positions in createTable, bind indexes minus one in
 * bindValues, and cursor offsets in readEntity. An entity with a null id is inserted without
 * binding column 1, so SQLite picks the next _id. updateKeyAfterInsert then writes that value back
 * into the entity, so getKey and hasKey see it afterwards. Six primitive fields map to NOT NULL
 * INTEGER columns; the id and the TEXT fields may be null.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.xh.common.db.entity.WorkBoard;

/**
 * DAO for table "tblWorkBoard".
*/
public class WorkBoardDao extends AbstractDao<WorkBoard, Long> {

    /**
     * Repeated as a literal in createTable and dropTable; all three must stay equal.
     */
    public static final String TABLENAME = "tblWorkBoard";

    /**
     * Properties of entity WorkBoard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A boxed Long so an unsaved entity can have a null id; it maps to the column _id rather
         * than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
        /**
         * Primitive int, so never null, stored in a NOT NULL INTEGER column; the same holds for
         * ordinals 4 to 6.
         */
        public final static Property StudentId = new Property(3, int.class, "studentId", false, "STUDENT_ID");
        public final static Property IVer = new Property(4, int.class, "iVer", false, "I_VER");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property WorkType = new Property(6, int.class, "workType", false, "WORK_TYPE");
        /**
         * Primitive long, so never null, stored in a NOT NULL INTEGER column; the same holds for
         * ordinal 8.
         */
        public final static Property PublishTime = new Property(7, long.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property LastUpdateTime = new Property(8, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property Url = new Property(9, String.class, "url", false, "URL");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property Detail = new Property(11, String.class, "detail", false, "DETAIL");
        public final static Property Stroke = new Property(12, String.class, "stroke", false, "STROKE");
        public final static Property StrokePath = new Property(13, String.class, "strokePath", false, "STROKE_PATH");
        /**
         * The last ordinal, so a new field would take ordinal 15 and bind index 16.
         */
        public final static Property StrokeUrl = new Property(14, String.class, "strokeUrl", false, "STROKE_URL");
    }


    public WorkBoardDao(DaoConfig config) {
        super(config);
    }
    
    public WorkBoardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the call succeeds on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid. AUTOINCREMENT
        // keeps an id from being handed out again after its row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"tblWorkBoard\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"QUESTION_ID\" TEXT," + // 2: questionId
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 3: studentId
                "\"I_VER\" INTEGER NOT NULL ," + // 4: iVer
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"WORK_TYPE\" INTEGER NOT NULL ," + // 6: workType
                "\"PUBLISH_TIME\" INTEGER NOT NULL ," + // 7: publishTime
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL ," + // 8: lastUpdateTime
                "\"URL\" TEXT," + // 9: url
                "\"CONTENT\" TEXT," + // 10: content
                "\"DETAIL\" TEXT," + // 11: detail
                "\"STROKE\" TEXT," + // 12: stroke
                "\"STROKE_PATH\" TEXT," + // 13: strokePath
                "\"STROKE_URL\" TEXT);"); // 14: strokeUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists stops the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tblWorkBoard\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkBoard entity) {
        // Cleared first because the statement is reused; a null field must not keep the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so an insert lets SQLite assign a new _id; a non-null
        // id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }
        // The int fields at indexes 4 to 7 are bound directly and widened to long; none can be
        // null.
        stmt.bindLong(4, entity.getStudentId());
        stmt.bindLong(5, entity.getIVer());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getWorkType());
        // The long fields at indexes 8 and 9 go in unchanged.
        stmt.bindLong(8, entity.getPublishTime());
        stmt.bindLong(9, entity.getLastUpdateTime());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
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
            // Index 15 matches ordinal 14, the last column.
            stmt.bindString(15, strokeUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkBoard entity) {
        // Mirrors the DatabaseStatement overload line for line on the raw Android statement; any
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }
        stmt.bindLong(4, entity.getStudentId());
        stmt.bindLong(5, entity.getIVer());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getWorkType());
        stmt.bindLong(8, entity.getPublishTime());
        stmt.bindLong(9, entity.getLastUpdateTime());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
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
        // Reads _id with getLong at the start of this table's columns; with offset 0 that is
        // cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkBoard readEntity(Cursor cursor, int offset) {
        // Arguments are in column order 0 to 14, each read at offset plus its ordinal; with offset
        // 0, url comes from column 9. The id and TEXT columns are checked with isNull, while ints
        // and longs are read directly and rely on NOT NULL.
        WorkBoard entity = new WorkBoard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // questionId
            cursor.getInt(offset + 3), // studentId
            cursor.getInt(offset + 4), // iVer
            cursor.getInt(offset + 5), // status
            cursor.getInt(offset + 6), // workType
            cursor.getLong(offset + 7), // publishTime
            cursor.getLong(offset + 8), // lastUpdateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // detail
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // stroke
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // strokePath
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // strokeUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkBoard entity, int offset) {
        // Refills an existing WorkBoard through setters from the same offsets as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStudentId(cursor.getInt(offset + 3));
        entity.setIVer(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setWorkType(cursor.getInt(offset + 6));
        entity.setPublishTime(cursor.getLong(offset + 7));
        entity.setLastUpdateTime(cursor.getLong(offset + 8));
        entity.setUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDetail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStroke(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStrokePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStrokeUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WorkBoard entity, long rowId) {
        // For an INTEGER PRIMARY KEY, the rowId returned by the insert is the new _id. It is
        // copied into the entity and also returned as the key. Inserting the first row into a new
        // table gives rowId 1, so the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WorkBoard entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WorkBoard entity) {
        // False for an entity that has not been inserted and has no id set; a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True, so AbstractDao may change WorkBoard objects in place, including the id set after
        // insert.
        return true;
    }
    
}
