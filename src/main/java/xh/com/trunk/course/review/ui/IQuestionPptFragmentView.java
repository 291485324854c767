/*
 * PPT question list contract: it replaces the list with a type tag, marks one position as checked
 * and shows failures.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.Question;

public interface IQuestionPptFragmentView extends IBaseView{

    void updateQuestionList(List<Question> list, int type);

    void updateQuestionChecked(int pos);

    void showFailDialog(String title, int code, String message);
}
