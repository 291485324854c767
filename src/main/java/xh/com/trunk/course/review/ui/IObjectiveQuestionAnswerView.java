/*
 * View contract for objective question answers. It gives out the course and question ids, shows
 * the answer list and the commit and total counts, and opens one student's answers by id.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionAnswer;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;

public interface IObjectiveQuestionAnswerView extends IBaseView {

    String getCourseId();

    String getQuestionId();

    void showFailDialog(String title, int code, String message);

    void showObjectQuestionAnswerList(List<ObjectiveQuestionAnswer> list);

    void onEvent(int kind, Object data);

    void showTopic(int total);

    ObjectiveQuestionStatistics getObjectiveQuestionStatistics();

    /**
     * The student id is a long, the same type that getStudentId returns in the user answer view.
     */
    void jumpToUserAnswer(long studentId);

    int getTotalNum();

    void showCommitNumAndTotalNum(int index, int total);
}
