/*
 * Presenter for the list of student works on one subjective question. It loads works from the
 * model page by page, using the filter stored in the question's menu info, and there are separate
 * normal and redo queries. It wraps each work in a BaseWorkView, keeps workList and workViewList
 * aligned index by index, and hands the view list to the view. Strokes drawn in HandWritingViews
 * are copied into WorkPage corrections, and each changed view is marked dirty. Refresh, filter
 * changes and send-all first run saveStroke, which persists the dirty works before the list is
 * reloaded and its old views are cleaned.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageButton;

import com.xh.common.db.DbUtil;
import com.xh.common.db.WorkZdStateDaoFunction;
import com.xh.common.db.entity.WorkBoard;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.widget.CustomProgressDialog;
import com.xh.common.widget.ProgressDialog;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.WorkZdStateDao;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.bean.eventbus.SendAllCorrectionEvent;
import xh.com.trunk.bean.eventbus.SendEvent;
import xh.com.trunk.bean.response.WorkZdState;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.IQuestionSubjectiveFragmentModel;
import xh.com.trunk.course.review.model.impl.CourseReviewModel;
import xh.com.trunk.course.review.model.impl.QuestionSubjectiveFragmentModel;
import xh.com.trunk.course.review.presenter.IQuestionSubjectiveWorkListFragmentPresenter;
import xh.com.trunk.course.review.ui.IQuestionSubjectiveWorkListFragment;
import xh.com.trunk.course.review.ui.impl.QuestionSubjectiveWorkListFragment;
import xh.com.trunk.course.review.ui.impl.workview.list.BaseWorkView;

/**
 * 主观题作业列表的Presenter
 */
public class QuestionSubjectiveWorkListFragmentPresenter extends XhBasePresenter<IQuestionSubjectiveWorkListFragment> implements IQuestionSubjectiveWorkListFragmentPresenter, IQuestionSubjectiveFragmentModel.OnSendReWorkListener {
    private static final String TAG = "WorkList";
    /**
     * Works currently loaded, in display order. A page 0 load replaces this with the returned list
     * itself, and each later page is appended to that same list.
     */
    List<Work> workList = new ArrayList<>();
    /**
     * One view per entry of workList at the same index; getWorkView relies on this alignment.
     */
    List<BaseWorkView> workViewList = new ArrayList<>();
    String classId;
    Question question;
    String questionId;
    IQuestionSubjectiveWorkListFragment fragment;
    /**
     * Page index passed to the reload done by updateFilter and updateReDoFilter.
     */
    int page;
    /**
     * True while the board panel is expanded; toggleBoard flips it after acting on the fragment.
     */
    boolean boardExpand = false;
    /**
     * Created lazily by sendAllCorrection, then dismissed and set to null by sendAllCorrectionRsp
     * or when saving fails.
     */
    ProgressDialog customProgressDialog;
    QuestionSubjectiveFragmentModel model;
    ICourseReviewModel modelCourseReview;
    Context context;
    int state;
    /**
     * Static, so it is shared by every presenter instance. It maps a WorkBoard id to the task id
     * of its running stroke download, and the entry is removed when that download completes.
     */
    private static final Map<Long, Integer> MAP = new HashMap<>();
    /**
     * 0 means descending order, which is the default, and 1 means the other order; initWorkOrder
     * and workOrdeListUpdate set it.
     */
    int workOrder = 0;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    /**
     * Registers itself with the subjective-question model so the model can call back into this
     * presenter, and creates a separate course review model used only by updateQuestion.
     */
    public QuestionSubjectiveWorkListFragmentPresenter(Context context) {
        QuestionSubjectiveFragmentModel model = new QuestionSubjectiveFragmentModel();
        model.setPresenter(this);
        this.model = model;
        modelCourseReview = new CourseReviewModel();
        this.context = context;
    }

    public void setQuestionSubjectiveWorkListFragment(IQuestionSubjectiveWorkListFragment questionSubjectiveWorkListFragment) {
        this.fragment = questionSubjectiveWorkListFragment;
    }

