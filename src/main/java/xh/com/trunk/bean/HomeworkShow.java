/*
 * Stores one display flag per question id, with a nullable Long row id and a no-argument
 * constructor beside the full one.
 */
package xh.com.trunk.bean;

/**
 * Whether the students' names are shown with the answers of one question.
 */
public class HomeworkShow {

    /**
     * A Long rather than a long, so a row that has not been stored yet can carry a null id.
     */
    private Long id;
    private String questionId;
    private boolean isShow;

    public HomeworkShow(Long id, String questionId, boolean isShow) {
        this.id = id;
        this.questionId = questionId;
        this.isShow = isShow;
    }

    public HomeworkShow() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * The flag is read with getIsShow and written with setShow; the two names do not share one
     * bean property name.
     */
    public boolean getIsShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
