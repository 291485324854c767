/*
 * Maps UrlCache objects to a SQLite table with an auto-assigned _id, three text fields that may be
 * NULL (urlMd5, url, path) and three numeric fields declared NOT NULL (stateDownload, dataType,
 * timeDownload). Inserts and updates bind an entity's fields through bindValues at index ordinal
 * plus one. Queries rebuild entities through readEntity at offset plus ordinal. After an insert,
 * updateKeyAfterInsert puts the new row id into the object, so it can later be updated or deleted
 * by key.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.UrlCache;

/**
 * DAO for table "xh_ztkt_urlcache".
*/
public class UrlCacheDao extends AbstractDao<UrlCache, Long> {

    public static final String TABLENAME = "xh_ztkt_urlcache";

    /**
     * Properties of entity UrlCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Text properties map to TEXT columns that accept NULL. The int and long properties below
         * map to INTEGER NOT NULL.
         */
        public final static Property UrlMd5 = new Property(1, String.class, "urlMd5", false, "URL_MD5");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property StateDownload = new Property(4, int.class, "stateDownload", false, "STATE_DOWNLOAD");
        public final static Property DataType = new Property(5, int.class, "dataType", false, "DATA_TYPE");
        /**
         * This long is stored in a 64-bit SQLite INTEGER without loss.
         */
        public final static Property TimeDownload = new Property(6, long.class, "timeDownload", false, "TIME_DOWNLOAD");
    }


    public UrlCacheDao(DaoConfig config) {
        super(config);
    }
    
    public UrlCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // No index or unique constraint is declared on any column, so several rows may hold the
        // same urlMd5 or url.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_urlcache\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL_MD5\" TEXT," + // 1: urlMd5
                "\"URL\" TEXT," + // 2: url
                "\"PATH\" TEXT," + // 3: path
                "\"STATE_DOWNLOAD\" INTEGER NOT NULL ," + // 4: stateDownload
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 5: dataType
                "\"TIME_DOWNLOAD\" INTEGER NOT NULL );"); // 6: timeDownload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_urlcache\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UrlCache entity) {
        // Old bindings are cleared because the base class reuses statements. Otherwise a null url
        // or path would keep the last entity's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String urlMd5 = entity.getUrlMd5();
        if (urlMd5 != null) {
            stmt.bindString(2, urlMd5);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        // The three primitives are always bound, so their NOT NULL columns never receive NULL from
        // here.
        stmt.bindLong(5, entity.getStateDownload());
        stmt.bindLong(6, entity.getDataType());
        stmt.bindLong(7, entity.getTimeDownload());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UrlCache entity) {
        // Twin of the DatabaseStatement overload, on Android's SQLiteStatement. The indices must
        // stay the same in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String urlMd5 = entity.getUrlMd5();
        if (urlMd5 != null) {
            stmt.bindString(2, urlMd5);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getStateDownload());
        stmt.bindLong(6, entity.getDataType());
        stmt.bindLong(7, entity.getTimeDownload());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UrlCache readEntity(Cursor cursor, int offset) {
        // The three text columns keep NULL as null. The integers are read directly, with
        // timeDownload read through getLong so that values beyond the int range survive.
        UrlCache entity = new UrlCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // urlMd5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.getInt(offset + 4), // stateDownload
            cursor.getInt(offset + 5), // dataType
            cursor.getLong(offset + 6) // timeDownload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UrlCache entity, int offset) {
        // Refreshes an existing object from a row, overwriting every field with the stored value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrlMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStateDownload(cursor.getInt(offset + 4));
        entity.setDataType(cursor.getInt(offset + 5));
        entity.setTimeDownload(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UrlCache entity, long rowId) {
        // The row id becomes the entity's id, because the _id column is the row id alias.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UrlCache entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UrlCache entity) {
        // entity must be non-null, because getId is called on it directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity is changed in place through its setters.
        return true;
    }
    
}
