/*
 * Presenter for the PPT question fragment. It keeps a current position for callers to set and
 * read. It forwards list updates and the checked item to the view, and saves an edited question
 * title through the course review model. It asks the PPT fragment model for question ordering and
 * relays the outcome to the caller's callback. Forwarding calls use mView without a null check, so
 * a view must be attached when they run.
 */
package xh.com.trunk.course.review.presenter.impl;

import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.IQuestionPptFragmentModel;
import xh.com.trunk.course.review.model.impl.CourseReviewModel;
import xh.com.trunk.course.review.model.impl.QuestionPptFragmentModel;
import xh.com.trunk.course.review.presenter.IQuestionPptFragmentPresenter;
import xh.com.trunk.course.review.ui.IQuestionPptFragmentView;
import xh.com.trunk.course.review.ui.impl.QuestionPptFragment;

public class QuestionPptFragmentPresenter extends XhBasePresenter<IQuestionPptFragmentView> implements IQuestionPptFragmentPresenter {

    /**
     * Only stored and returned. setQuestionCurrent does not update it.
     */
    int position = 0;// 当前选中 问题位置;

    ICourseReviewModel model;

    IQuestionPptFragmentModel questionPPTFragmentModel;            //为了拿 题目排序信息的 方法 //
    public QuestionPptFragmentPresenter() {
        model = new CourseReviewModel();
        questionPPTFragmentModel = new QuestionPptFragmentModel();
    }

    /**
     * 设置 push 当前进度
     *
     * @param position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 得到 pull 当前进度
     *
     * @return
     */
    public int getPosition() {
        return position;
    }

    /**
     * 更新 问题列表
     *
     * @param questionList
     * @param position
     */
    public void upteQuestionList(List<Question> questionList, int position) {
        // Forwards to the view without a null check.
        mView.updateQuestionList(questionList, position);
    }

    /**
     * 更新 问题 概要描述
     *
     * @param question
     * @param title
     */
    public void setQuestionTitleInfo(final Question question, String title) {
        // The title is set on the question object that was passed in, before the request, and
        // stays set whether the request succeeds or fails.
        question.setTitle(title);
        model.updateQuestion(question, 0, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                XHLog.d("pptPrenter.class", "success: ");
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                XHLog.d("pptPrenter.class", "failed: ");
                if (mView != null) {
                    // Casts the view to QuestionPptFragment to get the Activity needed for the
                    // error dialog.
                    CommonDialogUtil.showDialogOrToast(((QuestionPptFragment) mView).getActivity(), title, errorCode, errorStr);
                }
            }
        });
    }

    @Override
    //取题目排序信息
    public void setQuestionOrde(String classId, List<Question> questionList, final CallBack callBack) {
        // Relays success data and failure details to the caller's callback unchanged.
        questionPPTFragmentModel.getQuestionOrdeList(classId, questionList, new CallBack() {
            @Override
            public void success(Object data) {
                callBack.success(data);
            }
            @Override
            public void fail(String title, int code, String msg) {
                callBack.fail(title,code,msg);
            }
        });
    }

    public void setQuestionCurrent(int position) {
        // Only the view's checked item changes here; the stored position is left as it was.
        mView.updateQuestionChecked(position);
    }
}
