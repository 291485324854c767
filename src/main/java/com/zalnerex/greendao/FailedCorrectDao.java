/*
 * Maps FailedCorrect objects to the rows of one SQLite table and back for the greenDAO framework.
 * createTable and dropTable build the schema, the two bindValues overloads write an entity into a
 * prepared statement, and the readEntity methods rebuild one from a cursor row. All of these share
 * one column order: _id, QUESTION_ID, CORRECT_CONTENT and six NOT NULL integers, matching the
 * ordinals in Properties. After an insert the framework calls updateKeyAfterInsert so the entity
 * learns the row id SQLite chose.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.FailedCorrect;

/**
 * include:实现绑定数据到表columns CRUD,读写到数据库，创建和删除表等操作
 */
public class FailedCorrectDao extends AbstractDao<FailedCorrect, Long>{

    /**
     * Table name used by the DDL below and, through the config, by the framework's generated
     * statements.
     */
    public static final String TABLENAME = "xh_ztkt_failedcorrect";
    /**
     * @param config 表配置
     * @param daoSession
     */
    public FailedCorrectDao(DaoConfig config, DaoSession daoSession){
        // With a session the DAO can take part in that session's identity scope and registry.
        super(config, daoSession);
    }

    /**
     * Builds a DAO that has no session; it works only with what the config itself holds.
     */
    public FailedCorrectDao(DaoConfig config){
        super(config);

    }

