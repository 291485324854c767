/*
 * Carries only the id of the student who came online; studentId is 0 until setStudentId is called.
 */
package com.xh.common.eventbus;

/**
 * Posted when a student announces on a WebSocket channel that it has come online.
 */
public class StudentOnlineEvent {
    private long studentId;

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }
}
