/*
 * Maps CPVDUser to a SQLite table named user by building its create statement, building insert and
 * update SQL as literal strings, and turning a cursor row back into a CPVDUser. The CPVDBaseDao
 * parent supplies db, format and the cursor getters, and this class fills in only the
 * table-specific parts. The column names in Properties are shared by creation, insert, update and
 * reading, and CPVDUserData also uses them for its ContentValues. dealCursorPub is static, so
 * CPVDUserData can turn a content provider row into a user with the same column mapping.
 */
package com.zalnerex.provider.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.Locale;

/**
 * 使用{@link CPVDUserData}获取用户信息
 */
@Deprecated
class CPVDUserDao extends CPVDBaseDao<CPVDUser> {

    /**
     * Column names. The session column holds the CPVDUser access token, not a field called
     * session.
     */
    public static class Properties {
        public static final String TABLE_NAME = "user";// 表名
        public static final String ID = "_id";// 主键
        public final static String USER_ID = "user_id";// 用户ID
        public final static String USER_NAME = "user_name";// 用户名
        public final static String USER_TYPE = "user_type";// 用户类型
        public final static String PHONE = "phone";// 电话
        public final static String SCHOOL_ID = "school_id";// 学校ID
        public final static String SCHOOL_NAME = "school_name";// 学校名称
        public final static String GROUP_ID = "group_id";// 班级ID
        public final static String SESSION = "session";// 用户会话
        public final static String HOST = "host";// 主机地址
        public final static String IP1 = "ip1";// IP1
        public final static String IP2 = "ip2";// IP2
        public final static String IP3 = "ip3";// IP3
        public final static String ACCOUNT_NAME = "account_name";// 账号名称（用户名）
        public final static String PASSWORD = "password";// 密码
    }

    public CPVDUserDao(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String getTableName() {
        return Properties.TABLE_NAME;
    }

    @Override
    public void createTable() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(Properties.TABLE_NAME);
        sql.append("(");
        // insertSql never writes _id, so SQLite assigns it.
        sql.append(Properties.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // LONG is not a SQLite type keyword; it contains none of the affinity substrings, so
        // SQLite gives this column NUMERIC affinity, and whole numbers are still stored as
        // integers.
        sql.append(Properties.USER_ID).append(" LONG, ");
        sql.append(Properties.USER_NAME).append(" VARCHAR, ");
        sql.append(Properties.USER_TYPE).append(" INTEGER, ");
        sql.append(Properties.PHONE).append(" VARCHAR, ");
        sql.append(Properties.SCHOOL_ID).append(" INTEGER, ");
        sql.append(Properties.SCHOOL_NAME).append(" VARCHAR, ");
        sql.append(Properties.GROUP_ID).append(" INTEGER, ");
        sql.append(Properties.SESSION).append(" VARCHAR, ");
        sql.append(Properties.HOST).append(" VARCHAR, ");
        sql.append(Properties.IP1).append(" VARCHAR, ");
        sql.append(Properties.IP2).append(" VARCHAR, ");
        sql.append(Properties.IP3).append(" VARCHAR, ");
        sql.append(Properties.ACCOUNT_NAME).append(" VARCHAR, ");
        sql.append(Properties.PASSWORD).append(" VARCHAR");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    @Override
    public void updateTable() {

    }

    // 转义单引号，防止SQL字符串被截断
    private static String escape(String value) {
        // Doubling each quote keeps a value as one literal, so O'Neil becomes O''Neil inside the
        // quotes; null is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected String insertSql(CPVDUser entity) {
        // INSERT INTO user(user_id, user_name......) VALUES('...', '...'...);
        final String propertie = format("%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s",
                Properties.USER_ID, Properties.USER_NAME,
                Properties.USER_TYPE, Properties.PHONE,
                Properties.SCHOOL_ID, Properties.SCHOOL_NAME,
                Properties.GROUP_ID, Properties.SESSION,
                Properties.HOST, Properties.IP1,
                Properties.IP2, Properties.IP3,
                Properties.ACCOUNT_NAME, Properties.PASSWORD);

        // The values must be in the same order as the column list above. Each one is wrapped in
        // quotes, and only the string fields go through escape, while the user id, type, school id
        // and group id are inserted as they are.
        final String value = format("'%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s'",
                entity.getUserId(), escape(entity.getUsername()),
                entity.getUserType(), escape(entity.getPhone()),
                entity.getSchoolId(), escape(entity.getSchoolName()),
                entity.getGroupId(), escape(entity.getAccessToken()),
                escape(entity.getHost()), escape(entity.getIp1()),
                escape(entity.getIp2()), escape(entity.getIp3()),
                escape(entity.getAccountName()), escape(entity.getPassword()));

        // The statement names the table, the fourteen columns and the quoted values, and leaves
        // _id out.
        return format("INSERT INTO %s(%s) VALUES(%s);", Properties.TABLE_NAME, propertie, value);
    }

    @Override
    protected String updateSql(CPVDUser entity) {
        // UPDATE user SET user_name='...', session='...', user_type='...' WHERE user_id='...';
        String ups = String.format(Locale.getDefault(),
                "UPDATE %s SET %s='%s', %s='%s', %s='%s' WHERE %s='%s';",
                Properties.TABLE_NAME, Properties.USER_NAME, escape(entity.getUsername()),
                Properties.SESSION, escape(entity.getAccessToken()),
                Properties.USER_TYPE, entity.getUserType(),
                Properties.USER_ID, entity.getUserId());
        return ups;
    }

    @Override
    public CPVDUser dealCursor(Cursor c) {
        // Delegates to the static mapper so that both the DAO and CPVDUserData read rows the same
        // way.
        return dealCursorPub(c);
    }

    /**
     * Reads each column by name, so the column order in the cursor does not matter. The cursor
     * must already be positioned on a row.
     */
    public static CPVDUser dealCursorPub(Cursor c){
        CPVDUser entity = new CPVDUser();
        entity.setId(getLong(c, Properties.ID));
        entity.setUserId(getLong(c, Properties.USER_ID));
        entity.setUsername(getString(c, Properties.USER_NAME));
        entity.setUserType(getInt(c, Properties.USER_TYPE));
        entity.setPhone(getString(c, Properties.PHONE));
        entity.setSchoolId(getInt(c, Properties.SCHOOL_ID));
        entity.setSchoolName(getString(c, Properties.SCHOOL_NAME));
        entity.setGroupId(getInt(c, Properties.GROUP_ID));
        // The session column is read back into the access token, matching how insertSql and
        // updateSql write it.
        entity.setAccessToken(getString(c, Properties.SESSION));
        entity.setHost(getString(c, Properties.HOST));
        entity.setIp1(getString(c, Properties.IP1));
        entity.setIp2(getString(c, Properties.IP2));
        entity.setIp3(getString(c, Properties.IP3));
        entity.setAccountName(getString(c, Properties.ACCOUNT_NAME));
        entity.setPassword(getString(c, Properties.PASSWORD));
        return entity;
    }
}
