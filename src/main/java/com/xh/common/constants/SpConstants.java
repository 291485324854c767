/*
 * Keys under which the session, school, user id, password, phone number and user name from login
 * are stored.
 */
package com.xh.common.constants;

public class SpConstants {
    public static final String SESSION_ID = "sSessionId";
    public static final String SCHOOL_ID = "sSchoolId";
    public static final String USER_ID = "iUserId";
    public static final String LOGIN_PASSWORD = "sLogonPwd";
    public static final String LOGIN_PHONE_NUMBER = "sSelfPhone";
    public static final String USER_NAME = "userName";
}
