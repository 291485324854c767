/*
 * Maps ClassPpt objects to rows of table xh_ztkt_classppt through greenDAO. The six columns keep
 * one order everywhere: the Properties ordinals, createTable, the 1-based bind indexes (ordinal +
 * 1) and the 0-based cursor offsets (offset + ordinal). Adding or moving a field means changing
 * all four. The boolean is stored as INTEGER 0 or 1. Nullable text and the id are left unbound
 * when null, so they are written as NULL. Both bindValues overloads must stay identical, because
 * greenDAO may use either type of statement.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.ClassPpt;

/**
 * DAO for table "xh_ztkt_classppt".
*/
public class ClassPptDao extends AbstractDao<ClassPpt, Long> {

    public static final String TABLENAME = "xh_ztkt_classppt";

    /**
     * Properties of entity ClassPpt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key field "id" is stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassId = new Property(1, String.class, "classId", false, "CLASS_ID");
        /**
         * A primitive int, which is why the column is NOT NULL and is read without a null check.
         */
        public final static Property PptIndex = new Property(2, int.class, "pptIndex", false, "PPT_INDEX");
        public final static Property Stroke = new Property(3, String.class, "stroke", false, "STROKE");
        public final static Property SavePosition = new Property(4, String.class, "savePosition", false, "SAVE_POSITION");
        public final static Property FullScreen = new Property(5, boolean.class, "fullScreen", false, "FULL_SCREEN");
    }


    public ClassPptDao(DaoConfig config) {
        super(config);
    }
    
    public ClassPptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this again against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_classppt\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CLASS_ID\" TEXT," + // 1: classId
                "\"PPT_INDEX\" INTEGER NOT NULL ," + // 2: pptIndex
                "\"STROKE\" TEXT," + // 3: stroke
                "\"SAVE_POSITION\" TEXT," + // 4: savePosition
                "\"FULL_SCREEN\" INTEGER NOT NULL );"); // 5: fullScreen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_classppt\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassPpt entity) {
        // Statements are reused. Clearing removes the previous entity's values, so a null field
        // here is written as NULL and not as the old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id as NULL, and SQLite then assigns the next AUTOINCREMENT row id.
            stmt.bindLong(1, id);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(2, classId);
        }
        stmt.bindLong(3, entity.getPptIndex());
 
        String stroke = entity.getStroke();
        if (stroke != null) {
            stmt.bindString(4, stroke);
        }
 
        String savePosition = entity.getSavePosition();
        if (savePosition != null) {
            stmt.bindString(5, savePosition);
        }
        // true is stored as 1 and false as 0.
        stmt.bindLong(6, entity.getFullScreen() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassPpt entity) {
        // Same binding as above, for the framework SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(2, classId);
        }
        stmt.bindLong(3, entity.getPptIndex());
 
        String stroke = entity.getStroke();
        if (stroke != null) {
            stmt.bindString(4, stroke);
        }
 
        String savePosition = entity.getSavePosition();
        if (savePosition != null) {
            stmt.bindString(5, savePosition);
        }
        stmt.bindLong(6, entity.getFullScreen() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which matters when a query
        // returns other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClassPpt readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor, whose arguments follow column order.
        ClassPpt entity = new ClassPpt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classId
            cursor.getInt(offset + 2), // pptIndex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stroke
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // savePosition
            cursor.getShort(offset + 5) != 0 // fullScreen
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClassPpt entity, int offset) {
        // Refreshes an existing object in place, field by field, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPptIndex(cursor.getInt(offset + 2));
        entity.setStroke(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSavePosition(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFullScreen(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ClassPpt entity, long rowId) {
        // Writes the new row id back into the entity, so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClassPpt entity) {
        // A null entity has a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ClassPpt entity) {
        // A null id means the row has not been inserted yet. entity must not be null here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // greenDAO writes the row id back after an insert through updateKeyAfterInsert only when
        // this returns true.
        return true;
    }
    
}
