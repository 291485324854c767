/*
 * Maps ClassRoom objects to rows of one SQLite table keyed by a text course ID, as a greenDAO
 * data-access class. The Properties ordinals, the CREATE TABLE column order, the 1-based bind
 * indexes in both bindValues overloads and the cursor offsets in readKey and both readEntity
 * methods all describe the same eighteen columns, so a column change must be made in every one of
 * them. String columns and the key may hold NULL. Numeric and boolean columns are NOT NULL, and
 * booleans are stored as 0 or 1.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.ClassRoom;

/**
 * DAO for table "xh_ztkt_classroom".
*/
public class ClassRoomDao extends AbstractDao<ClassRoom, String> {

    /**
     * The same name is also written out literally in createTable and dropTable, so renaming the
     * table means editing those strings too.
     */
    public static final String TABLENAME = "xh_ztkt_classroom";

    /**
     * Properties of entity ClassRoom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, so CourseId at 0 is bound at
         * index 1 and read at offset + 0; the true argument marks it as the primary key.
         */
        public final static Property CourseId = new Property(0, String.class, "courseId", true, "COURSE_ID");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        /**
         * Times are stored as long and read back with getLong, while counts, statuses and flags
         * stored as numbers use int and getInt.
         */
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ClassIdChn = new Property(3, String.class, "classIdChn", false, "CLASS_ID_CHN");
        public final static Property ClassDesc = new Property(4, String.class, "classDesc", false, "CLASS_DESC");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property SignStatus = new Property(6, int.class, "signStatus", false, "SIGN_STATUS");
        public final static Property StdTotalNum = new Property(7, int.class, "stdTotalNum", false, "STD_TOTAL_NUM");
        public final static Property CopyFlag = new Property(8, boolean.class, "copyFlag", false, "COPY_FLAG");
        public final static Property GroupIdList = new Property(9, String.class, "groupIdList", false, "GROUP_ID_LIST");
        public final static Property StdIdList = new Property(10, String.class, "stdIdList", false, "STD_ID_LIST");
        public final static Property AllStudentId = new Property(11, String.class, "allStudentId", false, "ALL_STUDENT_ID");
        public final static Property PptUrl = new Property(12, String.class, "pptUrl", false, "PPT_URL");
        public final static Property PptPath = new Property(13, String.class, "pptPath", false, "PPT_PATH");
        public final static Property NeedSyncPPT = new Property(14, boolean.class, "needSyncPPT", false, "NEED_SYNC_PPT");
        public final static Property UploadedPptFlag = new Property(15, int.class, "uploadedPptFlag", false, "UPLOADED_PPT_FLAG");
        public final static Property MicroCourse = new Property(16, boolean.class, "microCourse", false, "MICRO_COURSE");
        public final static Property Subject = new Property(17, String.class, "subject", false, "SUBJECT");
    }


    /**
     * Both constructors only pass their arguments on to AbstractDao; the table itself is made
     * separately through createTable.
     */
    public ClassRoomDao(DaoConfig config) {
        super(config);
    }
    
    public ClassRoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, SQLite raises an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the cursor positions used by readEntity; COURSE_ID is TEXT
        // PRIMARY KEY NOT NULL, so a row whose courseId is null cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_classroom\" (" + //
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: courseId
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"CLASS_ID_CHN\" TEXT," + // 3: classIdChn
                "\"CLASS_DESC\" TEXT," + // 4: classDesc
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"SIGN_STATUS\" INTEGER NOT NULL ," + // 6: signStatus
                "\"STD_TOTAL_NUM\" INTEGER NOT NULL ," + // 7: stdTotalNum
                "\"COPY_FLAG\" INTEGER NOT NULL ," + // 8: copyFlag
                "\"GROUP_ID_LIST\" TEXT," + // 9: groupIdList
                "\"STD_ID_LIST\" TEXT," + // 10: stdIdList
                "\"ALL_STUDENT_ID\" TEXT," + // 11: allStudentId
                "\"PPT_URL\" TEXT," + // 12: pptUrl
                "\"PPT_PATH\" TEXT," + // 13: pptPath
                "\"NEED_SYNC_PPT\" INTEGER NOT NULL ," + // 14: needSyncPPT
                "\"UPLOADED_PPT_FLAG\" INTEGER NOT NULL ," + // 15: uploadedPptFlag
                "\"MICRO_COURSE\" INTEGER NOT NULL ," + // 16: microCourse
                "\"SUBJECT\" TEXT);"); // 17: subject
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent causes no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_classroom\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassRoom entity) {
        // Resets every parameter to NULL first; because the null-string branches below skip
        // binding, this is what makes a null field store NULL rather than a value left from an
        // earlier use of the statement.
        stmt.clearBindings();
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            // Bind indexes are 1-based, always the Property ordinal plus one.
            stmt.bindString(1, courseId);
        }
        // int and long getters are bound without checks, because their columns are NOT NULL and
        // primitives cannot be null.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getCreateTime());
 
        String classIdChn = entity.getClassIdChn();
        if (classIdChn != null) {
            stmt.bindString(4, classIdChn);
        }
 
        String classDesc = entity.getClassDesc();
        if (classDesc != null) {
            stmt.bindString(5, classDesc);
        }
        stmt.bindLong(6, entity.getUpdateTime());
        stmt.bindLong(7, entity.getSignStatus());
        stmt.bindLong(8, entity.getStdTotalNum());
        // Booleans are written as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(9, entity.getCopyFlag() ? 1L: 0L);
 
        String groupIdList = entity.getGroupIdList();
        if (groupIdList != null) {
            stmt.bindString(10, groupIdList);
        }
 
        String stdIdList = entity.getStdIdList();
        if (stdIdList != null) {
            stmt.bindString(11, stdIdList);
        }
 
        String allStudentId = entity.getAllStudentId();
        if (allStudentId != null) {
            stmt.bindString(12, allStudentId);
        }
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(13, pptUrl);
        }
 
        String pptPath = entity.getPptPath();
        if (pptPath != null) {
            stmt.bindString(14, pptPath);
        }
        stmt.bindLong(15, entity.getNeedSyncPPT() ? 1L: 0L);
        stmt.bindLong(16, entity.getUploadedPptFlag());
        stmt.bindLong(17, entity.getMicroCourse() ? 1L: 0L);
 
        String subject = entity.getSubject();
        if (subject != null) {
            // Example: subject has ordinal 17, so it binds at index 18 and is read back from
            // offset + 17.
            stmt.bindString(18, subject);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassRoom entity) {
        // Performs the same binding as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement; both must keep identical indexes and conversions so that rows read back
        // the same whichever one wrote them.
        stmt.clearBindings();
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(1, courseId);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getCreateTime());
 
        String classIdChn = entity.getClassIdChn();
        if (classIdChn != null) {
            stmt.bindString(4, classIdChn);
        }
 
        String classDesc = entity.getClassDesc();
        if (classDesc != null) {
            stmt.bindString(5, classDesc);
        }
        stmt.bindLong(6, entity.getUpdateTime());
        stmt.bindLong(7, entity.getSignStatus());
        stmt.bindLong(8, entity.getStdTotalNum());
        stmt.bindLong(9, entity.getCopyFlag() ? 1L: 0L);
 
        String groupIdList = entity.getGroupIdList();
        if (groupIdList != null) {
            stmt.bindString(10, groupIdList);
        }
 
        String stdIdList = entity.getStdIdList();
        if (stdIdList != null) {
            stmt.bindString(11, stdIdList);
        }
 
        String allStudentId = entity.getAllStudentId();
        if (allStudentId != null) {
            stmt.bindString(12, allStudentId);
        }
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(13, pptUrl);
        }
 
        String pptPath = entity.getPptPath();
        if (pptPath != null) {
            stmt.bindString(14, pptPath);
        }
        stmt.bindLong(15, entity.getNeedSyncPPT() ? 1L: 0L);
        stmt.bindLong(16, entity.getUploadedPptFlag());
        stmt.bindLong(17, entity.getMicroCourse() ? 1L: 0L);
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(18, subject);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; with offset 5 the key
        // is read from column 5, and a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClassRoom readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Text columns are checked for NULL, while NOT NULL
        // numeric columns are read directly.
        ClassRoom entity = new ClassRoom( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // courseId
            cursor.getInt(offset + 1), // userId
            cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // classIdChn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // classDesc
            cursor.getLong(offset + 5), // updateTime
            cursor.getInt(offset + 6), // signStatus
            cursor.getInt(offset + 7), // stdTotalNum
            cursor.getShort(offset + 8) != 0, // copyFlag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupIdList
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // stdIdList
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // allStudentId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pptUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pptPath
            cursor.getShort(offset + 14) != 0, // needSyncPPT
            cursor.getInt(offset + 15), // uploadedPptFlag
            cursor.getShort(offset + 16) != 0, // microCourse
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // subject
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClassRoom entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column positions
        // and conversions as the readEntity that constructs a new object.
        entity.setCourseId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setClassIdChn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setSignStatus(cursor.getInt(offset + 6));
        entity.setStdTotalNum(cursor.getInt(offset + 7));
        // Example: a stored 1, or any other nonzero value, gives true; 0 gives false.
        entity.setCopyFlag(cursor.getShort(offset + 8) != 0);
        entity.setGroupIdList(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStdIdList(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAllStudentId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPptUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPptPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNeedSyncPPT(cursor.getShort(offset + 14) != 0);
        entity.setUploadedPptFlag(cursor.getInt(offset + 15));
        entity.setMicroCourse(cursor.getShort(offset + 16) != 0);
        entity.setSubject(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ClassRoom entity, long rowId) {
        // The key is the courseId supplied by the caller, not SQLite's row id, so rowId is ignored
        // and the entity is left unchanged.
        return entity.getCourseId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ClassRoom entity) {
        // A null entity gives null instead of an exception.
        if(entity != null) {
            return entity.getCourseId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ClassRoom entity) {
        // An entity counts as keyed only when courseId is set; unlike getKey, this method
        // dereferences the entity without a null check.
        return entity.getCourseId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, telling AbstractDao that entities of this type can be
        // updated.
        return true;
    }
    
}
