/*
 * Fetches one student's objective answers and asks the server to let that student redo the
 * question. Both calls go to the server chosen from the course id and report through
 * ModelCallback, always calling onCompleted after onNext or onError. On success, redo also reuses
 * QuestionSubjectiveFragmentModel.pushRedo to message the student over the channel.
 */
package xh.com.trunk.course.review.model.impl;

import android.support.annotation.NonNull;

import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.networkclient.HttpRequest;

import xh.com.trunk.bean.request.SendReWorkSubjectReqBean;
import xh.com.trunk.bean.response.GetObjectiveUserAnswerOutput;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.IObjectiveUserAnswerModel;

/**
 * One student's answers to an objective question, and the request to redo it.
 */
public class ObjectiveUserAnswerModel implements IObjectiveUserAnswerModel {

    @Override
    public void getUserAnswerList(String courseId, String questionId, long studentId, @NonNull final ModelCallback<GetObjectiveUserAnswerOutput> callback) {
        // The student id goes into the URL path through getPerStudentObjectiveAnswer, not into a
        // request body.
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(courseId), HttpRequest.RequestMethod.GET,
                RequestUrls.getPerStudentObjectiveAnswer(courseId, questionId, studentId), null,
                new AbstractHttpCodeCallback<GetObjectiveUserAnswerOutput>() {
                    @Override
                    public void success(GetObjectiveUserAnswerOutput output) {
                        // No empty default is substituted here, so onNext can receive null when
                        // the body is empty.
                        callback.onNext(output);
                        callback.onCompleted();
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        callback.onError("获取学生答案失败", errorCode, errorStr);
                        callback.onCompleted();
                    }
                });
    }

    @Override
    public void redo(final String courseId, final String questionId, final long studentId, @NonNull final ModelCallback<Object> callback) {
        SendReWorkSubjectReqBean req = new SendReWorkSubjectReqBean();
        // The request bean takes an int, so studentId must fit in int range; a larger id loses its
        // high bits in the cast.
        req.setStudentId((int) studentId);
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(courseId), HttpRequest.RequestMethod.PUT,
                RequestUrls.sendRedo(courseId, questionId), req,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        // the student is told over the channel, as the answer screens' redo does
                        QuestionSubjectiveFragmentModel.pushRedo(courseId, studentId, questionId);
                        // A null body becomes an empty string, so onNext never receives null.
                        callback.onNext(o == null ? "" : o);
                        callback.onCompleted();
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        // On failure no push is sent; the fixed label is passed as from together
                        // with the server's code and text.
                        callback.onError("发送重做失败", errorCode, errorStr);
                        callback.onCompleted();
                    }
                });
    }
}
