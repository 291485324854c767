/*
 * Declares one asynchronous statistics lookup for a question, selected by course, question and
 * question type, delivered through a ModelCallback.
 */
package xh.com.trunk.course.review.model;

import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatisticsOutput;
import xh.com.trunk.course.review.ModelCallback;

public interface IObjectiveQuestionStatisticsModel {

    void getObjectiveQuestionStatisticsList(String courseId, String questionId, int quesType, ModelCallback<ObjectiveQuestionStatisticsOutput> callback);
}
