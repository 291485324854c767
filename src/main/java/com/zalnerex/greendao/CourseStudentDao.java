/*
 * Maps CourseStudent objects to the tblCourseStudent table in SQLite through greenDAO's
 * AbstractDao. Properties gives each column's ordinal, which is both its position in the CREATE
 * TABLE statement and its cursor offset, and bindValues binds each column at ordinal + 1. Text
 * columns here may be NULL and are bound or read as null accordingly, while the numeric columns
 * are NOT NULL. The row id flows from SQLite back into the entity after insert through
 * updateKeyAfterInsert, and getKey and hasKey read it.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.xh.common.db.entity.CourseStudent;

/**
 * DAO for table "tblCourseStudent".
*/
public class CourseStudentDao extends AbstractDao<CourseStudent, Long> {

    /**
     * Must match the quoted name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "tblCourseStudent";

    /**
     * Properties of entity CourseStudent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the only property flagged as primary key, maps to column _id. Each later
         * ordinal n is read from cursor column offset + n and bound at index n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        /**
         * Declared as long, so a student id wider than int keeps its full value in the INTEGER
         * column.
         */
        public final static Property StudentId = new Property(2, long.class, "studentId", false, "STUDENT_ID");
        public final static Property StudentNo = new Property(3, long.class, "studentNo", false, "STUDENT_NO");
        public final static Property StudentName = new Property(4, String.class, "studentName", false, "STUDENT_NAME");
        public final static Property SchoolName = new Property(5, String.class, "schoolName", false, "SCHOOL_NAME");
        public final static Property ClassName = new Property(6, String.class, "className", false, "CLASS_NAME");
        public final static Property HandleType = new Property(7, int.class, "handleType", false, "HANDLE_TYPE");
        public final static Property HandleTime = new Property(8, long.class, "handleTime", false, "HANDLE_TIME");
        public final static Property LastUpdateTime = new Property(9, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property IsNewInfo = new Property(10, int.class, "isNewInfo", false, "IS_NEW_INFO");
    }


    /**
     * Creates the DAO from configuration only, with no session reference.
     */
    public CourseStudentDao(DaoConfig config) {
        super(config);
    }
    
    public CourseStudentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix governs both CREATE statements, so one flag controls whether existing objects
        // are tolerated.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike the numeric columns, the TEXT columns carry no NOT NULL constraint, so entities
        // with null names or course id are stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tblCourseStudent\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 2: studentId
                "\"STUDENT_NO\" INTEGER NOT NULL ," + // 3: studentNo
                "\"STUDENT_NAME\" TEXT," + // 4: studentName
                "\"SCHOOL_NAME\" TEXT," + // 5: schoolName
                "\"CLASS_NAME\" TEXT," + // 6: className
                "\"HANDLE_TYPE\" INTEGER NOT NULL ," + // 7: handleType
                "\"HANDLE_TIME\" INTEGER NOT NULL ," + // 8: handleTime
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL ," + // 9: lastUpdateTime
                "\"IS_NEW_INFO\" INTEGER NOT NULL );"); // 10: isNewInfo
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tblCourseStudent_COURSE_ID_STUDENT_ID ON \"tblCourseStudent\"" +
                " (\"COURSE_ID\" ASC,\"STUDENT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite removes its unique index as well.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tblCourseStudent\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseStudent entity) {
        // Resets all parameters to NULL first, because null text fields below are skipped rather
        // than bound. Without this, a reused statement would carry a previous row's value into the
        // skipped parameters.
        stmt.clearBindings();
 
        // A null id stays NULL, which makes SQLite pick the next AUTOINCREMENT id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // When courseId is null it is stored as NULL. SQLite treats NULLs as distinct in a unique
        // index, so several rows with a null course and the same studentId do not conflict. Two
        // rows with the same non-null course and student do conflict.
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
        stmt.bindLong(3, entity.getStudentId());
        stmt.bindLong(4, entity.getStudentNo());
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(5, studentName);
        }
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(6, schoolName);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(7, className);
        }
        // The int fields are widened to long for binding; the four values fill parameters 8
        // through 11.
        stmt.bindLong(8, entity.getHandleType());
        stmt.bindLong(9, entity.getHandleTime());
        stmt.bindLong(10, entity.getLastUpdateTime());
        stmt.bindLong(11, entity.getIsNewInfo());
    }

    /**
     * Same binding order for a raw SQLiteStatement. Any change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseStudent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
        stmt.bindLong(3, entity.getStudentId());
        stmt.bindLong(4, entity.getStudentNo());
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(5, studentName);
        }
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(6, schoolName);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(7, className);
        }
        stmt.bindLong(8, entity.getHandleType());
        stmt.bindLong(9, entity.getHandleTime());
        stmt.bindLong(10, entity.getLastUpdateTime());
        stmt.bindLong(11, entity.getIsNewInfo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first column at offset; a NULL _id yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CourseStudent readEntity(Cursor cursor, int offset) {
        // Each nullable text column is tested with isNull before reading, so a NULL column becomes
        // a null String. The numeric columns are read directly, in ordinal order.
        CourseStudent entity = new CourseStudent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.getLong(offset + 2), // studentId
            cursor.getLong(offset + 3), // studentNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // studentName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // schoolName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // className
            cursor.getInt(offset + 7), // handleType
            cursor.getLong(offset + 8), // handleTime
            cursor.getLong(offset + 9), // lastUpdateTime
            cursor.getInt(offset + 10) // isNewInfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseStudent entity, int offset) {
        // Refills every field of a live instance in place, so it reflects the row exactly,
        // including NULLs set back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStudentId(cursor.getLong(offset + 2));
        entity.setStudentNo(cursor.getLong(offset + 3));
        entity.setStudentName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSchoolName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClassName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHandleType(cursor.getInt(offset + 7));
        entity.setHandleTime(cursor.getLong(offset + 8));
        entity.setLastUpdateTime(cursor.getLong(offset + 9));
        entity.setIsNewInfo(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CourseStudent entity, long rowId) {
        // Stores the SQLite-assigned rowId, for example 7, as the entity's id, so later updates
        // and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CourseStudent entity) {
        // Null-safe: a null entity and an unsaved entity both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CourseStudent entity) {
        // Requires a non-null entity, or it throws NullPointerException. Returns false until an id
        // is assigned or set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Permits UPDATE operations for this entity type.
        return true;
    }
    
}
