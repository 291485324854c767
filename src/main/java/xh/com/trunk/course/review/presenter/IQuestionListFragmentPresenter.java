/*
 * Extends IBasePresenter with a call taking a sort string, a Question list and a CallBack, plus
 * one that updates a single Question.
 */
package xh.com.trunk.course.review.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.CallBack;

public interface IQuestionListFragmentPresenter extends IBasePresenter {
    void setQuestionOrde(String questionsListSort,List<Question> questionList, CallBack callBack);
    void updateQuestionContent(Question question);
}
