/*
 * Read-only reply row; version selects how answer is laid out, and BroadOutput describes the
 * layout used for versions above 1.
 */
package xh.com.trunk.bean.response;

/**
 * One favourite work (GET .../answers/favorites).
 */
public class GetCollectListOutput {
    private int studentId;
    private int version;
    private String answer;
    private boolean correct;

    public int getStudentId() {
        return studentId;
    }

    public int getVersion() {
        return version;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isCorrect() {
        return correct;
    }
}
