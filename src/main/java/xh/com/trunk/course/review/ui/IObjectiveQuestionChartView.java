/*
 * View contract for an objective question chart. It takes updated statistics and returns the
 * current ones, handles events by kind, and opens a student's answers by id.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;

public interface IObjectiveQuestionChartView extends IBaseView {

    void updateStatistics(ObjectiveQuestionStatistics objectiveQuestionStatistics);

    void onEvent(int kind, Object data);

    ObjectiveQuestionStatistics getObjectiveQuestionStatistics();

    void jumpToUserAnswer(long studentId);

    void showFailDialog(String title, int code, String message);

    void showCommitNumAndTotalNum(int index, int total);
}
