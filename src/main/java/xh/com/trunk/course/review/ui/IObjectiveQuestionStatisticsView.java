/*
 * View contract for objective statistics. It gives out the course and question ids, shows
 * statistics lists tagged with a type, reports failures and lists students who have not committed.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;

public interface IObjectiveQuestionStatisticsView extends IBaseView {

    String getCourseId();

    String getQuestionId();

    void showFailDialog(String title, int code, String message);

    void showObjectiveQuestionStatisticsList(int type, List<ObjectiveQuestionStatistics> list);

    void showNoCommitStudentDialog(List<StuList> stuList);
}
