/*
 * Declares two calls answered through CallBack, one keyed by class id and one taking a course id
 * and an email address.
 */
package xh.com.trunk.course.review.model;

import xh.com.trunk.course.review.CallBack;

public interface IStudentInfoModel {
    void copyCourse(String classId, CallBack callBack);

    void sendEmall(String mcourses_id,String email,CallBack callBack);
}
