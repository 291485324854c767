/*
 * Response body extending BaseOutput. It carries a list of per-topic statistics, a list of answers
 * each paired with the students who chose it, and an integer stdNum, and it only stores and
 * returns these values.
 */
package xh.com.trunk.bean.response.objectivequestion;

import java.util.List;

import xh.com.trunk.bean.response.BaseOutput;

public class ObjectiveQuestionStatisticsOutput extends BaseOutput {
    /**
     * 题目统计信息集合
     */
    private List<ObjectiveQuestionStatistics> statistList;

    /**
     * 各具体答案与选择此答案的学生的对应关系
     */
    private List<ObjectiveQuestionAnswer> answerList;

    /**
     * Set and read exactly as given; nothing in this class derives it from the two lists.
     */
    private int stdNum;

    public List<ObjectiveQuestionStatistics> getStatistList() {
        return statistList;
    }

    public void setStatistList(List<ObjectiveQuestionStatistics> statistList) {
        this.statistList = statistList;
    }

    public List<ObjectiveQuestionAnswer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<ObjectiveQuestionAnswer> answerList) {
        this.answerList = answerList;
    }

    public int getStdNum() {
        return stdNum;
    }

    public void setStdNum(int stdNum) {
        this.stdNum = stdNum;
    }
}
