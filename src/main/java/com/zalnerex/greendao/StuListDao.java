/*
 * Maps StuList objects to a fourteen-column SQLite table. The table holds an auto-assigned _id,
 * three integer fields declared NOT NULL (stdId, iUserType and the one in column INDEX) and ten
 * text fields that may be NULL. bindValues copies the entity into a statement in column order,
 * skipping null strings, while readKey and the two readEntity forms read the same columns back at
 * offset plus ordinal. The entity's field for column INDEX is reached through getI and setI.
 * Properties, createTable, both bindValues overloads and both readers hard-code the same
 * positions, so adding or moving a column means touching each of them.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.StuList;

/**
 * DAO for table "xh_ztkt_StuList".
*/
public class StuListDao extends AbstractDao<StuList, Long> {

    /**
     * Unlike the other table names here, this one mixes case; SQLite matches table names without
     * regard to case.
     */
    public static final String TABLENAME = "xh_ztkt_StuList";

    /**
     * Properties of entity StuList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only key property. Every other property is a plain column whose ordinal fixes
         * its position everywhere else in this class.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StdId = new Property(1, long.class, "stdId", false, "STD_ID");
        public final static Property IUserId = new Property(2, String.class, "iUserId", false, "I_USER_ID");
        public final static Property SUserName = new Property(3, String.class, "sUserName", false, "S_USER_NAME");
        public final static Property IUserType = new Property(4, int.class, "iUserType", false, "I_USER_TYPE");
        public final static Property SUserSex = new Property(5, String.class, "sUserSex", false, "S_USER_SEX");
        public final static Property SGrade = new Property(6, String.class, "sGrade", false, "S_GRADE");
        public final static Property SPortrait = new Property(7, String.class, "sPortrait", false, "S_PORTRAIT");
        public final static Property SMotherPhone = new Property(8, String.class, "sMotherPhone", false, "S_MOTHER_PHONE");
        public final static Property SFatherPhone = new Property(9, String.class, "sFatherPhone", false, "S_FATHER_PHONE");
        public final static Property SOtherPhone = new Property(10, String.class, "sOtherPhone", false, "S_OTHER_PHONE");
        public final static Property ISchoolId = new Property(11, String.class, "iSchoolId", false, "I_SCHOOL_ID");
        public final static Property SSchoolName = new Property(12, String.class, "sSchoolName", false, "S_SCHOOL_NAME");
        /**
         * Ordinal 13 is the last column, so a row is read from offset through offset + 13 and this
         * value is bound at index 14.
         */
        public final static Property Index = new Property(13, int.class, "index", false, "INDEX");
    }


    public StuListDao(DaoConfig config) {
        super(config);
    }
    
    public StuListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true. Without it, creating a table that
        // already exists raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which is also what lets a column be named INDEX even
        // though INDEX is an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_StuList\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STD_ID\" INTEGER NOT NULL ," + // 1: stdId
                "\"I_USER_ID\" TEXT," + // 2: iUserId
                "\"S_USER_NAME\" TEXT," + // 3: sUserName
                "\"I_USER_TYPE\" INTEGER NOT NULL ," + // 4: iUserType
                "\"S_USER_SEX\" TEXT," + // 5: sUserSex
                "\"S_GRADE\" TEXT," + // 6: sGrade
                "\"S_PORTRAIT\" TEXT," + // 7: sPortrait
                "\"S_MOTHER_PHONE\" TEXT," + // 8: sMotherPhone
                "\"S_FATHER_PHONE\" TEXT," + // 9: sFatherPhone
                "\"S_OTHER_PHONE\" TEXT," + // 10: sOtherPhone
                "\"I_SCHOOL_ID\" TEXT," + // 11: iSchoolId
                "\"S_SCHOOL_NAME\" TEXT," + // 12: sSchoolName
                "\"INDEX\" INTEGER NOT NULL );"); // 13: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_StuList\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StuList entity) {
        // Reused statements keep their old values until cleared, so clearing comes before any
        // binding. A skipped null field then ends up NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // stdId is a primitive long, so it is always bound to fill its NOT NULL column.
        stmt.bindLong(2, entity.getStdId());
 
        String iUserId = entity.getIUserId();
        if (iUserId != null) {
            stmt.bindString(3, iUserId);
        }
 
        String sUserName = entity.getSUserName();
        if (sUserName != null) {
            stmt.bindString(4, sUserName);
        }
        // Always bound, to fill the NOT NULL I_USER_TYPE column.
        stmt.bindLong(5, entity.getIUserType());
 
        String sUserSex = entity.getSUserSex();
        if (sUserSex != null) {
            stmt.bindString(6, sUserSex);
        }
 
        String sGrade = entity.getSGrade();
        if (sGrade != null) {
            stmt.bindString(7, sGrade);
        }
 
        String sPortrait = entity.getSPortrait();
        if (sPortrait != null) {
            stmt.bindString(8, sPortrait);
        }
 
        String sMotherPhone = entity.getSMotherPhone();
        if (sMotherPhone != null) {
            stmt.bindString(9, sMotherPhone);
        }
 
        String sFatherPhone = entity.getSFatherPhone();
        if (sFatherPhone != null) {
            stmt.bindString(10, sFatherPhone);
        }
 
        String sOtherPhone = entity.getSOtherPhone();
        if (sOtherPhone != null) {
            stmt.bindString(11, sOtherPhone);
        }
 
        String iSchoolId = entity.getISchoolId();
        if (iSchoolId != null) {
            stmt.bindString(12, iSchoolId);
        }
 
        String sSchoolName = entity.getSSchoolName();
        if (sSchoolName != null) {
            stmt.bindString(13, sSchoolName);
        }
        // The INDEX column is bound from getI. With 13 parameters before it, this is index 14.
        stmt.bindLong(14, entity.getI());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StuList entity) {
        // Makes the same fourteen bindings as the DatabaseStatement overload, for Android's
        // SQLiteStatement. Both overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStdId());
 
        String iUserId = entity.getIUserId();
        if (iUserId != null) {
            stmt.bindString(3, iUserId);
        }
 
        String sUserName = entity.getSUserName();
        if (sUserName != null) {
            stmt.bindString(4, sUserName);
        }
        stmt.bindLong(5, entity.getIUserType());
 
        String sUserSex = entity.getSUserSex();
        if (sUserSex != null) {
            stmt.bindString(6, sUserSex);
        }
 
        String sGrade = entity.getSGrade();
        if (sGrade != null) {
            stmt.bindString(7, sGrade);
        }
 
        String sPortrait = entity.getSPortrait();
        if (sPortrait != null) {
            stmt.bindString(8, sPortrait);
        }
 
        String sMotherPhone = entity.getSMotherPhone();
        if (sMotherPhone != null) {
            stmt.bindString(9, sMotherPhone);
        }
 
        String sFatherPhone = entity.getSFatherPhone();
        if (sFatherPhone != null) {
            stmt.bindString(10, sFatherPhone);
        }
 
        String sOtherPhone = entity.getSOtherPhone();
        if (sOtherPhone != null) {
            stmt.bindString(11, sOtherPhone);
        }
 
        String iSchoolId = entity.getISchoolId();
        if (iSchoolId != null) {
            stmt.bindString(12, iSchoolId);
        }
 
        String sSchoolName = entity.getSSchoolName();
        if (sSchoolName != null) {
            stmt.bindString(13, sSchoolName);
        }
        stmt.bindLong(14, entity.getI());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StuList readEntity(Cursor cursor, int offset) {
        // The ten string columns go through isNull so that NULL stays null. The three integer
        // columns are read directly, since the schema forbids NULL in them. For example, when a
        // joined cursor puts another table's five columns first, offset is 5 and sSchoolName comes
        // from column 17.
        StuList entity = new StuList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // stdId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sUserName
            cursor.getInt(offset + 4), // iUserType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sUserSex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sGrade
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sPortrait
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sMotherPhone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sFatherPhone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sOtherPhone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // iSchoolId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sSchoolName
            cursor.getInt(offset + 13) // index
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StuList entity, int offset) {
        // Refreshes every field of an instance that is already held, including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStdId(cursor.getLong(offset + 1));
        entity.setIUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIUserType(cursor.getInt(offset + 4));
        entity.setSUserSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSGrade(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSPortrait(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSMotherPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSFatherPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSOtherPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setISchoolId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSSchoolName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Column INDEX is written back through setI, matching getI in bindValues.
        entity.setI(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StuList entity, long rowId) {
        // Copies the insert's row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StuList entity) {
        // Null-safe: a null entity has a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StuList entity) {
        // Dereferences entity, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because every field, including the key, is changed in place by setters.
        return true;
    }
    
}
