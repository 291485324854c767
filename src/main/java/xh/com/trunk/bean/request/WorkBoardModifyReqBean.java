/*
 * Body pairing a student id with the showName flag; showName defaults to false, so a body built
 * without setShowName asks for the name to be hidden.
 */
package xh.com.trunk.bean.request;

/**
 * Shows or hides the student name of a work on the board.
 */
public class WorkBoardModifyReqBean {
    private int studentId;
    private boolean showName;

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public boolean isShowName() {
        return showName;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }
}
