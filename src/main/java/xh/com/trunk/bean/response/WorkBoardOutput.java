/*
 * Holds one student's answer with an int version and a showName flag, all set and read through
 * plain accessors.
 */
package xh.com.trunk.bean.response;

public class WorkBoardOutput {
    private boolean showName;
    /**
     * version is an int here, while WorkOutput keeps its top-level version as long, so copying
     * that value across needs a narrowing cast.
     */
    private int version;
    private int studentId;
    private String answer;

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
