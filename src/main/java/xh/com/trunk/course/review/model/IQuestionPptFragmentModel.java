/*
 * Declares one call that takes a course id and a question list and answers through CallBack.
 */
package xh.com.trunk.course.review.model;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.CallBack;

public interface IQuestionPptFragmentModel {
    void getQuestionOrdeList(String courseId, List<Question> list, CallBack callBack);
}
