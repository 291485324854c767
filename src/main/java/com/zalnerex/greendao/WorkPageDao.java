/*
 * Maps WorkPage entities to rows of a seven-column SQLite table through greenDAO. createTable
 * fixes the column order, and the Properties ordinals, the 1-based bind indexes and the 0-based
 * cursor offsets all follow that same order. The key is a nullable Long id on an AUTOINCREMENT
 * column: an entity with no id is inserted unbound, and updateKeyAfterInsert copies the new row id
 * back into it. Both bindValues overloads and both readEntity variants must change together
 * whenever a column is added or moved.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.WorkPage;

/**
 * DAO for table "xh_ztkt_workpage".
*/
public class WorkPageDao extends AbstractDao<WorkPage, Long> {

    public static final String TABLENAME = "xh_ztkt_workpage";

    /**
     * Properties of entity WorkPage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal must equal the column's position in createTable and its offset in
         * readEntity; the id maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MediaType = new Property(1, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property DataType = new Property(2, int.class, "dataType", false, "DATA_TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public final static Property Correction = new Property(6, String.class, "correction", false, "CORRECTION");
    }


    public WorkPageDao(DaoConfig config) {
        super(config);
    }
    
    public WorkPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_workpage\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 1: mediaType
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 2: dataType
                "\"CONTENT\" TEXT," + // 3: content
                "\"WIDTH\" INTEGER NOT NULL ," + // 4: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 5: height
                "\"CORRECTION\" TEXT);"); // 6: correction
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_workpage\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkPage entity) {
        // The statement is reused across entities, and clearing makes every parameter left unbound
        // below NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound and so NULL, and SQLite then picks the next AUTOINCREMENT value
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are always bound because their columns are NOT NULL.
        stmt.bindLong(2, entity.getMediaType());
        stmt.bindLong(3, entity.getDataType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
 
        String correction = entity.getCorrection();
        if (correction != null) {
            stmt.bindString(7, correction);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, for the platform statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkPage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMediaType());
        stmt.bindLong(3, entity.getDataType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
 
        String correction = entity.getCorrection();
        if (correction != null) {
            stmt.bindString(7, correction);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, and the key is the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkPage readEntity(Cursor cursor, int offset) {
        // The arguments follow column order, and the text columns and id become null when the
        // stored value is NULL.
        WorkPage entity = new WorkPage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mediaType
            cursor.getInt(offset + 2), // dataType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getInt(offset + 4), // width
            cursor.getInt(offset + 5), // height
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // correction
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkPage entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets as the constructing
        // variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaType(cursor.getInt(offset + 1));
        entity.setDataType(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWidth(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setCorrection(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WorkPage entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id is the key itself, so an insert returning rowId 5
        // leaves the entity with id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WorkPage entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WorkPage entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update entities of this type in place.
        return true;
    }
    
}
