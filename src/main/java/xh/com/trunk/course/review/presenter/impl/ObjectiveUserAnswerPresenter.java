/*
 * Presenter for one student's objective answers to a question. It takes the course, question and
 * student ids from the attached view and uses the answer model either to load that student's
 * answers or to send a redo for them. Each response is reported back to the view, which is checked
 * for null because it can be detached. It also shows the student's name from the local database.
 * Question updates are forwarded to a course review model, and the caller supplies the callback
 * that receives the result.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.response.GetObjectiveUserAnswerOutput;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.IObjectiveUserAnswerModel;
import xh.com.trunk.course.review.model.impl.CourseReviewModel;
import xh.com.trunk.course.review.model.impl.ObjectiveUserAnswerModel;
import xh.com.trunk.course.review.presenter.IObjectiveUserAnswerPresenter;
import xh.com.trunk.course.review.ui.IObjectiveUserAnswerView;
import xh.com.trunk.course.review.ui.impl.ObjectiveUserAnswerActivity;

public class ObjectiveUserAnswerPresenter extends XhBasePresenter<IObjectiveUserAnswerView> implements IObjectiveUserAnswerPresenter {

    public static int ERROR_CODE_AUTH = 102044008;
    private IObjectiveUserAnswerModel userAnswerModel;
    private ICourseReviewModel modelCourseReview;
    /**
     * Used only to resolve the redo success message string.
     */
    Context context;
    public ObjectiveUserAnswerPresenter(Context context){
        this.context = context;
        this.userAnswerModel = new ObjectiveUserAnswerModel();
        modelCourseReview = new CourseReviewModel();
    }

    @Override
    public void getUsername() {
        // The student must exist in the local StuList table, because its name is read without a
        // null check.
        StuList studList = DbUtil.getStuListService().getStudent(mView.getStudentId());
        mView.showTitle(studList.getSUserName());
    }

    @Override
    public void getUserAnswerList() {
        // Progress shown here is hidden in onCompleted.
        mView.showProgress();
        userAnswerModel.getUserAnswerList(mView.getCourseId(), mView.getQuestionId(), mView.getStudentId(), new ModelCallback<GetObjectiveUserAnswerOutput>() {

            @Override
            public void onError(String title, int errorCode, String errorMsg) {
                if (mView != null) {
                    // The view must be an ObjectiveUserAnswerActivity, because it is passed as the
                    // dialog's context.
                    CommonDialogUtil.showDialogOrToast((ObjectiveUserAnswerActivity) mView, title, errorCode, errorMsg);
                }
            }

            @Override
            public void onNext(@NonNull GetObjectiveUserAnswerOutput list) {
                if (mView != null) {
                    mView.showUserAnswerList(list);
                }
            }

            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.hideProgress();
                }
            }
        });
    }

    @Override
    public void redo() {
        // In this method progress is not shown before the request. Both the error path and the
        // success path hide the dialog.
        userAnswerModel.redo(mView.getCourseId(), mView.getQuestionId(), mView.getStudentId(), new ModelCallback<Object>() {
            @Override
            public void onError(String title, int errorCode, String errorMsg) {
                if (mView != null) {
                    mView.hideDialog();
                    CommonDialogUtil.showDialogOrToast((ObjectiveUserAnswerActivity) mView, title, errorCode, errorMsg);
                }
            }

            @Override
            public void onNext(@NonNull Object object) {
                if (mView != null) {
                    // On a successful sequence, the view receives redoResult(0) both here and
                    // again in onCompleted.
                    mView.redoResult(0);
                    mView.hideDialog();
                    mView.showToast(context.getResources().getString(R.string.redo_send_success));
                }
            }

            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.redoResult(0);
                    mView.hideProgress();
                }
            }
        });
    }

    public void updateQuestion(Question q, ICourseReviewModel.CallBack callBackUpdateQuestion) {
        // Passes the question straight to the course review model. Results go directly to the
        // caller's callback, not through this presenter.
        modelCourseReview.updateQuestion(q,0,callBackUpdateQuestion);
    }
}
