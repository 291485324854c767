/*
 * Holds a class id, a question id and a boolean state, set through the three-argument constructor
 * or through setters after the no-argument one.
 */
package xh.com.trunk.bean.response;

public class WorkZdState {
    private String classId;
    private String questionId;

    /**
     * The boolean getter uses the get prefix rather than is, so property lookups that only accept
     * isStateZD for booleans will not match it.
     */
    public boolean getStateZD() {
        return stateZD;
    }

    public void setStateZD(boolean stateZD) {
        this.stateZD = stateZD;
    }

    private boolean stateZD;

    public WorkZdState(String classId, String questionId, boolean stateZD) {
        this.classId = classId;
        this.questionId = questionId;
        this.stateZD = stateZD;
    }

    /**
     * This constructor leaves both ids null and stateZD false.
     */
    public WorkZdState() {

    }

    public String getClassId() {

        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
