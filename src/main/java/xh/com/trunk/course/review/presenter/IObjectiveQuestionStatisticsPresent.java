/*
 * Extends IBasePresenter with one call that requests the objective-question statistics list.
 */
package xh.com.trunk.course.review.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IObjectiveQuestionStatisticsPresent extends IBasePresenter {

    public void getObjectiveQuestionStatisticsList();

}
