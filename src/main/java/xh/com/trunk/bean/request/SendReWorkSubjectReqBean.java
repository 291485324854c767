/*
 * Holds one int student id, which stays 0 until setStudentId is called.
 */
package xh.com.trunk.bean.request;

/**
 * The student asked to redo a question (PUT .../answers/redo).
 */
public class SendReWorkSubjectReqBean {
    private int studentId;

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
