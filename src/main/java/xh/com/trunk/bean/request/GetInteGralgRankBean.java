/*
 * Read-only ranking row filled from the reply; studentId is a long, while clazzId and credits are
 * ints.
 */
package xh.com.trunk.bean.request;

/**
 * One row of the credit ranking (GET /credits/rank).
 */
public class GetInteGralgRankBean {
    private long studentId;
    private int clazzId;
    private int credits;

    public long getStudentId() {
        return studentId;
    }

    public int getClazzId() {
        return clazzId;
    }

    public int getCredits() {
        return credits;
    }
}
