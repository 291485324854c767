/*
 * Drives the homework board for one question in a course. Each action asks the model for a fresh
 * board list and passes it to the view through showWorkBoardList. Loading and deleting show a
 * progress indicator, which onCompleted or onError hides; showing or hiding a student's name does
 * not show one and only redraws the list. Errors appear as a dialog or toast on the activity of
 * the view, which is cast to WorkBoardFragment, so the view must be that fragment.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.support.annotation.NonNull;

import com.xh.common.db.entity.WorkBoard;
import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.IWorkBoardModel;
import xh.com.trunk.course.review.model.impl.WorkBoardModel;
import xh.com.trunk.course.review.presenter.IWorkBoardPresenter;
import xh.com.trunk.course.review.ui.IWorkBoardView;
import xh.com.trunk.course.review.ui.impl.WorkBoardFragment;

/**
 * 功能：作业榜
 */
public class WorkBoardPresenter extends XhBasePresenter<IWorkBoardView> implements IWorkBoardPresenter {

    /**
     * Created once in the constructor and shared by all four actions.
     */
    private IWorkBoardModel workBoardModel;

    public WorkBoardPresenter() {
        workBoardModel = new WorkBoardModel();
    }

    @Override
    public void getWorkBoardList() {
        // mView is used here without a null check, so this must be called while the view is
        // attached.
        mView.showProgress();
        // The course id and question id from the view pick which board the model loads.
        workBoardModel.getWorkBroadList(mView.getCourseId(), mView.getQuestionId(), new ModelCallback<List<WorkBoard>>() {
            @Override
            public void onError(String title, int errorCode, String errorMsg) {
                if (mView != null) {
                    mView.hideProgress();
                    // The cast works only when the attached view is a WorkBoardFragment; its
                    // activity hosts the error dialog or toast.
                    CommonDialogUtil.showDialogOrToast(((WorkBoardFragment) mView).getActivity(), title, errorCode, errorMsg);
                }
            }

            @Override
            public void onNext(@NonNull List<WorkBoard> workBoardList) {
                showWorkBoardList(workBoardList);
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }
        });

    }

    @Override
    public void deleteWorkBoard(WorkBoard workBoard) {
        mView.showProgress();
        // On success the model returns the board list to show after the deletion, which replaces
        // what the view shows.
        workBoardModel.deleteWorkBoard(workBoard, new ModelCallback<List<WorkBoard>>() {
            @Override
            public void onError(String title, int errorCode, String errorMsg) {
                if (mView != null) {
                    mView.hideProgress();
                    CommonDialogUtil.showDialogOrToast(((WorkBoardFragment) mView).getActivity(), title, errorCode, errorMsg);
                }
            }

            @Override
            public void onNext(@NonNull List<WorkBoard> workBoards) {
                showWorkBoardList(workBoards);
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }
        });
    }

    /**
     * Unlike loading and deleting, this shows no progress; its onCompleted is empty, while onError
     * still hides the progress.
     */
    @Override
    public void showUserName(int studentId) {
        workBoardModel.showUsername(mView.getCourseId(), mView.getQuestionId(), studentId, new ModelCallback<List<WorkBoard>>() {
            @Override
            public void onError(String title, int errorCode, String errorMsg) {
                if (mView != null) {
                    mView.hideProgress();
                    CommonDialogUtil.showDialogOrToast(((WorkBoardFragment) mView).getActivity(), title, errorCode, errorMsg);
                }
            }

            @Override
            public void onNext(@NonNull List<WorkBoard> workBoards) {
                showWorkBoardList(workBoards);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void hideUserName(int studentId) {
        // Mirrors showUserName for the same course, question and student, with the same callbacks.
        workBoardModel.hideUsername(mView.getCourseId(), mView.getQuestionId(), studentId, new ModelCallback<List<WorkBoard>>() {
            @Override
            public void onError(String title, int errorCode, String errorMsg) {
                if (mView != null) {
                    mView.hideProgress();
                    CommonDialogUtil.showDialogOrToast(((WorkBoardFragment) mView).getActivity(), title, errorCode, errorMsg);
                }
            }

            @Override
            public void onNext(@NonNull List<WorkBoard> workBoards) {
                showWorkBoardList(workBoards);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Every success path passes through here, so a detached view simply skips the redraw.
     */
    private void showWorkBoardList(List<WorkBoard> workBoards) {
        if (mView != null)
            mView.showWorkBoardList(workBoards);
    }

    /**
     * Called from onCompleted of the load and delete requests, so the progress is cleared once the
     * request has finished.
     */
    private void hideProgress() {
        if (mView != null) {
            mView.hideProgress();
        }
    }
}
