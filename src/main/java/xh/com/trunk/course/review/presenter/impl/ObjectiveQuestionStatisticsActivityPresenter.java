/*
 * Presenter for the activity that hosts the objective question statistics pages. Both public
 * methods fetch statistics for a class, question and topic, pick the entry for that topic, merge
 * in the answer list, student total and ids, and then choose which view update to call. The first
 * load chooses by answer length through hasLongAnswer; a refresh chooses by which fragment asked.
 * Missing or empty data goes to the view as event 3, and failures show a dialog or toast on the
 * activity.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.text.TextUtils;

import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionAnswer;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatisticsOutput;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.impl.ObjectiveQuestionStatisticsModel;
import xh.com.trunk.course.review.ui.IObjectiveQuestionStatisticsActivity;
import xh.com.trunk.course.review.ui.impl.ObjectiveQuestionAnswerFragment;
import xh.com.trunk.course.review.ui.impl.ObjectiveQuestionChartFragment;
import xh.com.trunk.course.review.ui.impl.ObjectiveQuestionStatisticsActivity;

/**
 * Package Name:  xh.com.trunk.course.review.presenter.impl
 * File Name:  ObjectiveQuestionStatisticsActivityPresenter.java
 */
public class ObjectiveQuestionStatisticsActivityPresenter extends XhBasePresenter<IObjectiveQuestionStatisticsActivity> {
    private static final String TAG = "Statistics";
    ObjectiveQuestionStatisticsModel model = new ObjectiveQuestionStatisticsModel();

    //该对象是否有长答案选项
    boolean hasLongAnswer(ObjectiveQuestionStatisticsOutput output) {
        List<ObjectiveQuestionAnswer> answerList = output.getAnswerList();
        for (ObjectiveQuestionAnswer answer : answerList) {
            String answerStr = answer.getAnswer();
            if (!TextUtils.isEmpty(answerStr) && answerStr.length() > 12) {
                return true;
            }
        }
        return false;
    }

    public void getStatisticsInit(final Question question, final int topicId) {
        // The question's ids are read before the request is sent, so question has to be non-null
        // here; the callback checks mView because the result arrives later.
        model.getObjectiveQuestionStatistics(question.getClassId(), question.getQuestionId(), topicId, new CallBack() {
            @Override
            public void success(Object data) {
                ObjectiveQuestionStatisticsOutput output = (ObjectiveQuestionStatisticsOutput) data;
                if (mView != null) {
                    List<ObjectiveQuestionStatistics> statisticsList = output.getStatistList();
                    List<ObjectiveQuestionAnswer> answerList = output.getAnswerList();
                    if (statisticsList != null && statisticsList.size() > 0 && answerList != null && answerList.size() > 0) {
                        ObjectiveQuestionStatistics statistics = new ObjectiveQuestionStatistics();
                        // The last entry with a matching topic is used; if none matches, a new
                        // statistics object receives the merged fields.
                        for (ObjectiveQuestionStatistics myStatistics : statisticsList) {
                            if (myStatistics.getTopicId() == topicId) {
                                statistics = myStatistics;
                            }
                        }

                        statistics.setAnswerList(answerList);
                        // The total is taken from the output's student count, not from the
                        // selected entry.
                        statistics.setTotalNum(output.getStdNum());
                        statistics.setQuestionId(question.getQuestionId());
                        statistics.setCourseId(question.getClassId());

                        // Any long answer selects updateStatisticsAll, otherwise
                        // updateStatisticsMost. Example: answers A, B and C, all short, give
                        // updateStatisticsMost.
                        if (hasLongAnswer(output)) {
                            mView.updateStatisticsAll(statistics);
                        } else {
                            mView.updateStatisticsMost(statistics);
                        }
                    } else {
                        // Event 3 here, where the fragment presenters send event 4 for the same
                        // empty case.
                        mView.onEvent(3, null);
                    }
                }
            }

            @Override
            public void fail(String title, int code, String msg) {
                if (mView != null) {
                    CommonDialogUtil.showDialogOrToast(
                            (ObjectiveQuestionStatisticsActivity) mView, title, code, msg);
                }
            }
        });
    }

    /**
     * fragmentClass picks the update: the answer fragment gets updateStatisticsAll and the chart
     * fragment gets updateStatisticsMost. Any other class gets no update even when data arrives.
     */
    public void getStatisticsRefresh(final Question question, final int topicId, final Class fragmentClass) {
        model.getObjectiveQuestionStatistics(question.getClassId(), question.getQuestionId(), topicId, new CallBack() {
            @Override
            public void success(Object data) {
                ObjectiveQuestionStatisticsOutput output = (ObjectiveQuestionStatisticsOutput) data;
                if (mView != null) {
                    List<ObjectiveQuestionStatistics> statisticsList = output.getStatistList();
                    List<ObjectiveQuestionAnswer> answerList = output.getAnswerList();
                    if (statisticsList != null && statisticsList.size() > 0 && answerList != null && answerList.size() > 0) {
                        ObjectiveQuestionStatistics statistics = new ObjectiveQuestionStatistics();
                        for (ObjectiveQuestionStatistics myStatistics : statisticsList) {
                            if (myStatistics.getTopicId() == topicId) {
                                statistics = myStatistics;
                            }
                        }

                        statistics.setAnswerList(answerList);
                        statistics.setTotalNum(output.getStdNum());
                        statistics.setQuestionId(question.getQuestionId());
                        statistics.setCourseId(question.getClassId());

                        if (fragmentClass.equals(ObjectiveQuestionAnswerFragment.class)) {
                            mView.updateStatisticsAll(statistics);
                        } else if (fragmentClass.equals(ObjectiveQuestionChartFragment.class)) {
                            mView.updateStatisticsMost(statistics);
                        }

                    } else {
                        // Empty or missing lists are reported as event 3 whichever fragment asked.
                        mView.onEvent(3, null);
                    }
                }
            }

            @Override
            public void fail(String title, int code, String msg) {
                if (mView != null) {
                    CommonDialogUtil.showDialogOrToast(
                            (ObjectiveQuestionStatisticsActivity) mView, title, code, msg);
                }
            }
        });
    }
}
