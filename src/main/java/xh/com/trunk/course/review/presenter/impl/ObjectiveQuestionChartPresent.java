/*
 * Presenter for the chart of one objective question topic. It follows the answer-list presenter
 * but passes a single statistics object to updateStatistics. The first call reuses statistics the
 * view already holds; later calls, or the first when none are held, fetch from
 * ObjectiveQuestionStatisticsModel. The fetched answers, student total and ids are merged into the
 * entry for the selected topic before the view is updated.
 */
package xh.com.trunk.course.review.presenter.impl;

import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionAnswer;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatisticsOutput;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.impl.ObjectiveQuestionStatisticsModel;
import xh.com.trunk.course.review.ui.IObjectiveQuestionChartView;
import xh.com.trunk.course.review.ui.impl.ObjectiveQuestionChartFragment;

/**
 * Package Name:  xh.com.trunk.course.review.presenter.impl
 * File Name:  ObjectiveQuestionChartPresent.java
 */
public class ObjectiveQuestionChartPresent extends XhBasePresenter<IObjectiveQuestionChartView> {
    ObjectiveQuestionStatisticsModel model = new ObjectiveQuestionStatisticsModel();
    /**
     * Set once the cached statistics are used, so every call after that refreshes from the server.
     */
    boolean useData = false;

    //目前选择的题目;
    Question question;
    int topicId;

    public ObjectiveQuestionChartPresent(Question question, int topicId) {
        this.question = question;
        this.topicId = topicId;
    }

    /**
     * The parameter, not the field, supplies the class and question ids; topicId comes from the
     * field set in the constructor.
     */
    public void getObjectQuestionAnswerList(final Question question) {
        //首先获取数据,如果可以直接用的用来显示,如果不能用的话,则从服务器获取数据;
        final ObjectiveQuestionStatistics statistics = mView.getObjectiveQuestionStatistics();
        if (statistics != null && !useData) {
            mView.updateStatistics(statistics);
            useData = true;
        } else {
            model.getObjectiveQuestionStatistics(question.getClassId(), question.getQuestionId(), topicId, new CallBack() {
                @Override
                public void success(Object data) {
                    ObjectiveQuestionStatisticsOutput output = (ObjectiveQuestionStatisticsOutput) data;
                    List<ObjectiveQuestionStatistics> statisticsList = output.getStatistList();
                    List<ObjectiveQuestionAnswer> answerList = output.getAnswerList();
                    if (statisticsList != null && statisticsList.size() > 0 && answerList != null && answerList.size() > 0) {
                        ObjectiveQuestionStatistics statistics = new ObjectiveQuestionStatistics();
                        // Keeps the last entry that matches topicId; with no match, a new empty
                        // object carries the merged data. Example: entries for topics 3 and 5 with
                        // topicId 4 give the empty object.
                        for (ObjectiveQuestionStatistics myStatistics : statisticsList) {
                            if (myStatistics.getTopicId() == topicId) {
                                statistics = myStatistics;
                            }
                        }

                        statistics.setAnswerList(answerList);
                        statistics.setTotalNum(output.getStdNum());
                        statistics.setQuestionId(question.getQuestionId());
                        statistics.setCourseId(question.getClassId());

                        if (mView != null) {
                            mView.updateStatistics(statistics);
                        }

                    } else {
                        if (mView != null) {
                            // A missing or empty statistics list or answer list becomes event 4 on
                            // the view.
                            mView.onEvent(4, null);
                        }
                    }

                }

                @Override
                public void fail(String title, int code, String msg) {
                    if (mView != null) {
                        // The view here is a fragment, so the dialog or toast is shown on its host
                        // activity.
                        CommonDialogUtil.showDialogOrToast(
                                ((ObjectiveQuestionChartFragment)mView).getActivity(), title, code, msg);
                    }
                }
            });
        }
    }
}
