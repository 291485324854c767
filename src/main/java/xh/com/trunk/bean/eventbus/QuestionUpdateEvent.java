/*
 * Carries a Question plus an updateTypeFlag int that starts at 0; the question is null until
 * setQuestion is called.
 */
package xh.com.trunk.bean.eventbus;

import xh.com.trunk.bean.Question;

public class QuestionUpdateEvent {

    private int updateTypeFlag = 0;

    Question question;

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }


    public int getUpdateTypeFlag() {
        return updateTypeFlag;
    }

    public void setUpdateTypeFlag(int updateTypeFlag) {
        this.updateTypeFlag = updateTypeFlag;
    }
}
