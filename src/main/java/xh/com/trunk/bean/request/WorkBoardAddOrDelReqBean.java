/*
 * Request adding a student's answer to the lectern display or removing it, carrying the answer
 * text, a show-name flag, the student id and a version. The CONTROL_MODE constants give 1 for add,
 * 0 for delete and 2 for anything else, but no field of this class holds a mode.
 */
package xh.com.trunk.bean.request;

/**
 * @Description 添加或删除学生在讲台的展示
 */
public class WorkBoardAddOrDelReqBean {

    private String answer;
    /**
     * 是否显示名字
     */
    private boolean showName;
    /**
     * 学生id
     */
    private int studentId;

    private int version;

    public static final int CONTROL_MODE_ADD=1; // 添加到讲台展示
    public static final int CONTROL_MODE_DELETE=0; // 从讲台展示删除
    public static final int CONTROL_MODE_OTHER=2;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isShowName() {
        return showName;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
