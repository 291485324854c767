/*
 * Stores StuGroup objects in a SQLite table with an auto-assigned _id, text fields that may be
 * NULL, and three primitive fields (groupId, createTime, admin) declared NOT NULL. Writes go
 * through bindValues, which always binds the primitives and skips null strings. Reads go through
 * readKey and the two readEntity forms, which index the cursor by offset plus Property ordinal.
 * admin is stored as the integer 1 or 0 and turned back into a boolean on reading, so the same
 * encoding must hold in both directions.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.StuGroup;

/**
 * DAO for table "xh_ztkt_stugroup".
*/
public class StuGroupDao extends AbstractDao<StuGroup, Long> {

    public static final String TABLENAME = "xh_ztkt_stugroup";

    /**
     * Properties of entity StuGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The primitive types here (int, long, boolean) are what let their columns be NOT NULL:
         * the entity always has a value to bind.
         */
        public final static Property GroupId = new Property(1, int.class, "groupId", false, "GROUP_ID");
        public final static Property GroupDesc = new Property(2, String.class, "groupDesc", false, "GROUP_DESC");
        public final static Property GroupStdNum = new Property(3, String.class, "groupStdNum", false, "GROUP_STD_NUM");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property StdIdList = new Property(5, String.class, "stdIdList", false, "STD_ID_LIST");
        /**
         * Stored as INTEGER because SQLite has no boolean type.
         */
        public final static Property Admin = new Property(6, boolean.class, "admin", false, "ADMIN");
        public final static Property SubjectCode = new Property(7, String.class, "subjectCode", false, "SUBJECT_CODE");
    }


    public StuGroupDao(DaoConfig config) {
        super(config);
    }
    
    public StuGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Column order follows the Property ordinals. For example, SubjectCode has ordinal 7, so
        // it is the eighth column, bind index 8 and cursor position offset + 7.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_stugroup\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"GROUP_DESC\" TEXT," + // 2: groupDesc
                "\"GROUP_STD_NUM\" TEXT," + // 3: groupStdNum
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 4: createTime
                "\"STD_ID_LIST\" TEXT," + // 5: stdIdList
                "\"ADMIN\" INTEGER NOT NULL ," + // 6: admin
                "\"SUBJECT_CODE\" TEXT);"); // 7: subjectCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_stugroup\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StuGroup entity) {
        // Bindings are cleared first because the base class reuses statements. A null text field
        // left unbound then becomes NULL instead of a value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields have no null check and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getGroupId());
 
        String groupDesc = entity.getGroupDesc();
        if (groupDesc != null) {
            stmt.bindString(3, groupDesc);
        }
 
        String groupStdNum = entity.getGroupStdNum();
        if (groupStdNum != null) {
            stmt.bindString(4, groupStdNum);
        }
        stmt.bindLong(5, entity.getCreateTime());
 
        String stdIdList = entity.getStdIdList();
        if (stdIdList != null) {
            stmt.bindString(6, stdIdList);
        }
        // true becomes 1 and false becomes 0.
        stmt.bindLong(7, entity.getAdmin() ? 1L: 0L);
 
        String subjectCode = entity.getSubjectCode();
        if (subjectCode != null) {
            stmt.bindString(8, subjectCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StuGroup entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Any change to one
        // overload must also be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
 
        String groupDesc = entity.getGroupDesc();
        if (groupDesc != null) {
            stmt.bindString(3, groupDesc);
        }
 
        String groupStdNum = entity.getGroupStdNum();
        if (groupStdNum != null) {
            stmt.bindString(4, groupStdNum);
        }
        stmt.bindLong(5, entity.getCreateTime());
 
        String stdIdList = entity.getStdIdList();
        if (stdIdList != null) {
            stmt.bindString(6, stdIdList);
        }
        stmt.bindLong(7, entity.getAdmin() ? 1L: 0L);
 
        String subjectCode = entity.getSubjectCode();
        if (subjectCode != null) {
            stmt.bindString(8, subjectCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key at offset gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StuGroup readEntity(Cursor cursor, int offset) {
        // The NOT NULL columns (groupId, createTime, admin) are read directly without isNull.
        // admin is read as a short and any nonzero value counts as true, so 1 gives true and 0
        // gives false.
        StuGroup entity = new StuGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupDesc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupStdNum
            cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stdIdList
            cursor.getShort(offset + 6) != 0, // admin
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // subjectCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StuGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getInt(offset + 1));
        entity.setGroupDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupStdNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setStdIdList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Uses the same nonzero test as the constructor path, so a stored 1 turns admin on.
        entity.setAdmin(cursor.getShort(offset + 6) != 0);
        entity.setSubjectCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StuGroup entity, long rowId) {
        // The insert's row id becomes the entity's id, since _id is an alias for the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StuGroup entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StuGroup entity) {
        // Requires a non-null entity, because it calls getId on it directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity is mutable through its setters, which the in-place
        // readEntity and updateKeyAfterInsert use.
        return true;
    }
    
}