    /**
     * Reads the stored order state for the current question by its id, so setQuestion must have
     * been called first. With no stored row the order stays descending; a stored stateZD of false
     * gives workOrder 1.
     */
    public void initWorkOrder() {
        WorkZdStateDaoFunction dao = DbUtil.getWorkZdStateDaoFunction();
        WorkZdState questionWorkOrder = dao.queryBuilder()
                .where(WorkZdStateDao.Properties.QuestionId.eq(question.getQuestionId()))
                .unique();
        boolean orderDesc = true;
        if (questionWorkOrder != null) {
            orderDesc = questionWorkOrder.getStateZD();
        }
        workOrder = orderDesc ? 0 : 1;
    }

    /**
     * Filter values 1 to 4 select all, reviewed, unreviewed or unsent works. Any other value
     * leaves workListNew null, so neither the lists nor the view change. Views are built only for
     * the newly returned works and appended, which keeps both lists the same length. For example,
     * 20 loaded works plus a page 1 result of 10 gives 30 works and 30 views.
     */
    public void getWorkList(int page, boolean updateStroke) {
        if (mView != null) {
            if (updateStroke) {
                // Pulls the latest strokes out of the handwriting controls before the views may be
                // cleaned and cleared.
                mView.updateStroke();
            }
            List<Work> workListNew = null;
            int filterValue = question.getMenuInfo().getFilterValue();
            //按筛选条件查询
            switch (filterValue) {
                case 1:
                    workListNew = model.queryLatestWork(page, question); // 查询所有作业
                    break;
                case 2:
                    workListNew = model.queryLatestWorkReviewed(page, question);//已批阅
                    break;
                case 3:
                    workListNew = model.queryLatestWorkUnReviewed(page, question);//未批阅
                    break;
                case 4:
                    workListNew = model.queryLatestWorkUnSend(page, question);//未发送
                    break;
            }
            if (workListNew != null) {
                // Page 0 frees each old view's memory before dropping it, because the list is
                // rebuilt from scratch.
                if (page == 0) {
                    //主动刷新，或者筛选时，清空原数据
                    for (int i = 0; i < workViewList.size(); i++) {
                        BaseWorkView baseWorkView = workViewList.get(i);
                        baseWorkView.cleanMemory();
                    }
                    workViewList.clear();
                    workList = workListNew;
                } else if (page > 0) {
                    workList.addAll(workListNew);
                }
                Context context = mView.getViewContext();

                for (Work w : workListNew) {
                    BaseWorkView workView = BaseWorkView.getWorkView(w, context);
                    workViewList.add(workView);
                }
                mView.updateWorks(workViewList, filterValue);
            }
        }
    }

    /**
     * Same flow as getWorkList, but it reads the redo filter and always queries redo works in
     * "DESC" order.
     */
    public void getRedoWorkList(int page, boolean updateStroke) {
        if (mView != null) {
            if (updateStroke) {
                mView.updateStroke();
            }
            List<Work> workListNew = null;
            int filterValue = question.getMenuInfo().getRedoFilter();
            //按筛选条件查询
            switch (filterValue) {
                case 1:
                    workListNew = model.queryRedoAllWork(page, question, "DESC"); // 查询所有作业
                    break;
                case 2:
                    workListNew = model.queryRedoWorkReviewed(page, question, "DESC");//已批阅
                    break;
                case 3:
                    workListNew = model.queryRedoWorkUnReviewed(page, question, "DESC");//未批阅
                    break;
                case 4:
                    workListNew = model.queryRedoWorkUnSend(page, question, "DESC");//未发送
                    break;
            }
            if (workListNew != null) {
                if (page == 0) {
                    //主动刷新，或者筛选时，清空原数据
                    for (int i = 0; i < workViewList.size(); i++) {
                        BaseWorkView baseWorkView = workViewList.get(i);
                        baseWorkView.cleanMemory();
                    }
                    workViewList.clear();
                    workList = workListNew;
                } else if (page > 0) {
                    workList.addAll(workListNew);
                }
                Context context = mView.getViewContext();

                for (Work w : workListNew) {
                    BaseWorkView workView = BaseWorkView.getWorkView(w, context);
                    workViewList.add(workView);
                }
                mView.updateWorks(workViewList, filterValue);
            }
        }
    }

