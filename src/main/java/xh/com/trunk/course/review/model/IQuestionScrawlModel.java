/*
 * Declares synchronous reads and writes of a question's locally stored stroke record, plus a
 * lookup of a Question from a string.
 */
package xh.com.trunk.course.review.model;

import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.QuestionLocalStroke;

public interface IQuestionScrawlModel {

    void updateQuestionLocalStrokeWithEmpty(QuestionLocalStroke questionLocalStroke);

    QuestionLocalStroke getQuestionLocalStrokeWithEmpty(Question question);

    void deleteQuestionLocalStroke(Question question);

    Question getQuestion(String question);
}
