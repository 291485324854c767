/*
 * Request pairing a question id held as a string with an int student id; ObjectiveStudentInfoBean
 * carries the same pair but keeps the question id as a long.
 */
package xh.com.trunk.bean.request;

public class GetObjectiveUserAnswerListReqBean {
    private String questId;//题目id
    private int stdId; //学生ID

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public int getStdId() {
        return stdId;
    }

    public void setStdId(int stdId) {
        this.stdId = stdId;
    }
}
