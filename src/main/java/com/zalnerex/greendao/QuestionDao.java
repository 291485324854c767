/*
 * Maps Question objects to the SQLite table xh_ztkt_question through greenDAO's AbstractDao. The
 * columns are a mix of four flags stored as 0/1 integers, integer counters and indexes, and
 * nullable text. The ordinal in Properties ties each field to its CREATE TABLE position, its
 * cursor offset when reading and its bind index minus one when writing. The id is assigned by
 * SQLite on insert and copied back into the entity. hasKey and getKey then report it, which tells
 * inserts apart from updates.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import xh.com.trunk.bean.Question;

/**
 * DAO for table "xh_ztkt_question".
*/
public class QuestionDao extends AbstractDao<Question, Long> {

    /**
     * Must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "xh_ztkt_question";

    /**
     * Properties of entity Question.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is _id at ordinal 0. For example, QtIndex at ordinal 9 is read from
         * offset + 9 and bound at index 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This flag and the next three boolean properties become INTEGER columns holding 1 or 0.
         */
        public final static Property IfActiveQuest = new Property(1, boolean.class, "ifActiveQuest", false, "IF_ACTIVE_QUEST");
        public final static Property QuestType = new Property(2, int.class, "questType", false, "QUEST_TYPE");
        public final static Property SightStatus = new Property(3, boolean.class, "sightStatus", false, "SIGHT_STATUS");
        public final static Property AnswerStatus = new Property(4, boolean.class, "answerStatus", false, "ANSWER_STATUS");
        public final static Property PublishStatus = new Property(5, boolean.class, "publishStatus", false, "PUBLISH_STATUS");
        public final static Property QuestDetail = new Property(6, String.class, "questDetail", false, "QUEST_DETAIL");
        public final static Property ClassId = new Property(7, String.class, "classId", false, "CLASS_ID");
        public final static Property TopicNum = new Property(8, int.class, "topicNum", false, "TOPIC_NUM");
        public final static Property QtIndex = new Property(9, int.class, "qtIndex", false, "QT_INDEX");
        public final static Property QuestionId = new Property(10, String.class, "questionId", false, "QUESTION_ID");
        public final static Property Title = new Property(11, String.class, "title", false, "TITLE");
        public final static Property QuestionOrde = new Property(12, int.class, "questionOrde", false, "QUESTION_ORDE");
        public final static Property QtI = new Property(13, int.class, "qtI", false, "QT_I");
    }


    public QuestionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with its owning session as well as its configuration.
     */
    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No index is created, so nothing here stops two rows sharing a QUESTION_ID. Keep column
        // order identical to the ordinals, because reads and binds depend on position only.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_question\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IF_ACTIVE_QUEST\" INTEGER NOT NULL ," + // 1: ifActiveQuest
                "\"QUEST_TYPE\" INTEGER NOT NULL ," + // 2: questType
                "\"SIGHT_STATUS\" INTEGER NOT NULL ," + // 3: sightStatus
                "\"ANSWER_STATUS\" INTEGER NOT NULL ," + // 4: answerStatus
                "\"PUBLISH_STATUS\" INTEGER NOT NULL ," + // 5: publishStatus
                "\"QUEST_DETAIL\" TEXT," + // 6: questDetail
                "\"CLASS_ID\" TEXT," + // 7: classId
                "\"TOPIC_NUM\" INTEGER NOT NULL ," + // 8: topicNum
                "\"QT_INDEX\" INTEGER NOT NULL ," + // 9: qtIndex
                "\"QUESTION_ID\" TEXT," + // 10: questionId
                "\"TITLE\" TEXT," + // 11: title
                "\"QUESTION_ORDE\" INTEGER NOT NULL ," + // 12: questionOrde
                "\"QT_I\" INTEGER NOT NULL );"); // 13: qtI
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_question\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Question entity) {
        // Needed because null text fields are skipped below. Cleared parameters bind as NULL
        // rather than holding values from a previous entity on a reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite generates the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each flag is written as 1 for true and 0 for false.
        stmt.bindLong(2, entity.getIfActiveQuest() ? 1L: 0L);
        stmt.bindLong(3, entity.getQuestType());
        stmt.bindLong(4, entity.getSightStatus() ? 1L: 0L);
        stmt.bindLong(5, entity.getAnswerStatus() ? 1L: 0L);
        stmt.bindLong(6, entity.getPublishStatus() ? 1L: 0L);
 
        // Null text is left unbound and so stored as NULL, which the TEXT column allows.
        String questDetail = entity.getQuestDetail();
        if (questDetail != null) {
            stmt.bindString(7, questDetail);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(8, classId);
        }
        stmt.bindLong(9, entity.getTopicNum());
        stmt.bindLong(10, entity.getQtIndex());
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(11, questionId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(12, title);
        }
        // questionOrde and qtI are ints widened to long for binding into parameters 13 and 14.
        stmt.bindLong(13, entity.getQuestionOrde());
        stmt.bindLong(14, entity.getQtI());
    }

    /**
     * Identical binding for a raw SQLiteStatement. Changes must be mirrored in the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Question entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIfActiveQuest() ? 1L: 0L);
        stmt.bindLong(3, entity.getQuestType());
        stmt.bindLong(4, entity.getSightStatus() ? 1L: 0L);
        stmt.bindLong(5, entity.getAnswerStatus() ? 1L: 0L);
        stmt.bindLong(6, entity.getPublishStatus() ? 1L: 0L);
 
        String questDetail = entity.getQuestDetail();
        if (questDetail != null) {
            stmt.bindString(7, questDetail);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(8, classId);
        }
        stmt.bindLong(9, entity.getTopicNum());
        stmt.bindLong(10, entity.getQtIndex());
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(11, questionId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(12, title);
        }
        stmt.bindLong(13, entity.getQuestionOrde());
        stmt.bindLong(14, entity.getQtI());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, at offset, and a NULL reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // Each boolean is true when the stored value is nonzero. Nullable text columns are tested
        // with isNull first, and the int columns are read as they are, all in ordinal order.
        Question entity = new Question( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // ifActiveQuest
            cursor.getInt(offset + 2), // questType
            cursor.getShort(offset + 3) != 0, // sightStatus
            cursor.getShort(offset + 4) != 0, // answerStatus
            cursor.getShort(offset + 5) != 0, // publishStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // questDetail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // classId
            cursor.getInt(offset + 8), // topicNum
            cursor.getInt(offset + 9), // qtIndex
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // questionId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // title
            cursor.getInt(offset + 12), // questionOrde
            cursor.getInt(offset + 13) // qtI
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        // Updates a live Question from the row field by field, replacing every prior value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIfActiveQuest(cursor.getShort(offset + 1) != 0);
        entity.setQuestType(cursor.getInt(offset + 2));
        entity.setSightStatus(cursor.getShort(offset + 3) != 0);
        entity.setAnswerStatus(cursor.getShort(offset + 4) != 0);
        entity.setPublishStatus(cursor.getShort(offset + 5) != 0);
        entity.setQuestDetail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClassId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTopicNum(cursor.getInt(offset + 8));
        entity.setQtIndex(cursor.getInt(offset + 9));
        entity.setQuestionId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQuestionOrde(cursor.getInt(offset + 12));
        entity.setQtI(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Question entity, long rowId) {
        // Saves the assigned rowId as the id. For example, rowId 3 gives id 3, and the value is
        // also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Question entity) {
        // Returns null for a null entity or one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Question entity) {
        // A null entity causes NullPointerException. A null id means no row is tied to this
        // object.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows this DAO to issue UPDATE statements for Question rows.
        return true;
    }
    
}
