/*
 * Serializable record tying a questDetail string to a classId and questionId, with a boxed Long id
 * that may be null. questDetail starts as an empty string under the no-arg constructor, while the
 * full constructor stores whatever it receives, including null.
 */
package xh.com.trunk.bean;

import java.io.Serializable;

public class QuestionLocalStroke implements Serializable {
    private static final long serialVersionUID = 0L;

    private Long id;
    private String classId;
    private String questDetail = "";
    private String questionId;

    public QuestionLocalStroke() {
    }

    /**
     * Arguments are stored as given, without checks.
     */
    public QuestionLocalStroke(Long id, String classId, String questDetail, String questionId) {
        this.id = id;
        this.classId = classId;
        this.questDetail = questDetail;
        this.questionId = questionId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getQuestDetail() {
        return questDetail;
    }

    public void setQuestDetail(String questDetail) {
        this.questDetail = questDetail;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return questionId;
    }
}
