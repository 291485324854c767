/*
 * Abstract base for one student's work item in a subjective-question review list, plus a factory
 * that picks the concrete view from the work's pages. The factory getWorkView reads the page list,
 * answer version, first page's media and data type, and work type, and falls back to
 * WorkViewDefault. Subclasses build and bind the row; the init methods here attach click handlers
 * whose actions go through presenter, fragment and activityView, so those must be set through the
 * setters before any click. Button state is rebuilt on each bind from the local database (collect
 * and board records, question and classroom tables). The classroom roster check gates rework and
 * send-correction.
 */
package xh.com.trunk.course.review.ui.impl.workview.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.Collect;
import com.xh.common.db.entity.WorkBoard;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.DoubleClick;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.greendao.QuestionDao;
import com.zalnerex.greendao.WorkBoardDao;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.adapter.ShowCourseWorkThumbnailAdapter;
import xh.com.trunk.course.review.model.IIntegralRankModel;
import xh.com.trunk.course.review.model.impl.IntegralRankModel;
import xh.com.trunk.course.review.presenter.impl.QuestionSubjectiveWorkListFragmentPresenter;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.IQuestionSubjectiveWorkListFragment;
import xh.com.trunk.course.review.ui.impl.WorkSubjectiveReviewActivity;

public abstract class BaseWorkView {
    protected Work work;
    /**
     * Only read and written through its accessors here; transient keeps it out of default Java
     * serialization, like the other transient fields below.
     */
    private transient boolean dirty;
    protected ICourseReviewView activityView;
    protected IQuestionSubjectiveWorkListFragment fragment;
    protected QuestionSubjectiveWorkListFragmentPresenter presenter;
    /**
     * Starts as an empty list, so getHandWritingViewList does not return null unless a caller
     * passes null to the setter.
     */
    protected List<HandWritingView> handWritingViewList = new ArrayList<>();
    private static final String TAG = "BaseWorkView";

    /**
     * Built once when the class is initialized, from the user id at that moment; later user
     * changes do not change this key.
     */
    public static final String PEN_SHOW = "penShow" + RequestUrls.getUserId();

    public ICourseReviewView getActivityView() {
        return activityView;
    }

    public void setActivityView(ICourseReviewView activityView) {
        this.activityView = activityView;
    }

    public IQuestionSubjectiveWorkListFragment getFragment() {
        return fragment;
    }

    public void setFragment(IQuestionSubjectiveWorkListFragment fragment) {
        this.fragment = fragment;
    }

    public QuestionSubjectiveWorkListFragmentPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(QuestionSubjectiveWorkListFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    public Work getWork() {
        return work;
    }

    public void setWork(Work work) {
        this.work = work;
    }

    protected transient Context context;
    /**
     * The dp sizes are pixel values filled only by the two-argument constructor; with the
     * one-argument constructor they stay 0.
     */
    protected int dp2;
    protected int dp6;
    protected int dp8;
    protected int dp12;
    protected int dp24;
    protected int dpReviewWorkContentW;

    public int getWorkW() {
        return workW;
    }

    public void setWorkW(int workW) {
        this.workW = workW;
    }

    /**
     * Work width and height are kept for callers through the accessors; nothing in this class
     * reads them.
     */
    transient int workW;
    /**
     * Stays false until a caller sets it; this class only exposes it.
     */
    private transient boolean loadFail = false;

    public boolean isLoadFail() {
        return loadFail;
    }

    public void setLoadFail(boolean loadFail) {
        this.loadFail = loadFail;
    }

    transient int workH;
    transient String uploadUrl;
    private transient Work.DetailV0 dataObj;
    /**
     * Package-visible with accessors; nothing in this class sets it.
     */
    transient boolean viewInited = false;

    public int getWorkH() {
        return workH;
    }

    public void setWorkH(int workH) {
        this.workH = workH;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public Work.DetailV0 getDataObj() {
        return dataObj;
    }

    public void setDataObj(Work.DetailV0 dataObj) {
        this.dataObj = dataObj;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isViewInited() {
        return viewInited;
    }

    public void setViewInited(boolean viewInited) {
        this.viewInited = viewInited;
    }

    public List<HandWritingView> getHandWritingViewList() {
        return handWritingViewList;
    }

    public void setHandWritingViewList(List<HandWritingView> handWritingViewList) {
        this.handWritingViewList = handWritingViewList;
    }

    static {
        XHLog.d(TAG, "0049 log order");
    }

    /**
     * Picks a subclass from the page data. Example: answer version 1, first page media type 2 and
     * data type 2, work type 0 gives WorkViewHandStroke; the same page with work type 1 gives
     * WorkViewScrawlStroke. The page list must not be null, because size() is called on it first.
     */
    public static BaseWorkView getWorkView(Work work, Context co) {
        BaseWorkView view;
        final List<WorkPage> pageList = work.getPageList();
        // An empty page list always yields the default view, so the branches below can assume at
        // least one page.
        if (pageList.size() < 1) {
            view = new WorkViewDefault(work, co);
        } else {
            if (work.getAnswerVersion() == 0) {
                // For answer version 0 only a single-page work can get the image view; two or more
                // pages fall to the default view.
                if (pageList != null && pageList.size() == 1) {
                    final WorkPage page = pageList.get(0);
                    // Media type 1 with data type 2 on the only page selects WorkViewImage; any
                    // other pair gives the default view.
                    if (page.getMediaType() == 1 && page.getDataType() == 2) {
                        return new WorkViewImage(work, co);
                    } else {
                        view = new WorkViewDefault(work, co);
                    }
                } else {
                    view = new WorkViewDefault(work, co);
                }

            } else if (work.getAnswerVersion() == 1) {
                // Index 0 exists here because the empty case was already handled at the top.
                final WorkPage page = pageList.get(0);
                if (pageList != null && pageList.size() > 0) {
                    if (page.getMediaType() == 2 && page.getDataType() == 2) {
                        if (work.getWorkType() == 1) {// 普通笔顺
                            return new WorkViewScrawlStroke(work, co);
                        } else if (work.getWorkType() == 0) {//手写笔顺
                            return new WorkViewHandStroke(work, co);
                        } else {
                            view = new WorkViewDefault(work, co);
                        }
                    } else if (page.getMediaType() == 3 && page.getDataType() == 2) {
                        return new WorkViewText(work, co);
                    } else {
                        view = new WorkViewDefault(work, co);
                    }
                } else {
                    view = new WorkViewDefault(work, co);
                }
            } else {
                // Any answer version other than 0 or 1 uses the default view.
                view = new WorkViewDefault(work, co);
            }
        }

        return view;
    }

    /**
     * Leaves context null and every dp size 0, so methods that read context or the dp sizes need
     * the two-argument constructor.
     */
    public BaseWorkView(Work work) {
        this.work = work;
    }

    /**
     * The given context must be an Activity, or the casts throw ClassCastException.
     */
    public BaseWorkView(Work work, Context co) {
        this.work = work;
        this.context = co;
        // getDimension returns float pixels for the current density; the int cast drops the
        // fraction.
        dp6 = (int) ((Activity) co).getResources().getDimension(R.dimen.dp_6);
        dp12 = (int) ((Activity) co).getResources().getDimension(R.dimen.dp_12);
        dp2 = (int) ((Activity) co).getResources().getDimension(R.dimen.dp_2);
        // dp8 and dp24 are derived, not read from resources. Example: if dp_6 resolves to 9 px and
        // dp_2 to 3 px, dp8 is 12; if dp_12 resolves to 18 px, dp24 is 36.
        dp8 = dp6 + dp2;
        dp24 = dp12 * 2;
        dpReviewWorkContentW = (int) context.getResources().getDimension(R.dimen.review_work_content_w);
    }

    public abstract void updateFling();

    public abstract void getViewInit(BaseWorkView workView, View view, ViewGroup parent, int position);

    /**
     * On success the callback must receive a List of image URL strings, since onAddFavorite and
     * onAddBoard cast the data to that type.
     */
    public abstract void uploadWorkImage(View uploadTarget, CallBack callBack);

    /**
     * 加载图像，缓存笔迹
     */
    public abstract View getView(View view, LayoutInflater inflater);


    /**
     * 释放内存
     */
    public abstract void cleanMemory();


    /**
     * Binds this work into a thumbnail adapter row at the given position.
     */
    public abstract void bindViewHolder(ShowCourseWorkThumbnailAdapter.ViewHolder viewHolder, int position);


    /**
     * The listener base class drops quick repeated taps, so one tap starts at most one
     * save-and-open sequence.
     */
    public void initSingleWork(View fl, final int position) {
        fl.findViewById(R.id.work_image).setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                singleWorkClick(position);
            }
        });
    }


