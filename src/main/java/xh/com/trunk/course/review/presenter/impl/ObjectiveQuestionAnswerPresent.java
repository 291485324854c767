/*
 * Presenter for the list of answers to one objective question topic. The first request reuses the
 * statistics the view already holds. Every later request, or the first one when the view holds
 * none, loads data from ObjectiveQuestionStatisticsModel and merges the answer list, student total
 * and ids into the entry for the chosen topic. It then shows the answers, the commit and total
 * counts and the topic. Tapping a student only forwards that student's id to the view.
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
import xh.com.trunk.course.review.ui.IObjectiveQuestionAnswerView;
import xh.com.trunk.course.review.ui.impl.ObjectiveUserAnswerActivity;

/**
 * Package Name:  xh.com.trunk.course.review.presenter.impl
 * File Name:  ObjectiveQuestionAnswerPresent.java
 */

public class ObjectiveQuestionAnswerPresent extends XhBasePresenter<IObjectiveQuestionAnswerView> {
    ObjectiveQuestionStatisticsModel model = new ObjectiveQuestionStatisticsModel();
    /**
     * False until the view's cached statistics have been shown once; after that every call goes to
     * the server.
     */
    boolean useData = false;

    //目前选择的题目;
    Question question;
    int topicId;

    public ObjectiveQuestionAnswerPresent(Question question, int topicId) {
        this.question = question;
        this.topicId = topicId;
    }

    /**
     * The parameter shadows the field, and the server path and its callback use the parameter;
     * topicId always comes from the field set in the constructor.
     */
    public void getObjectQuestionAnswerList(final Question question) {
        //首先获取数据,如果可以直接用的用来显示,如果不能用的话,则从服务器获取数据;
        final ObjectiveQuestionStatistics statistics = mView.getObjectiveQuestionStatistics();
        if (statistics != null && !useData) {
            mView.showObjectQuestionAnswerList(statistics.getAnswerList());
            mView.showCommitNumAndTotalNum(statistics.getCommitNum(), statistics.getTotalNum());
            // This path shows the topic stored in the cached statistics, while the server path
            // shows the field topicId.
            mView.showTopic(statistics.getTopicId());
            useData = true;
        } else {
            // With no question there are no class and question ids to query, so nothing is shown.
            if (question == null) return;
            model.getObjectiveQuestionStatistics(question.getClassId(), question.getQuestionId(), topicId, new CallBack() {
                @Override
                public void success(Object data) {
                    ObjectiveQuestionStatisticsOutput output = (ObjectiveQuestionStatisticsOutput) data;
                    List<ObjectiveQuestionStatistics> statisticsList = output.getStatistList();
                    List<ObjectiveQuestionAnswer> answerList = output.getAnswerList();
                    if (statisticsList != null && statisticsList.size() > 0 && answerList != null && answerList.size() > 0) {
                        ObjectiveQuestionStatistics statistics = new ObjectiveQuestionStatistics();
                        // The last entry whose topic matches wins. Example: entries for topics 1,
                        // 2, 2 with topicId 2 use the third. If none matches, the new object
                        // created above is filled and shown, so its commit count is whatever a new
                        // object holds.
                        for (ObjectiveQuestionStatistics myStatistics : statisticsList) {
                            if (myStatistics.getTopicId() == topicId) {
                                statistics = myStatistics;
                            }
                        }

                        statistics.setAnswerList(answerList);
                        // The total is replaced by the output's student count.
                        statistics.setTotalNum(output.getStdNum());
                        statistics.setQuestionId(question.getQuestionId());
                        statistics.setCourseId(question.getClassId());

                        if (mView != null) {
                            mView.showObjectQuestionAnswerList(statistics.getAnswerList());
                            mView.showCommitNumAndTotalNum(statistics.getCommitNum(), statistics.getTotalNum());
                            mView.showTopic(topicId);
                        }

                    } else {
                        if (mView != null) {
                            // A missing or empty statistics list or answer list is reported to the
                            // view as event 4 instead of a list.
                            mView.onEvent(4, null);
                        }
                    }

                }

                @Override
                public void fail(String title, int code, String msg) {
                    if (mView != null) {
                        CommonDialogUtil.showDialogOrToast(
                                (ObjectiveUserAnswerActivity) mView, title, code, msg);
                    }
                }
            });
        }
    }

    public void showUserAnswerDetailList(long stdId) {
        mView.jumpToUserAnswer(stdId);
    }
}
