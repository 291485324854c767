/*
 * Reply holding one student's answer list, a credit count and the add flag, with only credits
 * having a setter.
 */
package xh.com.trunk.bean.response;

import java.util.List;

import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionAnswer;

/**
 * One student's answers to an objective question; add tells whether credits can still be given.
 */
public class GetObjectiveUserAnswerOutput {
    private List<ObjectiveQuestionAnswer> answerList;
    private int credits;
    private boolean add;

    public List<ObjectiveQuestionAnswer> getAnswerList() {
        return answerList;
    }

    public int getCredits() {
        return credits;
    }

    /**
     * credits is the one field that can change after the reply is read; answerList and add keep
     * the values they were filled with.
     */
    public void setCredits(int credits) {
        this.credits = credits;
    }

    public boolean isAdd() {
        return add;
    }
}
