/*
 * Declares two asynchronous calls for one student's answers to a question, keyed by course,
 * question and student id: fetching the answers and a redo request. Each reports through a
 * non-null ModelCallback.
 */
package xh.com.trunk.course.review.model;

import android.support.annotation.NonNull;

import xh.com.trunk.bean.response.GetObjectiveUserAnswerOutput;
import xh.com.trunk.course.review.ModelCallback;

public interface IObjectiveUserAnswerModel {

    void getUserAnswerList(String courseId, String questionId, long studentId, @NonNull ModelCallback<GetObjectiveUserAnswerOutput> callback);

    void redo(String courseId, String questionId, long studentId, @NonNull ModelCallback<Object> callback);
}
