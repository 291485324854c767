/*
 * Declares calls for a course's students and join applications: fetching users, fetching
 * applications, and passing or ignoring one application by id. Applications come both as
 * CourseStudent through a ModelCallback and as StudentApply through OnGetApplylistener, whose
 * applyError takes no details.
 */
package xh.com.trunk.course.review.model;

import android.support.annotation.NonNull;

import com.xh.common.db.entity.CourseStudent;
import com.xh.xhcore.common.http.XHRequestCallBack;

import java.util.List;

import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.response.StudentApply;
import xh.com.trunk.course.review.ModelCallback;

public interface IStudentApplyModel {

    void getUserList(String courseId, XHRequestCallBack.HttpCallBack<List<StuList>> callBack);

    void getStudentApplyList(String currentCourseId, @NonNull ModelCallback<List<CourseStudent>> callback, OnGetApplylistener listener, boolean isUserRtsp);

    void passStudentApply(String currentCourseId, long id, @NonNull ModelCallback<CourseStudent> callback);

    void ignoreStudentApply(String currentCourseId, long id, @NonNull ModelCallback<CourseStudent> callback);

    interface OnGetApplylistener {
        void applySuccess(List<StudentApply> list);

        void applyError();
    }

}
