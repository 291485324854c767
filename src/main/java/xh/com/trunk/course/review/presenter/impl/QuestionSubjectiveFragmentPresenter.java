/*
 * Presenter for one subjective question in course review. It holds a Question and forwards
 * drawing-tool and menu updates to the fragment given at construction. Sight and answer status go
 * through the CourseReviewModel on a copy of the question, and the held question and the view
 * change only on success. Name display is stored in the local HomeworkShow table, keyed by
 * question id. updateStudentCount reads the class's comma-separated student ids and this
 * question's Work rows and caches those rows in mWorkList, which getUnCommitStudent reads later.
 * setQuestion must run before any method that reads question.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.text.TextUtils;

import com.xh.common.db.DbUtil;
import com.xh.common.db.HomeworkShowFunction;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.HomeworkShowDao;
import com.zalnerex.greendao.StuListDao;
import com.zalnerex.greendao.WorkDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.HomeworkShow;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.Work;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.impl.CourseReviewModel;
import xh.com.trunk.course.review.presenter.IQuestionListFragmentPresenter;
import xh.com.trunk.course.review.ui.IQuestionSubjectiveFragment;
import xh.com.trunk.course.review.ui.impl.QuestionSubjectiveFragment;

/**
 * 主观题 presenter.
 */
public class QuestionSubjectiveFragmentPresenter extends XhBasePresenter<IQuestionSubjectiveFragment> implements
        IQuestionListFragmentPresenter {
    public static final String TAG = "QSubjective";
    // 模型.
   ICourseReviewModel model;
    // 主观题.
    Question question;
    private String mClassId;
    /**
     * Work rows for the current question. This stays null until updateStudentCount runs and finds
     * the class room.
     */
    private List<Work> mWorkList;
    /**
     * The view passed to the constructor, used for tool relays and the student count, while other
     * calls use the inherited mView.
     */
    IQuestionSubjectiveFragment fragment;

    /**
     * 构造.
     *
     * @param fragment 主观题 ui界面接口.
     */
    public QuestionSubjectiveFragmentPresenter(IQuestionSubjectiveFragment fragment) {
        this.fragment = fragment;
        // Each presenter builds its own model instance here.
        model = new CourseReviewModel();
    }

    /**
     * 设置主观题对象.
     *
     * @param question 主观题对象.
     */
    public void setQuestion(Question question) {
        this.question = question;
    }


    @Override
    public void updateQuestionContent(Question question) {
        // Updates for other questions are ignored by comparing ids, and this.question must already
        // be set or this throws.
        if (this.question.getQuestionId().equals(question.getQuestionId())) {
            mView.updateContent(question);
        }
    }

    /**
     * 设置看见状态.
     *
     * @param visiable 是否可见.
     */
    public void setSightStatus(final boolean visiable) {
        // A copy is sent so the held question keeps its old sight status if the request fails.
        final Question q = question.copy();
        q.setSightStatus(visiable);
        model.updateQuestion(q, 0, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                // The local question is updated before the view, and the view call is skipped when
                // mView is null.
                question.setSightStatus(visiable);
                if (mView != null) {
                    mView.setSighStatus(visiable);
                }
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                if (mView != null) {
                    // mView is cast to the concrete fragment to get its Activity, so the view must
                    // be a QuestionSubjectiveFragment.
                    CommonDialogUtil.showDialogOrToast(((QuestionSubjectiveFragment) mView).getActivity(), title,
                            errorCode, errorStr);
                }
            }
        });
    }

    /**
     * 设置答案状态.
     *
     * @param open     是否公开答案.
     * @param callBack 结果回调, 可为 null.
     */
    public void setAnswerStatus(final boolean open, final CallBack callBack) {
        // The same copy-then-commit pattern as setSightStatus. On success the caller's callback
        // runs before the view is refreshed.
        final Question q = question.copy();
        q.setAnswerStatus(open);
        model.updateQuestion(q, 0, new ICourseReviewModel.CallBack() {
            @Override
            public void success(Object object) {
                question.setAnswerStatus(open);
                if (callBack != null) {
                    callBack.success(null);
                }
                if (mView != null) {
                    mView.setAnswerStatus(open);
                }
            }

            @Override
            public void failed(String title, int errorCode, String errorStr) {
                if (callBack != null) {
                    // The model's title is replaced by an empty string here, and only the code and
                    // message are passed on.
                    callBack.fail("", errorCode, errorStr);
                }
                if (mView != null) {
                    mView.showToast(errorStr);
                }
            }
        });
    }

    /**
     * 更新名字状态
     *
     * @param nameStatus 是否显示名字.
     */
    public void setNameStatus(boolean nameStatus) {
        HomeworkShowFunction homeworkShowFunction = DbUtil.getHomeworkShowFunction();
        // Looks up the name-display row for this question. If several rows match, only the first
        // is changed.
        List<HomeworkShow> homeworkShowList = homeworkShowFunction.queryBuilder().where(HomeworkShowDao.Properties
                .QuestionId.eq(question.getQuestionId())).list();
        // Update or insert, so each question ends up with at least one row holding the chosen
        // flag.
        if (homeworkShowList.size() > 0) {
            HomeworkShow homeworkShow = homeworkShowList.get(0);
            homeworkShow.setShow(nameStatus);
            homeworkShowFunction.update(homeworkShow);
        } else {
            HomeworkShow homeworkShow = new HomeworkShow();
            homeworkShow.setQuestionId(question.getQuestionId());
            homeworkShow.setShow(nameStatus);
            homeworkShowFunction.insert(homeworkShow);
        }
        // Refreshes the view only after the database write.
        mView.updateNameStatus();
    }

    @Override
    public void setQuestionOrde(final String classId, final List<Question> questionList, final CallBack callBack) {
    }

    public void updateAnswerStatus(Question question) {
        if (this.question.getQuestionId().equals(question.getQuestionId())) {
            // The view shows the passed question's status, but this.question is left unchanged.
            mView.setAnswerStatus(question.getAnswerStatus());
        }
    }

    /**
     * 更新作业提交人数.
     */
    public void updateStudentCount() {
        // mClassId is overwritten on every call from the current question.
        mClassId = question.getClassId();
        String mQuestionId = question.getQuestionId();
        ClassRoom query = DbUtil.getClassRoomService().query(mClassId);
        int stdTotolNum = 0;
        // With no class room found, nothing is shown and mWorkList keeps its previous value.
        if (query != null) {
            Set<Integer> classStudentSet = new HashSet<>();
            String[] stdIdStrArray = query.getAllStudentId().split(",");
            for (String stdIdStr : stdIdStrArray) {
                // Empty pieces are skipped, so "3,5,,8" gives the set {3,5,8}. A non-numeric piece
                // throws NumberFormatException.
                if (!TextUtils.isEmpty(stdIdStr)) {
                    classStudentSet.add(Integer.parseInt(stdIdStr));
                }
            }
            // The total comes from the stored stdTotalNum, not from the size of the parsed id set.
            stdTotolNum = query != null ? query.getStdTotalNum() : 0;
            mWorkList = DbUtil.getWorkService().queryBuilder().where(WorkDao.Properties.QuestionId.eq(mQuestionId))
                    .list();
            if (mWorkList == null) {
                mWorkList = new ArrayList<>();
            }
            int size = mWorkList.size();
            int submittedCount = 0;
            // Only work from class members counts. With the set {3,5,8} and works by 3, 8 and 9,
            // submittedCount is 2. Two Work rows from one student are both counted.
            for (int i = 0; i < size; i++) {
                int workStudentId = mWorkList.get(i).getStudentId();
                if (classStudentSet.contains(workStudentId)) {
                    submittedCount++;
                }
            }
            fragment.showStudentCount(submittedCount, stdTotolNum);
        }
    }

    /**
     * These update methods only forward to the constructor's fragment.
     */
    public void updateInput() {
        fragment.updateInput();
    }

    public void updateColor() {
        fragment.updateColor();
    }

    public void updateLine() {
        fragment.updateLine();
    }

    public void updateRubber() {
        fragment.setRubberAfterChoose();
    }

    public void updateShow() {
        fragment.updateShow();
    }

    public void updateFilter() {
        fragment.updateFilter();
    }


    /**
     * 重做某一项.
     *
     * @param option 重写题目的项.
     */
    public void updateRedoFilter(int option) {
        fragment.updateRedoFilter(option);
    }

    /**
     * 选项序列交换.
     *
     * @param pArray 序列.
     * @param index  需要与第一个交换的index号.
     */
    public static void swap(int[] pArray, int index) {
        // Index 0 is left alone. For ["a","b","c"] and index 2 the result is ["c","b","a"], and an
        // out-of-range index throws.
        if (index != 0) {
            int origin = pArray[0];
            pArray[0] = pArray[index];
            pArray[index] = origin;
        }
    }


    /**
     * 选项序列交换.
     *
     * @param pArray 序列.
     * @param index  需要与第一个交换的index号.
     */
    public static void swap(String[] pArray, int index) {
        // Same swap for String arrays: element 0 and element index trade places.
        if (index != 0) {
            String origin = pArray[0];
            pArray[0] = pArray[index];
            pArray[index] = origin;
        }
    }

    public void updateMenu() {
        fragment.updateMenu();
    }

    /**
     * 获取没交这个作业的学生
     */
    public void getUnCommitStudent() {
        ClassRoom mQuery = DbUtil.getClassRoomService().query(question.getClassId());
        String allStudentIdStr = mQuery.getAllStudentId();
        Set<Integer> allStudentSet = new HashSet<>();
        List<String> stdIdAllList = null;
        // An empty id string leaves the set empty, so the dialog gets an empty list.
        if (!TextUtils.isEmpty(allStudentIdStr)) {
            stdIdAllList = CommonUtil.string2List(allStudentIdStr);
            for (String stdIdStr : stdIdAllList) {
                allStudentSet.add(Integer.parseInt(stdIdStr));
            }
        } else {
            stdIdAllList = new ArrayList<>();
        }

        List<String> unCommitIdList = new ArrayList<>();
        List<StuList> unCommitStulist = new ArrayList<>();
        Set<Integer> commmitStudentSet = new HashSet<>();
        // If updateStudentCount has not filled mWorkList, every class student counts as not
        // submitted.
        if (mWorkList != null) {
            for (Work work : mWorkList) {
                commmitStudentSet.add(work.getStudentId());
            }
        }
        // HashSet iteration order decides the dialog order, not the order of the class's id
        // string.
        for (Integer stuId : allStudentSet) {
            if (!commmitStudentSet.contains(stuId)) {
                unCommitIdList.add(String.valueOf(stuId));
            }
        }
        for (int i = 0; i < unCommitIdList.size(); i++) {
            // One database query per missing student. Ids with no StuList row are logged and left
            // out of the dialog.
            StuList stuList = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id
                    .eq(unCommitIdList.get(i)))
                    .unique();
            if (stuList != null) {
                unCommitStulist.add(stuList);
            } else {
                XHLog.v("NULL_STU:", unCommitIdList.get(i));
            }
        }
        // Uses mView, not the constructor's fragment, to show the list.
        mView.showNoCommitStudentDialog(unCommitStulist);
    }
}
