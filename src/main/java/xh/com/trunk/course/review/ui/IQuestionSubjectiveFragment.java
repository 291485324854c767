/*
 * Subjective question fragment contract. It shows the question content and a submitted-of-all
 * student count, and sets the sign and answer flags. It also refreshes drawing tools such as
 * input, colour, line, rubber, filter and redo, and lists students who have not committed.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StuList;

public interface IQuestionSubjectiveFragment extends IBaseView{

    void updateContent(Question question);

    void showStudentCount(int submitedCount, int allCount);

    void setSighStatus(boolean isPublished);

    void setAnswerStatus(boolean isOpen);

    void setRubber();

    void updateInput();

    void updateColor();

    void updateLine();

    void showFailDialog(String title, int code, String message);

    void updateMenu();

    void updateRedoFilter(int scrawlType);

    void updateShow();

    void updateNameStatus();

    void showNoCommitStudentDialog(List<StuList> stuList);

    void updateFilter();

    void setRubberAfterChoose();
}