    /**
     * Always refreshes the strokes before loading.
     */
    public void getWorkList(int page) {
        XHLog.e("nowthread", Thread.currentThread().getName());
        getWorkList(page, true);
    }

    public void getRedoWorkList(int page) {
        getRedoWorkList(page, true);
    }

    public void clearBitmap() {
        for (BaseWorkView w : workViewList) {
            List<HandWritingView> hwList = w.getHandWritingViewList();
            for (HandWritingView hwv : hwList) {
            }
        }
    }

    public void getWorkNew() {
        getWorkNewSubjctive();
    }

    /**
     * Saves the dirty strokes first, then asks the model to refresh the question's works while it
     * reports correction-stroke downloads. Once every download has reported, refreshWorkCallBack
     * marks the question loaded and reloads page 0. It reloads the normal list when the redo
     * filter is 0 and the redo list otherwise. It then posts a SendEvent with op code 1 and hides
     * the progress.
     */
    void getWorkNewSubjctive() {
        XHLog.v("MyCourseView", "开始保存笔记");
        saveStroke(new CallBack() {
            @Override
            public void success(Object data) {
                CallBack refreshWorkCallBack = new CallBack() {
                    @Override
                    public void success(Object data) {
                        question.setWorkLoaded(true);
                        if (mView != null) {
                            if (question.getMenuInfo().getRedoFilter() == 0) {
                                getWorkList(0);
                            } else {
                                getRedoWorkList(0);
                            }
                            SendEvent sendEvent = new SendEvent();
                            sendEvent.setOpCode(1);
                            EventBus.getDefault().post(sendEvent);
                            XHLog.v("MyCourseView", "保存笔记成功");
                            mView.hideProgress();
                        }
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        if (mView != null) {
                            mView.hideProgress();
                            XHLog.v("MyCourseView", "进度消失1");
                            CommonDialogUtil.showDialogOrToast(((QuestionSubjectiveWorkListFragment) mView).getActivity(), title, code, msg);
                        }
                    }
                };
                model.refreshWork(question, refreshWorkCallBack, new IQuestionSubjectiveFragmentModel.DownLoadListener() {
                    // size holds the downloads still missing and count holds the reports still
                    // expected; both start at the announced total.
                    int size;

                    int count;

                    @Override
                    public void showDownLoadCorrectionProgress(int size) {
                        this.size = size;
                        this.count = size;
                        if (mView != null) {
                            mView.showDownLoadProgress(size);
                        }
                    }

                    @Override
                    public void updateSuccess(int successCount) {
                        count--;
                        size -= successCount;
                        if (mView != null) {
                            mView.updateDownlodCorrectionProgress(0, successCount);
                        } else {
                            XHLog.i("zaze", "mView is null");
                        }
                        if (count < 1) {
                            if (size < 1) {
                                refreshWorkCallBack.success(null);
                            } else {
                                refreshWorkCallBack.fail("", 1, "下载批改笔迹失败");
                            }
                        }
                    }
                });
            }

            @Override
            public void fail(String title, int code, String msg) {
                if (mView != null) {
                    mView.showProgress();
                    mView.showFailDialog(title, code, msg);
                }
            }
        });
    }

    /**
     * The bounds check uses workList but reads workViewList, which is correct only while the two
     * lists stay aligned. Out-of-range indexes give null.
     */
    public BaseWorkView getWorkView(int i) {
        if (i >= 0 && i < workList.size()) {
            return workViewList.get(i);
        }
        return null;
    }

