/*
 * Pairs a long question id with an int student id; GetObjectiveUserAnswerListReqBean holds the
 * same two ids but keeps the question id as a string.
 */
package xh.com.trunk.bean.request;

/**
 * @Description 获取客观题用户答案列表
 */
public class ObjectiveStudentInfoBean {
    long questId;
    int stdId;

    public long getQuestId() {
        return questId;
    }

    public void setQuestId(long questId) {
        this.questId = questId;
    }

    public int getStdId() {
        return stdId;
    }

    public void setStdId(int stdId) {
        this.stdId = stdId;
    }
}
