/*
 * Controls three visibility flags of one objective question: sight, answer and publish (result)
 * status. Each setter sends a copy carrying the new value to the course review model. The held
 * question and the view are changed only in the success callback, so a failed request leaves the
 * local state as it was. Answer and publish visibility exclude each other: turning one on also
 * turns the other off, both in the request and locally. The NeedConfirm helpers report when a
 * change would force that second change. The update methods apply changes made elsewhere only when
 * the question id matches the held question.
 */
package xh.com.trunk.course.review.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.impl.CourseReviewModel;
import xh.com.trunk.course.review.presenter.IQuestionListFragmentPresenter;
import xh.com.trunk.course.review.ui.IQuestionObjectiveFragment;

public class QuestionObjectiveFragmentPresenter extends XhBasePresenter<IQuestionObjectiveFragment> implements IQuestionListFragmentPresenter {

    /**
     * setQuestion must be called before any setter or update method, because they all dereference
     * this field.
     */
    Question question;
    /**
     * Stored, but view updates go through mView.
     */
    IQuestionObjectiveFragment fragment;
    ICourseReviewModel model;
    public QuestionObjectiveFragmentPresenter(IQuestionObjectiveFragment fragment){
        this.fragment = fragment;
        model = new CourseReviewModel();
    }

    public void setQuestion(Question question){
        this.question =question;
    }

    public void setSightStatus(final boolean visible) {
        // The held question is copied so that it stays unchanged until the model reports success.
        Question q = question.copy();
        q.setSightStatus(visible);
        // The 0 argument is passed unchanged to the model.
        model.updateQuestion(q, 0, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                question.setSightStatus(visible);
                if (mView != null) {
                    mView.setSighStatus(visible);
                }
            }
            @Override
            public void failed(String title, int errorCode, String errorStr) {

            }
        });
    }

    /**
     * 设置答案可见性
     *
     * @param open
     */
    public void setAnswerStatus(final boolean open) {
        Question q = question.copy();
        q.setAnswerStatus(open);
        // Example: with answer on and publish on, the request carries answer on and publish off.
        if (q.getAnswerStatus()) {
            q.setPublishStatus(false);
        }
        model.updateQuestion(q, 0, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                question.setAnswerStatus(open);
                if (mView != null) {
                    mView.setAnswerStatus(open);
                }
                // Mirrors the exclusivity rule locally, and in the view, once the server has
                // accepted it.
                if (question.getAnswerStatus()) {
                    question.setPublishStatus(false);
                    if (mView != null)
                        mView.setPublishStatus(false);
                }
            }
            @Override
            public void failed(String title, int errorCode, String errorStr) {

            }
        });
    }

    /**
     * 设置结果可见性
     *
     * @param publish
     */
    public void setPublishStatus(final boolean publish) {
        Question q = question.copy();
        q.setPublishStatus(publish);
        // Example: with publish on and answer on, the request carries publish on and answer off.
        if (q.getPublishStatus()) {
            q.setAnswerStatus(false);
        }
        model.updateQuestion(q, 0, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                question.setPublishStatus(publish);
                if (mView != null) {
                    mView.setPublishStatus(publish);
                }
                if (question.getPublishStatus()) {
                    question.setAnswerStatus(false);
                    if (mView != null)
                        mView.setAnswerStatus(false);
                }
            }
            @Override
            public void failed(String title, int errorCode, String errorStr) {

            }
        });
    }
    /**
     * 设置 结果可见性 是否需要用户确认  true :需要用户确认 ;false: 可直接 提交
     * 如果修改前 开放结果可见 那么 需要修改成 关闭结果可见 ； 如果修改前 关闭结果可见，需要再开启结果可见前 先关闭答案可见
     */
    public boolean setPublishStatusNeedConfirm(Question question, boolean publishStatus) {
        // True only when the requested value differs from the current publish status and answer
        // visibility is on. Example: publish off, answer on, request true gives (true == true) &&
        // true, which is true. Requesting false while publish is already off gives false. This
        // works on the question passed in, not the held field.
        return (!question.getPublishStatus() == publishStatus) && question.getAnswerStatus();
    }

    /**
     * 设置 答案可见性 是否需要用户确认  true :需要用户确认 ;false: 可直接 提交
     * 如果修改前 开放结果可见 那么 需要修改成 关闭结果可见 ； 如果修改前 关闭结果可见，需要再开启结果可见前 先关闭答案可见
     */
    public boolean setAnswerStatusNeedConfirm(Question question, boolean answerStatue) {
        // Mirror of the publish check. Example: answer off, publish on, request true gives true.
        // Any request equal to the current answer status gives false.
        return (!question.getAnswerStatus()== answerStatue) && question.getPublishStatus();
    }
    public void updateAnswerStatus(Question question) {
        // Compares question ids with equals, so updates for other questions are ignored. mView is
        // not null-checked.
        if (this.question.getQuestionId().equals(question.getQuestionId())) {
            mView.setAnswerStatus(question.getAnswerStatus());
        }
    }
    public void updatePublishStatus(Question question) {
        if (this.question.getQuestionId().equals(question.getQuestionId())) {
            mView.setPublishStatus(question.getPublishStatus());
        }
    }

    @Override
    public void updateQuestionContent(Question question) {
        if (this.question.getQuestionId().equals(question.getQuestionId())) {
            mView.updateContent(question);
        }
    }

    @Override
    public void setQuestionOrde(String classId, List<Question> questionList, CallBack callBack) {

    }
}
