/*
 * Serializable data holder for one answer to an objective question: the topic id, the answer text,
 * how many students chose it, the ids of those students and a commit ratio. It has no logic beyond
 * getters, setters and toString.
 */
package xh.com.trunk.bean.response.objectivequestion;

import java.io.Serializable;
import java.util.List;

public class ObjectiveQuestionAnswer implements Serializable {
    private int topicId;
    /**
     * 选择该答案的学生人数
     */
    private int stdnum;
    /**
     * 已经提交答案的学生人数占总的学生人数百分比
     */
    private float commitScale;
    /**
     * 具体答案
     */
    private String answer;
    /**
     * 记录选择当前答案的学生编号
     */
    private List<Integer> stdList;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<Integer> getStdList() {
        return stdList;
    }

    public void setStdList(List<Integer> stdList) {
        this.stdList = stdList;
    }

    public int getStdnum() {
        return stdnum;
    }

    public void setStdnum(int stdnum) {
        this.stdnum = stdnum;
    }

    public float getCommitScale() {
        return commitScale;
    }

    public void setCommitScale(float commitScale) {
        this.commitScale = commitScale;
    }

    @Override
    public String toString() {
        // Only the student id list is shown. The topic, answer text and counts are left out, and a
        // null list yields the text "null".
        return String.valueOf(stdList);
    }
}
