/*
 * Wraps the local greenDAO table of per-question drawing strokes. Rows are found by question id
 * only, and a missing row is replaced by an unsaved blank one. Saving and deleting both go through
 * the stroke function that is obtained once, when the model is created.
 */
package xh.com.trunk.course.review.model.impl;

import com.xh.common.db.DbUtil;
import com.xh.common.db.QuestionLocalStrokeFunction;
import com.zalnerex.greendao.QuestionDao;
import com.zalnerex.greendao.QuestionLocalStrokeDao;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.QuestionLocalStroke;
import xh.com.trunk.course.review.model.IQuestionScrawlModel;

/**
 * The strokes a teacher draws on a question's content, kept locally per question.
 */
public class QuestionScrawlModel implements IQuestionScrawlModel {

    /**
     * Obtained from DbUtil once, when the model is constructed, and shared by every call.
     */
    private QuestionLocalStrokeFunction strokeFunction = DbUtil.getQuestionLocalStrokeFunction();

    @Override
    public void updateQuestionLocalStrokeWithEmpty(QuestionLocalStroke questionLocalStroke) {
        // A blank row from getQuestionLocalStrokeWithEmpty is stored only once it is passed here.
        strokeFunction.insertOrUpdate(questionLocalStroke);
    }

    /**
     * The stored strokes of the question, or a new unsaved row with an empty detail.
     */
    @Override
    public QuestionLocalStroke getQuestionLocalStrokeWithEmpty(Question question) {
        List<QuestionLocalStroke> list = queryStrokes(question);
        if (!list.isEmpty()) {
            // When several rows share the question id, only the first one returned is used.
            return list.get(0);
        }
        // The new row is not inserted, so calling this repeatedly without saving creates nothing
        // in the database.
        QuestionLocalStroke questionLocalStroke = new QuestionLocalStroke();
        questionLocalStroke.setClassId(question.getClassId());
        questionLocalStroke.setQuestionId(question.getQuestionId());
        questionLocalStroke.setQuestDetail("");
        return questionLocalStroke;
    }

    @Override
    public void deleteQuestionLocalStroke(Question question) {
        // Deletes every row with the question id, not only the first.
        strokeFunction.delete(queryStrokes(question));
    }

    @Override
    public Question getQuestion(String questionId) {
        // greenDAO's unique() returns null for no match and throws if the question id matches more
        // than one row.
        return DbUtil.getClassReviewService().queryBuilder().where(QuestionDao.Properties.QuestionId.eq(questionId)).unique();
    }

    private List<QuestionLocalStroke> queryStrokes(Question question) {
        // The query filters on question id only; classId is set on new rows but is not part of the
        // lookup.
        return strokeFunction.queryBuilder().where(QuestionLocalStrokeDao.Properties.QuestionId.eq(question.getQuestionId())).list();
    }
}