    /**
     * @param db 建立数据表
     * @param ifNotExists
     */
    public static void createTable(Database db, boolean ifNotExists){
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "xh_ztkt_failedcorrect", so calling it on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint).append("\"");
        sb.append(TABLENAME).append("\"");
        // "_id" INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so an insert with no
        // id gets the next row id automatically.
        sb.append(" (")
                .append("\"_id\"").append( " INTEGER PRIMARY KEY ,")//类型必须对应
                .append("\"QUESTION_ID\"").append( " TEXT,")
                .append("\"CORRECT_CONTENT\"").append( " TEXT,")
                .append("\"STD_ID\"").append( " INTEGER NOT NULL ,")
                .append("\"CHECK_INFO_UP_DATE_TIME\"").append( " INTEGER NOT NULL ,")
                .append("\"PAGE_INDEX\"").append( " INTEGER NOT NULL ,")
                .append("\"CORRECT_VERSION\"").append( " INTEGER NOT NULL ,")
                .append("\"STD_ANSWER_MODE\"").append( " INTEGER NOT NULL ,")
                .append("\"WORK_PAGEID\"").append( " INTEGER NOT NULL ")
                .append(");");
        // Runs as one statement; the column order here must stay the same as the bind indexes and
        // cursor offsets below.
        db.execSQL(sb.toString());
    }

    //删除表格
    public static void dropTable(Database db, boolean ifExists){
        // Example: dropTable(db, true) runs DROP TABLE IF EXISTS "xh_ztkt_failedcorrect", which
        // succeeds even if the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\""+TABLENAME+"\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FailedCorrect entity){
        //做insert操作时，需要将每个属性绑定到相应的列上
        stmt.clearBindings();

        // Bind indexes start at 1, so column n of the table is index n+1 of its Properties
        // ordinal. clearBindings has just reset every slot to NULL, so a null id leaves slot 1
        // NULL and SQLite assigns the row id.
        Long id = entity.getId();
        if(id != null){
            stmt.bindLong(1,id);
        }

        // A null question id or content is simply not bound and is stored as NULL, which these
        // TEXT columns allow.
        String question_id = entity.getQuestionId();
        if(question_id != null){
            stmt.bindString(2,question_id);
        }

        String correct_content = entity.getCorrectContent();
        if(correct_content != null){
            stmt.bindString(3,correct_content);
        }

        // The remaining six values are primitives and are always bound, which the NOT NULL columns
        // require.
        stmt.bindLong(4, entity.getStdId());
        stmt.bindLong(5, entity.getCheckInfoUpDateTime());
        stmt.bindLong(6, entity.getPageIndex());
        stmt.bindLong(7, entity.getCorrectVersion());
        stmt.bindLong(8, entity.getStdAnswerMode());
        stmt.bindLong(9, entity.getWorkPageid());
    }

    /**
     * Same binding for Android's own statement type; the two overloads must be changed together or
     * the two insert paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FailedCorrect entity){
        //做insert操作时，需要将每个属性绑定到相应的列上
        stmt.clearBindings();

        Long id = entity.getId();
        if(id != null){
            stmt.bindLong(1,id);
        }

        String question_id = entity.getQuestionId();
        if(question_id != null){
            stmt.bindString(2,question_id);
        }

        String correct_content = entity.getCorrectContent();
        if(correct_content != null){
            stmt.bindString(3,correct_content);
        }

        stmt.bindLong(4, entity.getStdId());
        stmt.bindLong(5, entity.getCheckInfoUpDateTime());
        stmt.bindLong(6, entity.getPageIndex());
        stmt.bindLong(7, entity.getCorrectVersion());
        stmt.bindLong(8, entity.getStdAnswerMode());
        stmt.bindLong(9, entity.getWorkPageid());
    }

    /**
     * offset is where this entity's columns start in the row, so offset + 0 is _id; a NULL there
     * yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FailedCorrect readEntity(Cursor cursor, int offset)
    {
        // Constructor arguments follow the column order: offset + 1 and + 2 are the nullable
        // strings, + 3 to + 8 the NOT NULL numbers, read without a null check.
        FailedCorrect entity = new FailedCorrect( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
                cursor.getInt(offset + 3), // stdId
                cursor.getLong(offset + 4), // checkInfoUpDateTime
                cursor.getInt(offset + 5), //
                cursor.getInt(offset + 6), //
                cursor.getInt(offset + 7), //
                cursor.getLong(offset + 8)//
        );
        return entity;
    }

    /**
     * Refills an existing instance in place with the same offsets as the constructor path above.
     */
    @Override
    public void readEntity(Cursor cursor, FailedCorrect entity, int offset)
    {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId((cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)));
        entity.setCorrectContent((cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)));
        entity.setStdId(cursor.getInt(offset + 3));
        entity.setCheckInfoUpDateTime(cursor.getLong(offset + 4));
        entity.setPageIndex(cursor.getInt(offset + 5));
        entity.setCorrectVersion(cursor.getInt(offset + 6));
        entity.setStdAnswerMode(cursor.getInt(offset + 7));
        entity.setWorkPageid(cursor.getLong(offset + 8));

    }

    /**
     * After an insert the row id SQLite returned is written into the entity, so a new object with
     * a null id holds its key afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(FailedCorrect entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(FailedCorrect entity) {
        return entity!=null?entity.getId():null;
    }

    /**
     * The entity must not be null here; a non-null id is what counts as having a key.
     */
    @Override
    public boolean hasKey(FailedCorrect entity) {
        return entity.getId()!=null;
    }

    /**
     * Returning true allows the framework to update and refresh rows of this table in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity FailedCorrect.
     * Can be used for QueryBuilder and for referencing xh_ztkt_failedcorrect columns.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name; query builders use them in conditions such as Properties.StdId.eq(5).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
        public final static Property CorrectContent = new Property(2, String.class, "correctContent", false, "CORRECT_CONTENT");
        /**
         * Ordinals here must match the cursor offsets in readEntity; the long fields
         * (CheckInfoUpDateTime, WorkPageid) are read with getLong, the int ones with getInt.
         */
        public final static Property StdId = new Property(3, int.class, "stdId", false, "STD_ID");
        public final static Property CheckInfoUpDateTime = new Property(4, long.class, "checkInfoUpDateTime", false, "CHECK_INFO_UP_DATE_TIME");
        public final static Property PageIndex = new Property(5, int.class, "pageIndex", false, "PAGE_INDEX");
        public final static Property CorrectVersion = new Property(6, int.class, "correctVersion", false, "CORRECT_VERSION");
        public final static Property StdAnswerMode = new Property(7, int.class, "stdAnswerMode", false, "STD_ANSWER_MODE");
        public final static Property WorkPageid = new Property(8, long.class, "workPageid", false, "WORK_PAGEID");
    }
}
