/*
 * Declares one method that takes a class id and a CallBack for the outcome.
 */
package xh.com.trunk.classroom.model;

import xh.com.trunk.course.review.CallBack;

public interface ISameVisionModel {
    void getClassSameVisionInfo(String classId, CallBack callBack);
}