    /**
     * Syncs the strokes of the visible views from start up to stop, with stop excluded. Pages and
     * handwriting controls are paired by index up to the shorter list.
     */
    public void updateStroke(int visibleViewStart, int visibleViewStop) {
        for (int i = visibleViewStart; i < visibleViewStop; i++) {
            BaseWorkView workView = getWorkView(i);
            if (workView != null) {
                List<HandWritingView> handList = workView.getHandWritingViewList();
                List<WorkPage> pageList = workView.getWork().getPageList();
                if (handList.size() < 1) {
                    XHLog.d(TAG, "0059 手写view size=0 name=" + workView.getWork().getStudentName());
                    // A visible view without handwriting controls is skipped. Views after it in
                    // the range are still synced.
                    continue;
                }
                Work work = workView.getWork();
                //将当前handwriting中的笔记全部放入到workPage中
                for (int j = 0; j < pageList.size() && j < handList.size(); j++) {
                    HandWritingView hand = handList.get(j);
                    WorkPage page = pageList.get(j);
                    if (hand != null) {
                        //取出手写控件中的笔记做保存
                        String newStroke = hand.getStrokes();
                        if (newStroke == null) {
                            newStroke = "";
                        }
                        String originStroke = page.getCorrection();
                        // A stroke is copied when it is non-empty and differs from the stored
                        // correction, or when the view is already dirty. An empty stroke on a
                        // clean view never overwrites a stored correction. Once one page marks the
                        // view dirty, the isDirty() term sends every later page down the copy
                        // branch. State 2 marks the work as corrected. getCorrection() must not be
                        // null here.
                        if ((!TextUtils.isEmpty(newStroke) && !originStroke.equals(newStroke)) || workView.isDirty()) {
                            XHLog.d(TAG, "0056 保存笔迹 dirty name=" + workView.getWork().getStudentName());
                            workView.setDirty(true);
                            work.setState(2);//批改过的work
                            page.setCorrection(newStroke);
                        } else {
                            workView.setDirty(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sync for a single view, used by sendCorrect. Unlike the range version, any difference counts
     * as a change, including a now-empty stroke, so cleared strokes do replace the stored
     * correction. A dirty work is then saved right away on its own, and the result of that save is
     * ignored.
     */
    private void updateStroke(BaseWorkView workView) {
        if (workView != null) {
            List<HandWritingView> handList = workView.getHandWritingViewList();
            List<WorkPage> pageList = workView.getWork().getPageList();
            if (handList.size() < 1) {
                XHLog.d(TAG, "0059 手写view size=0 name=" + workView.getWork().getStudentName());
            } else {
                Work work = workView.getWork();
                //将当前handwriting中的笔记全部放入到workPage中
                for (int j = 0; j < pageList.size() && j < handList.size(); j++) {
                    HandWritingView hand = handList.get(j);
                    WorkPage page = pageList.get(j);
                    if (hand != null) {
                        //取出手写控件中的笔记做保存
                        String newStroke = hand.getStrokes();
                        if (newStroke == null) {
                            newStroke = "";
                        }
                        String originStroke = page.getCorrection();
                        if (originStroke.equals(newStroke) && !workView.isDirty()) {
                            workView.setDirty(false);
                        } else {
                            XHLog.d(TAG, "保存笔迹 dirty name=" + workView.getWork().getStudentName());
                            workView.setDirty(true);
                            work.setState(2);//批改过的work
                            page.setCorrection(newStroke);
                        }
                    }
                }
                if (workView.isDirty()) {
                    List<Work> list = new ArrayList<>();
                    list.add(workView.getWork());
                    model.saveStroke(list, new CallBack() {
                        @Override
                        public void success(Object data) {
                        }

                        @Override
                        public void fail(String title, int errorCode, String errorStr) {

                        }
                    });
                }
            }
        }
    }

    /**
     * The fragment must be set before this is called, because it is asked to sync its controls
     * first. When no view is dirty, the callback succeeds at once, so callers carry on without
     * waiting for a model call.
     */
    public void saveStroke(CallBack callback) {
        XHLog.d(TAG, "0055 保存笔迹方法被调用");
        fragment.updateStroke();//保存笔记前拿到最新的手写控件里面的笔记
        List<Work> list = new ArrayList<>();
        for (BaseWorkView workView : workViewList) {
            if (workView.isDirty()) {
                //收集有改动的作业
                list.add(workView.getWork());
            }
        }
        if (list.size() > 0) {
            // Dirty flags are cleared right after the save call returns, not inside the callback.
            // A failed save therefore leaves these works clean.
            model.saveStroke(list, callback);
            for (BaseWorkView workView : workViewList) {
                if (workView.isDirty()) {
                    //清除dirty状态
                    workView.setDirty(false);
                }
            }
        } else {
            callback.success(null);
        }
    }


    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Passes this presenter as the listener, so the model reports back through onSendReWorkSuccess
     * or onSendReWorkError with the same position.
     */
    public void rework(BaseWorkView workView, int position) {
        model.sendReWork(workView.getWork(), classId, this, position);
    }

    /**
     * Forwards the model's result to the caller but drops any success data.
     */
    public void addFavorite(Work work, List<String> uploadUrlList, CallBack callBack) {
        model.addWorkFavorite(work, classId, uploadUrlList, new CallBack() {
            @Override
            public void success(Object data) {
                callBack.success(null);

            }

            @Override
            public void fail(String title, int errorCode, String errorStr) {
                callBack.fail(title, errorCode, errorStr);
            }
        });
    }

    /**
     * Like addFavorite, but it also hides the progress. On failure it shows the error through the
     * hosting activity.
     */
    public void addToBoard(Work work, List<String> uploadUrlList, CallBack callBack) {
        model.addWorkBoard(work, classId, uploadUrlList, new CallBack() {
            @Override
            public void success(Object data) {
                callBack.success(null);
                if (mView != null) {
                    mView.hideProgress();
                }
            }

            @Override
            public void fail(String title, int errorCode, String errorStr) {
                callBack.fail(title, errorCode, errorStr);
                if (mView != null) {
                    mView.hideProgress();
                    CommonDialogUtil.showDialogOrToast(((QuestionSubjectiveWorkListFragment) mView).getActivity(), title, errorCode, errorStr);
                }
            }
        });
    }


    @Override
    public void updatePenstyle() {
        fragment.setPenStyle();
    }


    public void updateShow() {
        getWorkNew();
    }

    /**
     * Reloads only after the save succeeds; a failed save leaves the list as it is.
     */
    public void updateFilter() {
        saveStroke(new CallBack() {
            @Override
            public void success(Object data) {
                getWorkList(page);
            }

            @Override
            public void fail(String title, int code, String msg) {

            }
        });
    }


    /**
     * Same as updateFilter, but it reloads the redo list.
     */
    public void updateReDoFilter() {
        saveStroke(new CallBack() {
            @Override
            public void success(Object data) {
                getRedoWorkList(page);
            }

            @Override
            public void fail(String title, int code, String msg) {

            }
        });
    }

    public void setNamePiontion(int position) {
        if (mView != null) {
            mView.searchNamePosition(position);
        }
    }

    /**
     * The view is asked to refresh the board only when the board is being expanded.
     */
    public void toggleBoard() {
        if (boardExpand) {
            fragment.shrinkBoard();
        } else {
            fragment.expandBoard();
            if (mView != null) {
                mView.refreshBoard();
            }
        }
        boardExpand = !boardExpand;
    }

    /**
     * Shows the upload progress, then syncs and saves this one view's strokes before sending its
     * correction. On success the dirty flag is cleared and the view is told which position was
     * sent. On failure the progress is hidden and an error is shown.
     */
    public void sendCorrect(final BaseWorkView workView, final int position) {
        if (mView != null) {
            mView.showProgress(context.getResources().getString(R.string.upload_loading));
        }
        updateStroke(workView);
        model.sendCorrect(workView.getWork(), classId, new CallBack() {
            @Override
            public void success(Object data) {
                workView.setDirty(false);//发送成功清除dirty状态
                if (mView != null) {
                    mView.hideProgress();
                    mView.showToast(context.getResources().getString(R.string.correct_send_succeed));
                    mView.onSendCorrectSuccess(position);
                }
            }

            @Override
            public void fail(String title, int code, String msg) {
                if (mView != null) {
                    mView.hideProgress();
                    CommonDialogUtil.showDialogOrToast(((QuestionSubjectiveWorkListFragment) mView).getActivity(), title, code, msg);
                }
            }
        }, false);
    }

    /**
     * The dialog is shown only while a view is attached, but the save and the send run in either
     * case. After the save, the model sends every correction for questionId and classId. Each
     * success delivers a SendAllCorrectionEvent that updates the dialog's remaining count.
     */
    public void sendAllCorrection() {
        if (mView != null) {
            CustomProgressDialog.mAnimation.start();
            if (customProgressDialog == null) {
                customProgressDialog = new ProgressDialog(context, R.style.Dialog_Fullscreen);
            }
            customProgressDialog.initData("还有", "条待发送");
            customProgressDialog.show();
        }
        saveStroke(new CallBack() {
            @Override
            public void success(Object data) {
                model.sendAllCorrection(questionId, classId, new CallBack() {
                    @Override
                    public void success(Object data) {
                        if (customProgressDialog != null) {
                            customProgressDialog.setEvent((SendAllCorrectionEvent) data);
                        }
                    }

                    @Override
                    public void fail(String title, int code, String msg) {

                    }
                });
            }

            @Override
            public void fail(String title, int code, String msg) {
                if (mView != null) {
                    if (customProgressDialog != null) {
                        customProgressDialog.dismiss();
                        customProgressDialog = null;
                    }
                    mView.showFailDialog(title, code, msg);
                }
            }
        });
    }

    /**
     * Always dismisses the send-all dialog when a view is attached. Code 0 shows msg as a toast
     * and reloads page 0, normal or redo as chosen by the redo filter. Code 1 shows nothing and
     * does not reload. Any other code shows a dialog.
     */
    public void sendAllCorrectionRsp(String title, int code, String msg) {
        if (mView != null) {
            if (customProgressDialog != null) {
                customProgressDialog.dismiss();
                customProgressDialog = null;
            }
            if (code == 0) {
                mView.showToast(msg);
            } else if (code != 1) {
                CommonDialogUtil.showDialogOrToast(((QuestionSubjectiveWorkListFragment) mView).getActivity(), title, code, msg);
            }

            if (code == 0) {
                if (question.getMenuInfo().getRedoFilter() == 0) {
                    getWorkList(0);
                } else {
                    getRedoWorkList(0);
                }
            }
        }
    }

    public Question getQuestion() {
        return question;
    }

    @Override
    public void onSendReWorkSuccess(int position) {
        if (mView != null) {
            mView.onSendReWoorkSuccess(position);
        }
    }

    @Override
    public void onSendReWorkError(String title, int errorCode, String errorMsg) {
        if (mView != null) {
            mView.onSendReWorkError(errorCode, errorMsg);
        }
    }

    /**
     * Removes duplicate downloads per board id. Two calls for the same id before it completes
     * return the same task id and start only one download. After onCompleted removes the entry,
     * the next call starts a new download.
     */
    @Override
    public int downloadStroke(WorkBoard workBoard) {
        final long collectId = workBoard.getId();
        Integer taskId = MAP.get(collectId);
        if (taskId == null) {
            taskId = model.downloadStroke(workBoard, new ModelCallback<String>() {

                @Override
                public void onError(String title, int errorCode, String errorMsg) {
                    if (mView != null) {
                        mView.showFailDialog(title, errorCode, errorMsg);
                    }
                }

                @Override
                public void onNext(@NonNull String s) {
                }

                @Override
                public void onCompleted() {
                    MAP.remove(collectId);
                }
            });
            MAP.put(collectId, taskId);
        }

        return taskId;
    }

    public int getWorkOrder() {
        return workOrder;
    }

    /**
     * Stores the new order and passes the button and the order on to the view.
     */
    @Override
    public void workOrdeListUpdate(ImageButton rank, int workOrder) {
        this.workOrder = workOrder;
        if (mView != null) {
            mView.workOrdeListUpdete(rank, workOrder);
        }
    }

    /**
     * Delegates to the course review model, passing 0 as its second argument.
     */
    public void updateQuestion(Question q, ICourseReviewModel.CallBack callBackUpdateQuestion) {
        modelCourseReview.updateQuestion(q, 0, callBackUpdateQuestion);
    }
}
