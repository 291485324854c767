/*
 * Fetches a question's objective answer statistics with one GET to the server chosen from the
 * course id. getObjectiveQuestionStatistics reports through CallBack.
 * getObjectiveQuestionStatisticsList wraps it to feed a ModelCallback: onNext or onError, then
 * onCompleted.
 */
package xh.com.trunk.course.review.model.impl;

import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.networkclient.HttpRequest;

import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatisticsOutput;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.IObjectiveQuestionStatisticsModel;

/**
 * The answer statistics of an objective question (all its topics at once; the presenters pick
 * the topic they show).
 */
public class ObjectiveQuestionStatisticsModel implements IObjectiveQuestionStatisticsModel {

    @Override
    public void getObjectiveQuestionStatisticsList(String courseId, String questionId, int quesType, final ModelCallback<ObjectiveQuestionStatisticsOutput> callback) {
        // quesType is handed on in the topicId position of the inner call.
        getObjectiveQuestionStatistics(courseId, questionId, quesType, new CallBack() {
            @Override
            public void success(Object obj) {
                // The cast holds because the inner success only ever passes an
                // ObjectiveQuestionStatisticsOutput, never null.
                callback.onNext((ObjectiveQuestionStatisticsOutput) obj);
                // onCompleted follows both onNext and onError, so each request ends with exactly
                // one completion call.
                callback.onCompleted();
            }

            @Override
            public void fail(String from, int errorNo, String strMsg) {
                callback.onError(from, errorNo, strMsg);
                callback.onCompleted();
            }
        });
    }

    /**
     * Plain CallBack form of the request; the list form above is built on it.
     */
    public void getObjectiveQuestionStatistics(String courseId, String questionId, int topicId, final CallBack callBack) {
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(courseId), HttpRequest.RequestMethod.GET,
                RequestUrls.getObjectiveAnswer(courseId, questionId), null,
                new AbstractHttpCodeCallback<ObjectiveQuestionStatisticsOutput>() {
                    @Override
                    public void success(ObjectiveQuestionStatisticsOutput output) {
                        // A null body is replaced by an empty output, so callers never receive
                        // null.
                        callBack.success(output == null ? new ObjectiveQuestionStatisticsOutput() : output);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        // The fixed label becomes from on the failure path; the server code and
                        // text pass through unchanged.
                        callBack.fail("获取统计信息失败", errorCode, errorStr);
                    }
                });
    }
}