    /**
     * When the student is in class, the listener is attached only if the button is already
     * enabled, so getViewInitRework must run first. When the student is not in class, a tap only
     * shows a toast and the button is grayed.
     */
    public void initReWork(View fl, final int position) {
        TextView btnRework = (TextView) fl.findViewById(R.id.btn_rework);
        // isStuIn runs two database queries on every call.
        if (isStuIn()) {
            if (btnRework.isEnabled()) {
                btnRework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRework(BaseWorkView.this, position);
                    }
                });
            }
        } else {
            btnRework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(XhApplication.getXHApplication(), "该学生已不在课堂，且学生端不会收到重做提醒消息。", Toast.LENGTH_LONG).show();
                }
            });
            btnRework.setTextColor(Color.GRAY);
            btnRework.setBackgroundResource(R.drawable.iv_name_back_press);
        }
    }

    /**
     * Before the favorite upload starts, any handwriting view still in geometry edit mode is taken
     * out of it, so the uploaded image is made with editing closed.
     */
    public void initAddFavorite(final View fl, final View uploadView) {
        final TextView textFavorite = (TextView) fl.findViewById(R.id.btn_favorite);
        textFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traverseViewGroup(uploadView);
                onAddFavorite(BaseWorkView.this, textFavorite, uploadView);
            }
        });
    }

    /**
     * Breadth-first walk over the view tree, with the LinkedList used as a queue. A null or
     * non-group argument does nothing.
     */
    public void traverseViewGroup(View uploadView) {
        if (uploadView != null && uploadView instanceof ViewGroup) {
            ViewGroup uploadViewGroup = ((ViewGroup) uploadView);

            LinkedList<ViewGroup> linkedList = new LinkedList<>();
            linkedList.add(uploadViewGroup);
            while (!linkedList.isEmpty()) {
                ViewGroup viewGroup = linkedList.removeFirst();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    // Only child views that are themselves ViewGroups are queued and examined; a
                    // HandWritingView is handled only when it is also a ViewGroup.
                    if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                        linkedList.addLast((ViewGroup) viewGroup.getChildAt(i));
                        // Example: a root holding a HandWritingView whose geometry is editable
                        // gets that child queued and its geometry edit cancelled in the same pass.
                        if ((viewGroup.getChildAt(i) instanceof HandWritingView) && ((HandWritingView) viewGroup.getChildAt(i)).isGeometryEditable()) {
                            ((HandWritingView) viewGroup.getChildAt(i)).cancelGeometryView();
                        }
                    }
                }
            }
        }
    }

    /**
     * The button is disabled at once so repeated taps cannot start a second upload; onAddBoard
     * enables it again only on failure.
     */
    public void initAddBoard(final View fl, final View uploadView) {
        final TextView workBoardText = (TextView) fl.findViewById(R.id.btn_board);
        workBoardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClick.isFastDoubleClick()) {
                    traverseViewGroup(uploadView);
                    workBoardText.setEnabled(false);
                    onAddBoard(BaseWorkView.this, workBoardText, uploadView);
                }
            }
        });
    }

    /**
     * The listener is attached only if the button is enabled at bind time, so getViewInitBtnSend
     * must run before this. Class membership is checked again at tap time, because the student may
     * have left since the bind.
     */
    public void initSendCorrection(final View fl, final int position) {
        final View btnSend = fl.findViewById(R.id.btn_send);
        if (btnSend.isEnabled()) {
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isStuIn()) {
                        onSendCorrection(BaseWorkView.this, position);
                    } else {
                        Toast.makeText(XhApplication.getXHApplication(), "该学生已不在课堂内", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * The icon shows whether the student can still receive points: a false canAddScore shows
     * award_press, true shows award.
     */
    public void initInteGral(final View fl) {
        final TextView inergral = (TextView) fl.findViewById(R.id.btn_integral);
        final ImageView imageView = (ImageView) fl.findViewById(R.id.btn_integral_image);

        if (!getWork().getCanAddScore()) {                       //判断学生是否获得过积分
            imageView.setImageResource(R.mipmap.award_press);
        } else {
            imageView.setImageResource(R.mipmap.award);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClick.isFastDoubleClick()) {
                    // Only the idle state starts a request, so taps while a request is in flight
                    // are ignored. Both callbacks of sendIntegral set the state back to idle.
                    switch (status) {
                        case STATUS_IDLE:
                            status = STATUS_SENDING;
                            sendIntegral(BaseWorkView.this, imageView, inergral);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Per-instance request state shared by all taps on this item's points icon.
     */
    private final int STATUS_IDLE = 0;                // 空闲
    private final int STATUS_SENDING = 1;                // 任务执行中

    private int status = STATUS_IDLE;

    /**
     * Sends the current canAddScore flag to the model; on success the flag is flipped, saved
     * locally and shown. Example: canAddScore true before the call gives false afterwards, the
     * award_press icon and text "2"; false before gives true, the award icon and text "0".
     */
    public void sendIntegral(final BaseWorkView workview, final ImageView im, final TextView inergral) {
        final Work work = workview.getWork();
        final IIntegralRankModel mode = new IntegralRankModel();
        String quesId = work.getQuestionId();
        int userId = work.getStudentId();
        String classid = activityView.getPresenter().getClassId();
        final boolean addFlag = work.getCanAddScore();
        mode.setInteGral(quesId, userId, classid, work.getCanAddScore(), new CallBack() {
            @Override
            public void success(Object data) {

                boolean addFlagNew = false;
                if (!addFlag) {
                    addFlagNew = true;
                } else {
                    addFlagNew = false;
                }
                workview.getWork().setCanAddScore(addFlagNew);
                int score = workview.getWork().getScoreAll();      // 原积分
                // Stores the flipped flag in the local database, so a later bind reads the new
                // state.
                DbUtil.getWorkService().insertOrUpdate(workview.getWork());

                // 更新样式
                if (addFlagNew) {
                    im.setImageResource(R.mipmap.award);
                } else {
                    im.setImageResource(R.mipmap.award_press);
                }

                // 更新分数
                inergral.setText(getWork().getCanAddScore() ? "0" : "2");
                status = STATUS_IDLE;
            }

            @Override
            public void fail(String title, int code, String msg) {
                // Resetting to idle lets the user retry after an error. The dialog is skipped when
                // activityView is null.
                status = STATUS_IDLE;
                if (activityView != null) {
                    CommonDialogUtil.showDialogOrToast((Activity) activityView.getContext(), title, code, msg);
                }
            }
        });
    }

    /**
     * Strokes are saved first. Only after the save succeeds is the UI state stored and the review
     * activity started with the question, position, class id, work id, filter and order. If the
     * save fails, a toast is shown and nothing opens.
     */
    public void singleWorkClick(final int position) {
        presenter.saveStroke(new CallBack() {
            @Override
            public void success(Object data) {
                fragment.saveUIState();
                Intent intent = new Intent();
                Question question = activityView.getPresenter().getQuestion();
                // A null question is only logged; the extra is still put and navigation goes on.
                if (question == null) {
                    XHLog.d(TAG, "780 question == null");
                }
                intent.putExtra("q", activityView.getPresenter().getQuestion());
                intent.putExtra("KEY_WORK_POSITION", position);
                intent.putExtra("CLASSID", activityView.getPresenter().getClassId());
                intent.putExtra("WORK_ID", work.getId());
                // presenter's question and its menu info must be non-null here.
                intent.putExtra("KEY_FILTER", presenter.getQuestion().getMenuInfo().getFilterValue());
                intent.putExtra("ORDER", presenter.getWorkOrder());
                XHLog.d(TAG, "0049 workOrder 2=" + presenter.getWorkOrder());
                XHActivityUtil.startActivity(activityView.getContext(), WorkSubjectiveReviewActivity.class, intent);
            }

            @Override
            public void fail(String title, int code, String msg) {
                fragment.showToast(context.getResources().getString(R.string.save_error));
            }
        });
    }

    /**
     * Asks the fragment whether rework is possible for this question. On success the progress is
     * hidden and the rework options open for this work and position; failure is only logged.
     */
    public void onRework(final BaseWorkView workView, final int position) {
        final Question question = presenter.getQuestion();
        fragment.tryReworkOption(question, new CallBack() {
            @Override
            public void success(Object data) {
                fragment.hideProgress();
                fragment.showReworkOption(workView, position);
            }

            @Override
            public void fail(String title, int code, String msg) {
                XHLog.d(TAG, "001 重做失败了");
            }
        });
    }

    /**
     * Shows progress, uploads this work's image, then adds a favorite with the returned URL list.
     * Success grays and disables the button. Each failure path hides progress and shows the server
     * message, or a fixed fallback when the message is empty.
     */
    public void onAddFavorite(final BaseWorkView workView, final TextView textFavorite, View uploadTarget) {
        activityView.showProgress(this.context.getResources().getString(R.string.upload_loading));
        workView.uploadWorkImage(uploadTarget, new CallBack() {
            @Override
            public void success(Object data) {
                final List<String> imageUrlList = (List<String>) data;
                presenter.addFavorite(workView.getWork(), imageUrlList, new CallBack() {
                    @Override
                    public void success(Object data) {
                        if (activityView != null) {
                            activityView.hideProgress();
                        }
                        textFavorite.setTextColor(Color.GRAY);
                        textFavorite.setBackgroundResource(R.drawable.iv_name_back_press);
                        textFavorite.setEnabled(false);


                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        // Progress hiding and the dialog are both skipped when activityView is
                        // null.
                        if (activityView != null) {
                            activityView.hideProgress();
                            msg = TextUtils.isEmpty(msg) ? "增加到收藏夹失败" : msg;
                            CommonDialogUtil.showDialogOrToast((Activity) activityView.getContext(), title, code, msg);
                        }
                    }
                });
            }

            @Override
            public void fail(String title, int code, String msg) {
                activityView.hideProgress();
                msg = TextUtils.isEmpty(msg) ? "上传收藏夹数据失败" : msg;
                CommonDialogUtil.showDialogOrToast((Activity) activityView.getContext(), title, code, msg);
            }
        });
    }

    /**
     * Same upload-then-add sequence as favorites but for the board. Both failure paths enable the
     * button again, which initAddBoard disabled, so the teacher can retry.
     */
    public void onAddBoard(final BaseWorkView workView, final TextView workBoardText, View uploadTarget) {
        activityView.showProgress(this.context.getResources().getString(R.string.upload_loading));
        workView.uploadWorkImage(uploadTarget, new CallBack() {
            @Override
            public void success(Object data) {
                final List<String> imageUrlList = (List<String>) data;
                presenter.addToBoard(workView.getWork(), imageUrlList, new CallBack() {
                    @Override
                    public void success(Object data) {
                        // Keeps the button disabled, so the work cannot be added to the board
                        // twice from this row.
                        workBoardText.setEnabled(false);
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        workBoardText.setEnabled(true);
                        activityView.hideProgress();
                        msg = TextUtils.isEmpty(msg) ? "增加到展板失败" : msg;
                        CommonDialogUtil.showDialogOrToast((Activity) activityView.getContext(), title, code, msg);
                    }
                });
            }

            @Override
            public void fail(String title, int code, String msg) {
                workBoardText.setEnabled(true);
                activityView.hideProgress();
                msg = TextUtils.isEmpty(msg) ? "上传展板数据失败" : msg;
                CommonDialogUtil.showDialogOrToast((Activity) activityView.getContext(), title, code, msg);
            }
        });
    }

    /**
     * Sends the correction through the presenter for this work and list position.
     */
    public void onSendCorrection(final BaseWorkView workView, final int position) {
        presenter.sendCorrect(workView, position);
    }


    /**
     * Draws the view into an RGB_565 bitmap, 2 bytes per pixel and no alpha, sized from the
     * measured size. The view must have been measured with a non-zero width and height, or
     * createBitmap throws IllegalArgumentException.
     */
    public Bitmap createBitmapFromView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) activityView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Rebuilds the favorite button from the local collect table, keyed by question id and student
     * id. Both branches set every property, so a recycled row never keeps another work's state.
     */
    void updateFavoriteState(View view) {
        final TextView textFavorite = (TextView) view.findViewById(R.id.btn_favorite);
        Collect collect = DbUtil.getCollectFunction().getCollect(getWork().getQuestionId(), getWork().getStudentId());
        if (collect != null) {
            textFavorite.setEnabled(false);
            textFavorite.setTextColor(Color.GRAY);
            textFavorite.setBackgroundResource(R.drawable.iv_name_back_press);
        } else {
            textFavorite.setEnabled(true);
            textFavorite.setTextColor(view.getContext().getResources().getColor(R.color.title_black));
            textFavorite.setBackgroundResource(R.drawable.iv_name_back);
        }
    }

    /**
     * Any saved board record for this question and student disables the button; an empty result
     * enables it.
     */
    void updateBoardState(View view) {
        final TextView workBoardText = (TextView) view.findViewById(R.id.btn_board);
        List<WorkBoard> workBoardList = DbUtil.getWorkBoardFunction().queryBuilder().where(
                WorkBoardDao.Properties.QuestionId.eq(getWork().getQuestionId()),
                WorkBoardDao.Properties.StudentId.eq(getWork().getStudentId())
        ).list();
        if (workBoardList.size() > 0) {
            workBoardText.setEnabled(false);
        } else {
            workBoardText.setEnabled(true);
        }
    }

    /**
     * For a student in class, state 3 shows the already-sent text and disables the button; any
     * other state enables it. For a student not in class, only the color, background and text
     * change, and the enabled flag keeps whatever value it had.
     */
    protected void getViewInitBtnSend(TextView btnSend) {
        if (isStuIn()) {
            if (work.getState() == 3) {
                btnSend.setEnabled(false);
                btnSend.setTextColor(Color.GRAY);
                btnSend.setBackgroundResource(R.drawable.iv_name_back_press);
                btnSend.setText(context.getResources().getString(R.string.work_btn_send_already));
            } else {
                btnSend.setEnabled(true);
                btnSend.setTextColor(btnSend.getContext().getResources().getColor(R.color.title_black));
                btnSend.setBackgroundResource(R.drawable.iv_name_back);
                btnSend.setText(context.getResources().getString(R.string.work_btn_send));
            }
        } else {
            btnSend.setTextColor(Color.GRAY);
            btnSend.setBackgroundResource(R.drawable.iv_name_back_press);
            btnSend.setText(context.getResources().getString(R.string.work_btn_send));
        }
    }

    /**
     * Any rework count above 0 disables the button, so a work can be sent back for rework only
     * once from this row.
     */
    protected void getViewInitRework(TextView btnRework) {
        XHLog.d(TAG, " 0090 work.count=" + work.getReworkCount());
        if (work.getReworkCount() > 0) {
            btnRework.setEnabled(false);
            btnRework.setTextColor(Color.GRAY);
            btnRework.setBackgroundResource(R.drawable.iv_name_back_press);
        } else {
            btnRework.setEnabled(true);
            btnRework.setTextColor(btnRework.getContext().getResources().getColor(R.color.title_black));
            btnRework.setBackgroundResource(R.drawable.iv_name_back);
        }
    }

    /**
     * Finds the first question with this work's question id, then the first classroom whose course
     * id equals that question's class id, and splits its comma-separated student ids. Example: ids
     * "12,34" and student id 34 give true. With "12, 34" the piece is " 34" and does not match. It
     * returns false when no question, classroom or match is found. The id string must be non-null
     * before split is called.
     */
    private boolean isStuIn() {
        boolean isIn = false;
        List<Question> questions = DbUtil.getClassReviewService().queryBuilder().where(QuestionDao.Properties.QuestionId.eq(work.getQuestionId())).list();
        if (questions != null && questions.size() > 0) {
            Question question = questions.get(0);
            List<ClassRoom> classRooms = DbUtil.getClassRoomService().queryBuilder().where(ClassRoomDao.Properties.CourseId.eq(question.getClassId())).list();
            if (classRooms != null && classRooms.size() > 0) {
                ClassRoom classRoom = classRooms.get(0);
                String allStudentId = classRoom.getAllStudentId();
                String[] split = allStudentId.split(",");
                if (split != null && split.length > 0) {
                    for (int j = 0; j < split.length; j++) {
                        String stuId = split[j];
                        if ((work.getStudentId() + "").equals(stuId)) {
                            XHLog.d(TAG, "学生：" + stuId + "还在课堂内");
                            return true;
                        }
                    }
                }
            }
        }
        return isIn;
    }
}
