/*
 * Read-only record of one join request: a student id, a handle time kept as a long and a status
 * code, with getters only.
 */
package xh.com.trunk.bean.response;

/**
 * One request of a student to join a course (GET .../requests/received); status 0 = not handled yet.
 */
public class StudentApply {
    private long stdId;
    private long handleTime;
    private int status;

    public long getStdId() {
        return stdId;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public int getStatus() {
        return status;
    }
}
