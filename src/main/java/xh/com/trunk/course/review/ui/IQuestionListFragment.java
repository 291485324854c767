/*
 * Question list fragment contract: it replaces the list with a type tag, marks one position as
 * checked, and signals a change.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.Question;

public interface IQuestionListFragment extends IBaseView {

    void updateQuestionList(List<Question> questionList, int type);

    void updateQuestionChecked(int position);

    void notifyChanged();
}
