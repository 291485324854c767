/*
 * Objective question fragment contract. It shows the question content and sets the publish, sign
 * and answer flags. It also asks the user to confirm publishing or answering, passing an
 * ICourseReviewModel.CallBack.
 */
package xh.com.trunk.course.review.ui;

import com.xh.xhcore.common.base.IBaseView;

import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.model.ICourseReviewModel;

public interface IQuestionObjectiveFragment extends IBaseView {

    void updateContent(Question question);

    void confirmPublish(ICourseReviewModel.CallBack callBack);

    void confirmAnswer(ICourseReviewModel.CallBack callBack);

    void setPublishStatus(boolean b);

    void setSighStatus(boolean b);

    void setAnswerStatus(boolean b);
}
