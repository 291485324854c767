/*
 * Maps User objects to and from rows of the SQLite table xh_ztkt_user through greenDAO's
 * AbstractDao, keyed by the string iUserId that the caller supplies. Each property's ordinal in
 * Properties must equal three things: its column position in createTable, its bind index minus one
 * in both bindValues methods, and its cursor offset in both readEntity methods. Those places
 * change together or values land in the wrong column. Writes go from an entity through bindValues
 * into a reused statement, and reads go from a cursor row through readEntity, with readKey pulling
 * only the key at the same offset. The key never comes from SQLite, so an insert does not rewrite
 * it.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.User;

/**
 * DAO for table "xh_ztkt_user".
*/
public class UserDao extends AbstractDao<User, String> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which repeat it as separate
     * literals.
     */
    public static final String TABLENAME = "xh_ztkt_user";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position counted from zero, true marks iUserId as the
         * primary key, and the last argument is the column name used when building queries.
         */
        public final static Property IUserId = new Property(0, String.class, "iUserId", true, "I_USER_ID");
        public final static Property SUserName = new Property(1, String.class, "sUserName", false, "S_USER_NAME");
        /**
         * Declared with primitive int, so it maps to a NOT NULL INTEGER column and never reads
         * back as null; the nullable fields use String instead.
         */
        public final static Property IUserType = new Property(2, int.class, "iUserType", false, "I_USER_TYPE");
        public final static Property SUserSex = new Property(3, String.class, "sUserSex", false, "S_USER_SEX");
        public final static Property SGrade = new Property(4, String.class, "sGrade", false, "S_GRADE");
        public final static Property SPortrait = new Property(5, String.class, "sPortrait", false, "S_PORTRAIT");
        public final static Property SMotherPhone = new Property(6, String.class, "sMotherPhone", false, "S_MOTHER_PHONE");
        public final static Property SFatherPhone = new Property(7, String.class, "sFatherPhone", false, "S_FATHER_PHONE");
        public final static Property SOtherPhone = new Property(8, String.class, "sOtherPhone", false, "S_OTHER_PHONE");
        public final static Property ISchoolId = new Property(9, String.class, "iSchoolId", false, "I_SCHOOL_ID");
        public final static Property SSchoolName = new Property(10, String.class, "sSchoolName", false, "S_SCHOOL_NAME");
        /**
         * The last ordinal, so a new property would take ordinal 12 and bind index 13, and its
         * column would go after UPDATE_TIME.
         */
        public final static Property UpdateTime = new Property(11, long.class, "updateTime", false, "UPDATE_TIME");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor but also hands the owning DaoSession to AbstractDao.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement succeeds when the table already exists; without it SQLite
        // reports an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the cursor positions 0 to 11 that readKey and readEntity
        // use. I_USER_ID is a TEXT primary key, so keys are strings from the entity and SQLite
        // never assigns them.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_user\" (" + //
                "\"I_USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: iUserId
                "\"S_USER_NAME\" TEXT," + // 1: sUserName
                "\"I_USER_TYPE\" INTEGER NOT NULL ," + // 2: iUserType
                "\"S_USER_SEX\" TEXT," + // 3: sUserSex
                "\"S_GRADE\" TEXT," + // 4: sGrade
                "\"S_PORTRAIT\" TEXT," + // 5: sPortrait
                "\"S_MOTHER_PHONE\" TEXT," + // 6: sMotherPhone
                "\"S_FATHER_PHONE\" TEXT," + // 7: sFatherPhone
                "\"S_OTHER_PHONE\" TEXT," + // 8: sOtherPhone
                "\"I_SCHOOL_ID\" TEXT," + // 9: iSchoolId
                "\"S_SCHOOL_NAME\" TEXT," + // 10: sSchoolName
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 11: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists keeps the drop from failing when the table is absent; either way all stored
        // users are removed with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_user\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement is reused across entities, so clearing first means a null field below
        // stays NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        // Bind indexes start at 1, so ordinal 0 binds at index 1. A null iUserId leaves the
        // parameter NULL, which the NOT NULL primary key column refuses.
        String iUserId = entity.getIUserId();
        if (iUserId != null) {
            stmt.bindString(1, iUserId);
        }
 
        String sUserName = entity.getSUserName();
        if (sUserName != null) {
            stmt.bindString(2, sUserName);
        }
        // Primitive fields are bound with no null check; the int is widened to long, since SQLite
        // integers are 64-bit.
        stmt.bindLong(3, entity.getIUserType());
 
        String sUserSex = entity.getSUserSex();
        if (sUserSex != null) {
            stmt.bindString(4, sUserSex);
        }
 
        String sGrade = entity.getSGrade();
        if (sGrade != null) {
            stmt.bindString(5, sGrade);
        }
 
        String sPortrait = entity.getSPortrait();
        if (sPortrait != null) {
            stmt.bindString(6, sPortrait);
        }
 
        String sMotherPhone = entity.getSMotherPhone();
        if (sMotherPhone != null) {
            stmt.bindString(7, sMotherPhone);
        }
 
        String sFatherPhone = entity.getSFatherPhone();
        if (sFatherPhone != null) {
            stmt.bindString(8, sFatherPhone);
        }
 
        String sOtherPhone = entity.getSOtherPhone();
        if (sOtherPhone != null) {
            stmt.bindString(9, sOtherPhone);
        }
 
        String iSchoolId = entity.getISchoolId();
        if (iSchoolId != null) {
            stmt.bindString(10, iSchoolId);
        }
 
        String sSchoolName = entity.getSSchoolName();
        if (sSchoolName != null) {
            stmt.bindString(11, sSchoolName);
        }
        // Index 12 is the last parameter, matching ordinal 11 and the twelfth column in
        // createTable.
        stmt.bindLong(12, entity.getUpdateTime());
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on the raw Android statement; the
     * two must stay identical or the two write paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        String iUserId = entity.getIUserId();
        if (iUserId != null) {
            stmt.bindString(1, iUserId);
        }
 
        String sUserName = entity.getSUserName();
        if (sUserName != null) {
            stmt.bindString(2, sUserName);
        }
        stmt.bindLong(3, entity.getIUserType());
 
        String sUserSex = entity.getSUserSex();
        if (sUserSex != null) {
            stmt.bindString(4, sUserSex);
        }
 
        String sGrade = entity.getSGrade();
        if (sGrade != null) {
            stmt.bindString(5, sGrade);
        }
 
        String sPortrait = entity.getSPortrait();
        if (sPortrait != null) {
            stmt.bindString(6, sPortrait);
        }
 
        String sMotherPhone = entity.getSMotherPhone();
        if (sMotherPhone != null) {
            stmt.bindString(7, sMotherPhone);
        }
 
        String sFatherPhone = entity.getSFatherPhone();
        if (sFatherPhone != null) {
            stmt.bindString(8, sFatherPhone);
        }
 
        String sOtherPhone = entity.getSOtherPhone();
        if (sOtherPhone != null) {
            stmt.bindString(9, sOtherPhone);
        }
 
        String iSchoolId = entity.getISchoolId();
        if (iSchoolId != null) {
            stmt.bindString(10, iSchoolId);
        }
 
        String sSchoolName = entity.getSSchoolName();
        if (sSchoolName != null) {
            stmt.bindString(11, sSchoolName);
        }
        stmt.bindLong(12, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row: 0 for a plain query,
        // larger when other columns come first. With offset 4, the key is read from cursor column
        // 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each nullable TEXT column is checked with isNull so SQL NULL becomes Java null, while
        // primitive columns are read directly and rely on their NOT NULL constraints. With offset
        // 3, sUserName comes from cursor column 4 and updateTime from column 14.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // iUserId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sUserName
            cursor.getInt(offset + 2), // iUserType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sUserSex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sGrade
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sPortrait
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sMotherPhone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sFatherPhone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sOtherPhone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // iSchoolId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sSchoolName
            cursor.getLong(offset + 11) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User through its setters, using the same offsets as the constructor
        // path, so a reloaded row updates the object the caller already holds.
        entity.setIUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIUserType(cursor.getInt(offset + 2));
        entity.setSUserSex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSGrade(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSPortrait(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSMotherPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSFatherPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSOtherPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setISchoolId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSSchoolName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // The rowId that SQLite returns is ignored, because for a TEXT primary key it is not the
        // key; the entity already carries its id.
        return entity.getIUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getIUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(User entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws NullPointerException.
        return entity.getIUserId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that User objects can be changed after creation, as the
        // setter-based readEntity does.
        return true;
    }
    
}
