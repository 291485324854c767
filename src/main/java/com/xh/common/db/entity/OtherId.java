/*
 * One private long with no setter, so only reflective JSON parsing fills it.
 */
package com.xh.common.db.entity;

/**
 * The body of a student's request to join a course, as the push carries it in JSON.
 */
public class OtherId {

    private long stdId;

    public long getStdId() {
        return stdId;
    }
}
