/*
 * Contract for the objective statistics activity, which shows either all statistics or the most
 * statistics and handles the events below.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;

public interface IObjectiveQuestionStatisticsActivity extends IBaseView{

    /**
     * Keys passed to onEvent, numbered 1 to 4.
     */
    int E_SIWTCH_ALL = 1;
    int E_SWITCH_MOST = 2;
    int E_FINISH = 3;
    int E_FINISH_NEED_REFRESH = 4;

    void refresh(Class activityClass);
    void updateStatisticsAll(ObjectiveQuestionStatistics objectiveQuestionStatistics);
    void updateStatisticsMost(ObjectiveQuestionStatistics objectiveQuestionStatistics);

    void onEvent(int key, Object data);
}
