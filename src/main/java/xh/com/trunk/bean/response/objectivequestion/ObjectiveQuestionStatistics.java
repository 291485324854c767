/*
 * Holds the answer counts for one topic of an objective question, together with its course,
 * question and answer list. topicId and commitNum can only be read; the other fields can also be
 * set after creation. Because the class is Serializable, every ObjectiveQuestionAnswer in
 * answerList must itself be serializable for Java serialisation to succeed.
 */
package xh.com.trunk.bean.response.objectivequestion;

import java.io.Serializable;
import java.util.List;

/**
 * Statistics of one topic of an objective question: how many students answered it, of how many.
 */
public class ObjectiveQuestionStatistics implements Serializable {
    private int topicId;
    /**
     * Both counts default to 0, so a ratio commitNum / totalNum needs a guard for a totalNum of 0.
     */
    private int commitNum;
    private int totalNum;
    private String courseId;
    private String questionId;
    private List<ObjectiveQuestionAnswer> answerList;

    public int getTopicId() {
        return topicId;
    }

    public int getCommitNum() {
        return commitNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public List<ObjectiveQuestionAnswer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<ObjectiveQuestionAnswer> answerList) {
        this.answerList = answerList;
    }
}
