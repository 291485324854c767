/*
 * Plain mutable holder of two int values, with getters and setters and no checks; both read 0
 * until a setter has run.
 */
package com.xh.common.base;

/**
 * The client report sent over TCP (op code 30001): the school and the app's version code.
 */
public class ClientInfo {
    private int iSchoolId;
    private int iVer;

    public int getiSchoolId() {
        return iSchoolId;
    }

    public void setiSchoolId(int iSchoolId) {
        this.iSchoolId = iSchoolId;
    }

    public int getiVer() {
        return iVer;
    }

    public void setiVer(int iVer) {
        this.iVer = iVer;
    }
}
