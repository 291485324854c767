/*
 * Drives the screen that lists students' applications to join a course. Loading asks the model for
 * the applications, fetches user records for their student ids, then rebuilds the list from the
 * local database and hands it to the view. Agreeing to or ignoring an application calls the model
 * and, on success, rebuilds the list the same way. The network callbacks and the database rebuild
 * run asynchronously, so they check mView for null before they touch the view.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.support.annotation.NonNull;

import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.CourseStudent;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.CourseStudentDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import xh.com.trunk.bean.StuList;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.IStudentApplyModel;
import xh.com.trunk.course.review.model.impl.StudentApplyModel;
import xh.com.trunk.course.review.presenter.IStudentApplyPresenter;
import xh.com.trunk.course.review.ui.IStudentApplyView;
import xh.com.trunk.course.review.ui.impl.StudentApplyActivity;

/**
 * 功能：学生申请表
 */

public class StudentApplyPresenter extends XhBasePresenter<IStudentApplyView> implements IStudentApplyPresenter {

    /**
     * Created once in the constructor and used for every request this presenter sends.
     */
    private IStudentApplyModel studentApplyModel;

    public StudentApplyPresenter() {
        studentApplyModel = new StudentApplyModel();
    }

    @Override
    public void getStudentApplyList() {
        if (null != mView) {
            // This full-screen progress is hidden here only on error; on success it stays up until
            // the database rebuild in showStudentApplyList finishes.
            mView.showFullProgress("", CommonUtil.FULL_PROGRESS_COLOR);
            // The trailing null and false are passed to the model unchanged.
            studentApplyModel.getStudentApplyList(mView.getCourseId(), new ModelCallback<List<CourseStudent>>() {
                @Override
                public void onError(String title, int errorCode, String errorMsg) {
                    if (mView != null) {
                        mView.hideProgress();
                        CommonDialogUtil.showDialogOrToast((StudentApplyActivity) mView, title, errorCode, errorMsg);
                        XHLog.e("getStudentApplyList", "errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                    }
                }

                @Override
                public void onNext(@NonNull List<CourseStudent> courseStudentEntities) {
                    // The chain continues in getStudentInfo; onCompleted does nothing, so the
                    // progress state is left to that chain.
                    getStudentInfo(courseStudentEntities);
                }

                @Override
                public void onCompleted() {

                }
            }, null, false);
        }
    }

    private void getStudentInfo(List<CourseStudent> courseStudentEntities) {
        // observeOn comes before map, so the id join in map runs on the main thread, as does the
        // subscriber.
        Single.just(courseStudentEntities).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<List<CourseStudent>, String>() {
            @Override
            public String call(List<CourseStudent> courseStudentEntities) {
                StringBuilder stuIdBuilder = new StringBuilder();
                // Joins the student ids with commas and no trailing separator: applications from
                // students 12 and 45 give "12,45".
                for (CourseStudent entity : courseStudentEntities) {
                    if (stuIdBuilder.length() != 0) {
                        stuIdBuilder.append(",");
                    }
                    stuIdBuilder.append(String.valueOf(entity.getStudentId()));
                }
                return stuIdBuilder.toString();
            }
        }).subscribe(new SingleSubscriber<String>() {
            @Override
            public void onSuccess(String stuIds) {
                // An empty string means the course has no applications, so the user request is
                // skipped and the list is rebuilt straight from the database.
                if (!stuIds.isEmpty()) {
                    studentApplyModel.getUserList(stuIds, new XHRequestCallBack.HttpCallBack<List<StuList>>() {
                        @Override
                        public void success(List<StuList> stuLists) {
                            // The returned list is not used here; showStudentApplyList reads each
                            // student from the local student store.
                            showStudentApplyList();
                        }

                        @Override
                        public void failed(int code, String msg) {
                            if (null != mView) {
                                // The same message is passed three times, once with a prefix, for
                                // the view to show in its failure state.
                                mView.showFailed(code, msg, "公共服务:" + msg, msg);
                            }
                        }
                    });
                } else {
                    showStudentApplyList();
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }


    /**
     * Approves one student's application for the current course; on success it rebuilds the list,
     * then has the view send its message and show a toast.
     */
    @Override
    public void agree(long studId) {
        if (mView != null) {
            mView.showProgress();
            studentApplyModel.passStudentApply(mView.getCourseId(), studId, new ModelCallback<CourseStudent>() {
                @Override
                public void onError(String title, int errorCode, String errorMsg) {
                    CommonDialogUtil.showDialogOrToast((StudentApplyActivity) mView, title, errorCode, errorMsg);
                }

                @Override
                public void onNext(@NonNull CourseStudent courseStudent) {
                    // The list is rebuilt before the view is told, so the approved student's row
                    // is refreshed in the same pass.
                    showStudentApplyList();
                    if (mView != null) {
                        mView.sendMessenge();
                        mView.showToast("申请成功");
                    }
                }

                @Override
                public void onCompleted() {
                    // Hides the full-screen progress, whether or not the request succeeded.
                    hideProgress();
                }
            });
        }
    }

    /**
     * Works like agree but without the view message and toast; the list is still rebuilt on
     * success.
     */
    @Override
    public void ignore(long studId) {
        if (mView != null) {
            mView.showProgress();
            studentApplyModel.ignoreStudentApply(mView.getCourseId(), studId, new ModelCallback<CourseStudent>() {
                @Override
                public void onError(String title, int code, String msg) {
                    CommonDialogUtil.showDialogOrToast((StudentApplyActivity) mView, title, code, msg);
                }

                @Override
                public void onNext(@NonNull CourseStudent courseStudent) {
                    showStudentApplyList();
                }

                @Override
                public void onCompleted() {
                    hideProgress();
                }
            });
        }
    }

    /**
     * Sets isNewInfo to 1 on each stored application for the current course; mView is read without
     * a null check, so call this only while a view is attached.
     */
    @Override
    public void setApplyData() {
        List<CourseStudent> list = DbUtil.getCourseStudentFunction().queryBuilder().where(CourseStudentDao.Properties.CourseId.eq(mView.getCourseId())).list();
        for (CourseStudent student : list) {
            student.setIsNewInfo(1);
        }
    }

    /**
     * Rebuilds the course's application rows from the database on an io thread and shows them on
     * the main thread.
     */
    private void showStudentApplyList() {
        if (mView != null) {
            Single.fromCallable(new Callable<List<CourseStudent>>() {
                @Override
                public List<CourseStudent> call() throws Exception {
                    // For each application, the name, school and grade are copied from the student
                    // record (blank when it is not stored) and the row is written back.
                    List<CourseStudent> courseStudentList = DbUtil.getCourseStudentFunction().getCourseStudentList(mView.getCourseId());
                    for (CourseStudent courseStudent : courseStudentList) {
                        StuList stuList = DbUtil.getStuListService().getStudent(courseStudent.getStudentId());
                        courseStudent.setStudentName(stuList.getSUserName());
                        // The student number is reset to 0 on every rebuild; it is not taken from
                        // the student record.
                        courseStudent.setStudentNo(0L);
                        courseStudent.setSchoolName(stuList.getSSchoolName());
                        courseStudent.setClassName(stuList.getSGrade());
                        courseStudent.setIsNewInfo(1);
                        // Each merged row is saved, so later reads of the course's applications
                        // see the copied fields.
                        DbUtil.getCourseStudentFunction().insertOrUpdate(courseStudent);
                    }
                    return courseStudentList;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<List<CourseStudent>>() {
                @Override
                public void onSuccess(List<CourseStudent> value) {
                    if (mView != null) {
                        mView.showStudentApplyList(value);
                        // Both the dialog and the progress are hidden here, so the load, agree and
                        // ignore paths all end with a clean view.
                        mView.hideDialog();
                        mView.hideProgress();
                    }
                }

                @Override
                public void onError(Throwable error) {

                }
            });
        }
    }

    /**
     * Hides the full-screen variant, which differs from the progress hidden in
     * showStudentApplyList.
     */
    private void hideProgress() {
        if (mView != null) {
            mView.hideFullProgress();
        }
    }
}
