/*
 * Keeps the local course-student table in step with the server's list of students asking to join a
 * course, and sends the teacher's accept or ignore decision for one student. A GET of the course's
 * application list either goes only to a listener, or rewrites the local rows. In the rewrite,
 * every row gets one shared update time, so rows not touched in that pass can be removed
 * afterwards. Accept and ignore share one PUT path that changes the local row only after the
 * server succeeds. Every path ends with onCompleted on the callback, after either onNext or
 * onError.
 */
package xh.com.trunk.course.review.model.impl;

import android.support.annotation.NonNull;

import com.xh.common.db.CourseStudentFunction;
import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.CourseStudent;
import com.xh.common.http.AbstractHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.ApplyHandleType;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.response.StudentApply;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.IStudentApplyModel;
import xh.com.trunk.tabfour.model.impl.PersonalModel;

/**
 * The students' requests to join a course: read from the server into the local course-student
 * table, accepted or ignored there and on the server.
 */
public class StudentApplyModel implements IStudentApplyModel {

    /**
     * Obtained once when the model is created; every request callback below reads and writes the
     * table through this same helper.
     */
    private CourseStudentFunction courseStudentFunction = DbUtil.getCourseStudentFunction();

    /**
     * Fetches the named students (ids "1,2,3") and stores them, as the profile screen does.
     */
    @Override
    public void getUserList(String stuIds, XHRequestCallBack.HttpCallBack<List<StuList>> callBack) {
        // A new PersonalModel handles each call; the 0 is passed as given, and the callback gets
        // the list or the failure straight from it.
        new PersonalModel().getPersonals(stuIds, 0, callBack);
    }

    /**
     * With isUserRtsp the server's list only goes to the listener (the red dot compares it with
     * the local rows, so they are left as they are); otherwise the local rows of the course are
     * replaced by the server's list and handed to the callback.
     */
    @Override
    public void getStudentApplyList(final String currentCourseId, @NonNull final ModelCallback<List<CourseStudent>> callback,
                                    final OnGetApplylistener listener, final boolean isUserRtsp) {
        // The server type for the request is derived from the course id by CommonUtil, and the URL
        // lists the applications of that course.
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(currentCourseId), HttpRequest.RequestMethod.GET,
                RequestUrls.applicationList(currentCourseId), null,
                new AbstractHttpCodeCallback<List<StudentApply>>() {
                    @Override
                    public void success(List<StudentApply> studentApplyList) {
                        // A null body is treated as an empty list. The listener then gets an empty
                        // list, or the loop writes no row and the cleanup step runs with nothing
                        // touched in this pass.
                        if (studentApplyList == null) {
                            studentApplyList = new ArrayList<>();
                        }
                        if (isUserRtsp) {
                            // The listener is used here without a null check, so callers that pass
                            // isUserRtsp true must give one; the callback then gets onCompleted
                            // but no onNext.
                            listener.applySuccess(studentApplyList);
                        } else {
                            // One timestamp for the whole pass: every row written below carries
                            // it, which is what lets deleteUselessData tell the listed rows from
                            // the rest.
                            long updateTime = System.currentTimeMillis();
                            List<CourseStudent> courseStudentList = new ArrayList<>();
                            for (StudentApply studentApply : studentApplyList) {
                                // The row for this course and student has its handle type and time
                                // overwritten from the server, so a local accept or ignore always
                                // yields to the server's status on the next fetch.
                                CourseStudent courseStudent = courseStudentFunction.getCourseStudent(currentCourseId, studentApply.getStdId());
                                courseStudent.setHandleType(studentApply.getStatus());
                                courseStudent.setHandleTime(studentApply.getHandleTime());
                                courseStudent.setLastUpdateTime(updateTime);
                                courseStudentFunction.insertOrUpdate(courseStudent);
                                courseStudentList.add(courseStudent);
                            }
                            // requests the server no longer lists are dropped
                            courseStudentFunction.deleteUselessData(currentCourseId, updateTime);
                            // The callback gets the rows in the order the server listed them.
                            callback.onNext(courseStudentList);
                        }
                        callback.onCompleted();
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        // The listener is told only if one was given; the callback gets the error
                        // either way, then onCompleted.
                        if (listener != null) {
                            listener.applyError();
                        }
                        callback.onError("获取申请列表失败", errorCode, errorStr);
                        callback.onCompleted();
                    }
                });
    }

    @Override
    public void passStudentApply(String currentCourseId, long id, @NonNull ModelCallback<CourseStudent> callback) {
        // true selects the accept URL and the PASSED handle type in handleStudentApply.
        handleStudentApply(true, currentCourseId, id, callback);
    }

    @Override
    public void ignoreStudentApply(String currentCourseId, long id, @NonNull ModelCallback<CourseStudent> callback) {
        // false selects the ignore URL and the IGNORE handle type.
        handleStudentApply(false, currentCourseId, id, callback);
    }

    /**
     * studentId is both part of the PUT URL and the key of the local row. The request has no body,
     * and the server's reply object is never read.
     */
    private void handleStudentApply(final boolean agree, final String courseId, final long studentId, @NonNull final ModelCallback<CourseStudent> callback) {
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(courseId), HttpRequest.RequestMethod.PUT,
                RequestUrls.applicationManage(agree, courseId, studentId), null,
                new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object o) {
                        // the local row changes only once the server has taken the decision
                        CourseStudent courseStudent = courseStudentFunction.getCourseStudent(courseId, studentId);
                        // The handle time is the device clock; the next list fetch replaces it
                        // with the server's handle time.
                        courseStudent.setHandleType(agree ? ApplyHandleType.PASSED : ApplyHandleType.IGNORE);
                        courseStudent.setHandleTime(System.currentTimeMillis());
                        courseStudentFunction.insertOrUpdate(courseStudent);
                        callback.onNext(courseStudent);
                        callback.onCompleted();
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        // The error title names which action failed, and onCompleted follows it,
                        // so every path of this request ends with exactly one onCompleted.
                        callback.onError(agree ? "同意申请失败" : "忽略申请失败", errorCode, errorStr);
                        callback.onCompleted();
                    }
                });
    }
}
