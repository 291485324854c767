/*
 * Shows the students' works for one subjective question in one of three layouts, chosen by the
 * question's menu show value: an expanded list (1), a shrunken list (2) or a three-column
 * thumbnail grid (3). Before the view is initialised, the host sets the activity view, the
 * question and the work list callback. initView then registers for EventBus, mounts the work board
 * child fragment, wires the scroll listeners and loads the question's background images before
 * asking the activity to refresh the works. The presenter hands each list to updateWorks, which
 * sorts it by update time and builds the adapter for the current mode. Both scroll listeners keep
 * the on-screen range in visibleViewStart and visibleViewStop, which drives stroke updates and
 * adapter refreshes, and the saved scroll offsets restore the position after board toggles and
 * mode switches.
 */
package xh.com.trunk.course.review.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.xh.common.db.DbUtil;
import com.xh.common.db.WorkZdStateDaoFunction;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.CallBackUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.DialogUtils;
import com.xh.common.util.DoubleClick;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.AlertSignDialog;
import com.xh.common.widget.DeleteTipicDialog;
import com.xh.common.widget.ListViewExt;
import com.xh.common.widget.ProgressDialog;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHDensityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.WorkZdStateDao;
import com.zalnerex.service.box.BoxServer;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StrokeUpdatedEvent;
import xh.com.trunk.bean.eventbus.FavoriteEvent;
import xh.com.trunk.bean.response.WorkZdState;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.adapter.ShowCourseWorkAdapter;
import xh.com.trunk.course.review.adapter.ShowCourseWorkShrinkAdapter;
import xh.com.trunk.course.review.adapter.ShowCourseWorkThumbnailAdapter;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.course.review.presenter.impl.ObjectiveUserAnswerPresenter;
import xh.com.trunk.course.review.presenter.impl.QuestionSubjectiveWorkListFragmentPresenter;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.IQuestionSubjectiveWorkListFragment;
import xh.com.trunk.course.review.ui.impl.workview.list.BaseWorkView;

public class QuestionSubjectiveWorkListFragment extends XhBaseFragment<IQuestionSubjectiveWorkListFragment,
        QuestionSubjectiveWorkListFragmentPresenter> implements IQuestionSubjectiveWorkListFragment {
    public static final String TAG = "WorkingList";
    @Bind(R.id.course_work_list_view)
    ListViewExt listView;
    @Bind(R.id.course_work_list_view_grid)
    RecyclerView listViewGrid;
    /**
     * Each adapter is built anew by updateWorks when its mode is shown and stays null until then,
     * which is why several callers check it for null.
     */
    ShowCourseWorkAdapter adapter;
    ShowCourseWorkShrinkAdapter adapterShrink;
    ShowCourseWorkThumbnailAdapter adapterThumbnail;
    @Bind(R.id.btn_expand)
    ImageView btnExpand;
    @Bind(R.id.btn_shrink)
    ImageView btnShrink;
    @Bind(R.id.btn_container)
    FrameLayout btnContainer;
    @Bind(R.id.board_content_layout)
    FrameLayout boardContentLayout;
    @Bind(R.id.none_tip)
    TextView noneTip;
    /**
     * These are not bound from the layout; setWorkListData supplies them, and the board and mode
     * changes toggle their visibility.
     */
    ImageButton search;
    ImageButton rank;
    /**
     * The host view. initView and showToast cast it to Activity, so the object passed to
     * setActivityView must be an Activity.
     */
    ICourseReviewView activityView;
    Question question;
    // fragment
    private FragmentManager fragmentManager;
    private WorkBoardFragment workBoardFragment;
    private boolean isFirstEnter = true;
    /**
     * Receives every list that updateWorks stores and every list that workOrdeListUpdete re-sorts;
     * it is used without a null check, so setWorkListData must run first.
     */
    WorkListData workListData;

    /**
     * Created lazily by showDownLoadProgress and reused across downloads; onDestroyView closes it.
     */
    ProgressDialog customProgressDialog;

    /**
     * Half-open range [start, stop) of adapter positions on screen. For example, first visible 4
     * with 3 rows shown gives 4 and 7. Both scroll listeners write it; updateStroke and
     * setPenStyle read it.
     */
    int visibleViewStart = 0;
    int visibleViewStop = 0;
    /**
     * Last ListView scroll state, written at the end of onScrollStateChanged so the listener can
     * compare the old state with the new one.
     */
    int scrollState;
    /**
     * Last RecyclerView scroll state of the thumbnail grid.
     */
    int scrollStateGrid;

    /**
     * Saved first visible list position and its pixel offset. The pair 0, 0 means nothing to
     * restore, and both are reset to 0 after a restore.
     */
    int positionY = 0;
    int offsetY = 0;

    /**
     * Grid counterparts of positionY and offsetY, used only in mode 3.
     */
    int positionYGrid = 0;
    int offsetYGrid = 0;

    GestureDetectorCompat mDetector;//滑动监听
    boolean boardShowState = false;// true 时作业板已展开

    /**
     * Replaced by the scaled bitmaps that loadQuestionBitmap produces for image questions;
     * onDestroy clears it.
     */
    List<Bitmap> backgroundBitmapList = new ArrayList<>();

    /**
     * 排序使用到的属性 升序降序
     **/
    int state = 0;

    /**
     * Any previous instance is closed before a new one is created in tryReworkOption.
     */
    DeleteTipicDialog tryReWorkOptionDialog;

    /**
     * Scroll listener for the list modes. The idle range fields hold the range seen when the last
     * drag began from rest; both start at -1, so the first idle after scrolling always counts as
     * moved.
     */
    private AbsListView.OnScrollListener absOnScrollListener = new AbsListView.OnScrollListener() {
        int visibleViewStartIdle = -1;
        int visibleViewStopIdle = -1;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Snapshot the range when a drag starts from rest, so the idle case below can tell
            // whether the screen really moved.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    && QuestionSubjectiveWorkListFragment.this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                visibleViewStartIdle = visibleViewStart;
                visibleViewStopIdle = visibleViewStop;
            }
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //如果闲置状态是同一屏，不能更新吧
                    if (visibleViewStartIdle == visibleViewStart && visibleViewStopIdle == visibleViewStop)
                    {
                    } else {
                        // The adapter's visible rows are refreshed only when the idle follows a
                        // fling; after a plain drag the new range is just recorded.
                        if (QuestionSubjectiveWorkListFragment.this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                            adapter.updateVisibleView(visibleViewStart, visibleViewStop);
                        }
                        visibleViewStartIdle = visibleViewStart;
                        visibleViewStopIdle = visibleViewStop;
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    // When a fling starts, strokes are updated for the range still on screen,
                    // before it changes.
                    updateStroke();
                    break;
                default:
                    break;
            }
            // Assigned last, because the checks above must still see the previous state.
            QuestionSubjectiveWorkListFragment.this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            int visibleViewStartFly = firstVisibleItem;
            // Stop is exclusive: first 3 with count 4 gives 3..7.
            int visibleViewStopFly = firstVisibleItem + visibleItemCount;
            if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                // During a drag, every range change calls updateStroke while the fields still hold
                // the old range, because they are only overwritten below.
                if (visibleViewStartFly != visibleViewStart || visibleViewStopFly != visibleViewStop) {
                    updateStroke();
                }
            }
            visibleViewStart = visibleViewStartFly;
            visibleViewStop = visibleViewStopFly;
        }
    };

    /**
     * Scroll listener for the thumbnail grid. It recomputes the range from the layout manager on
     * each state change, not in onScrolled.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        int visibleViewStartIdle = -1;
        int visibleViewStopIdle = -1;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The grid field is null once the view is unbound, and the layout manager cast assumes
            // the GridLayoutManager set in updateWorks.
            if (listViewGrid != null) {
                final GridLayoutManager manager = (GridLayoutManager) listViewGrid.getLayoutManager();
                int start = manager.findFirstVisibleItemPosition();
                int stop = manager.findLastVisibleItemPosition();
                // The last visible position plus one makes stop exclusive, matching the list
                // listener.
                visibleViewStop = stop + 1;
                visibleViewStart = start;

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollStateGrid == RecyclerView.SCROLL_STATE_IDLE) {
                    visibleViewStopIdle = visibleViewStop;
                    visibleViewStartIdle = visibleViewStart;
                }

                scrollStateGrid = newState;
                switch (newState) {
                    //滑动停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Unlike the list listener, any idle with a changed range refreshes the
                        // thumbnail adapter, whatever the previous state was.
                        if (visibleViewStop == visibleViewStopIdle && visibleViewStartIdle == visibleViewStart) {

                        } else {
                            adapterThumbnail.updateVisibleView(visibleViewStart, visibleViewStop);
                            visibleViewStartIdle = visibleViewStart;
                            visibleViewStopIdle = visibleViewStop;
                        }
                        break;
                    // 正在活动的过程中
                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        break;
                    // 惯性还在持续的状态
                    case RecyclerView.SCROLL_STATE_SETTLING:

                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };
    ;
    /**
     * Mode last applied by updateWorks: 1 expanded list, 2 shrunken list, 3 grid. It starts at 1.
     */
    int show = 1;

    /**
     * updateWorks replaces it wholesale; workOrdeListUpdete sorts it in place.
     */
    List<BaseWorkView> workList = new ArrayList<>();//列表数据  根据排序切换
    boolean orderDesc = true;

    @Override
    protected int layoutId() {
        return R.layout.fragment_course_show_work;
    }

    @Override
    protected void getBundleData() {

    }

    /**
     * Records the scroll position of the current mode so it can be restored later; mode 2 saves
     * nothing. For the list, the offset is the first child's top minus the padding. A row scrolled
     * 30 px above the top with no padding gives -30, which setSelectionFromTop accepts.
     */
    @Override
    public void saveUIState() {
        if (show == 1) {
            positionY = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            if (firstChild != null) {
                offsetY = firstChild.getTop() - listView.getPaddingTop();
            }
            XHLog.d(TAG, "0055 保存展开位置 " + positionY + ", " + offsetY);
        } else if (show == 3) {

            GridLayoutManager manager = (GridLayoutManager) listViewGrid.getLayoutManager();
            positionYGrid = manager.findFirstVisibleItemPosition();
            View firstItemView = manager.findViewByPosition(positionYGrid);
            if (firstItemView != null) {
                offsetYGrid = firstItemView.getTop();
            }
            XHLog.d(TAG, "0055 保存缩略图位置 " + positionYGrid + ", " + offsetYGrid);
        }
    }

    /**
     * Hides the board and shows the toggle buttons again; search and rank reappear only outside
     * grid mode.
     */
    @Override
    public void shrinkBoard() {
        boardShowState = false;
        if (show != 3) {
            search.setVisibility(View.VISIBLE);
            rank.setVisibility(View.VISIBLE);
        }
        int i = (int) getResources().getDimension(R.dimen.review_board_margin_left);
        btnContainer.setVisibility(View.VISIBLE);
        boardContentLayout.setVisibility(View.GONE);
        // The list position is restored after 500 ms so the list has been laid out. If the
        // fragment is not resumed by then, the saved values are kept for a later restore.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) {
                    listView.setSelectionFromTop(positionY, offsetY);
                    positionY = 0;
                    offsetY = 0;
                }
            }
        }, 500);
    }

    /**
     * updateStroke and saveUIState run before the board is shown, so they capture the range and
     * position the user was looking at.
     */
    @Override
    public void expandBoard() {
        boardShowState = true;
        search.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);
        updateStroke();
        saveUIState();
        boardContentLayout.setVisibility(View.VISIBLE);
        btnContainer.setVisibility(View.GONE);
    }

    @Override
    public void refreshBoard() {
        // workBoardFragment is created in initBoradContent, so this needs initView to have run
        // with an activity view set.
        workBoardFragment.notifyByActivity();
    }

    @Override
    public void onSendReWorkError(int errorCode, String msg) {
        // The rework dialog is closed first; an auth error shows an extra toast before the general
        // error dialog or toast.
        DialogUtils.tryCloseDialog(showReWorkOptionDialog);
        if (errorCode == ObjectiveUserAnswerPresenter.ERROR_CODE_AUTH) {
            showToast(getContext().getResources().getString(R.string.std_no_classroom));
        }
        CommonDialogUtil.showDialogOrToast((Activity) activityView.getContext(), "", errorCode, msg);
    }

    @Override
    public void updateDownlodCorrectionProgress(int size, int count) {
        // If showDownLoadProgress never created the dialog, progress is ignored.
        if (customProgressDialog != null) {
            customProgressDialog.setDownLoadEvent(size, count);
            boolean isAllDownload = customProgressDialog.isAllDownload();
            boolean isAllDownloadSuccess = customProgressDialog.isAllDownloadSuccess();
            // The dialog closes once it reports everything downloaded, and a failure toast is
            // shown on any progress call where it reports that not all succeeded.
            if (isAllDownload) {
                DialogUtils.tryCloseDialog(customProgressDialog);
            }
            if (!isAllDownloadSuccess) {
                showToast("笔迹下载失败,请点击刷新重试");
            }
        }
    }

    @Override
    public void showDownLoadProgress(int size) {
        if (customProgressDialog == null) {
            customProgressDialog = new ProgressDialog(getContext(), R.style.Dialog_Fullscreen);
        }
        customProgressDialog.initData("还有", "个批改笔迹待下载");
        customProgressDialog.show();
        customProgressDialog.setDownLoadEvent(size, 0);
        hideProgress();
    }

    @Override
    public int getScrollState() {
        return scrollState;
    }

    @Override
    public int getScrollStateGrid() {

        return scrollStateGrid;
    }

    @Override
    public void onSendReWoorkSuccess(int position) {
        showToast(getContext().getResources().getString(R.string.succeed_send));
        showReWorkOptionDialog.dismiss();
        updateSingleList(position);
    }

    @Override
    public void onSendCorrectSuccess(int position) {
        updateSingleList(position);
    }

    @Override
    public void showFailDialog(String title, int code, String errorMsg) {
        showFailSignDialog(title, errorMsg, "" + code);
    }

    /**
     * Compares a new range with the stored one without updating the stored fields. Scrolling down
     * updates strokes for the single row leaving the top, [start, start+1), and clears its
     * handwriting views. Scrolling up does the same for the row leaving the bottom, stop-1. For
     * example, start 5 to 6 with stop 9 handles row 5.
     */
    void updateStroke(int firstVisibleItem, int visibleItemCount) {
        int visibleViewStartFly = firstVisibleItem;
        int visibleViewStopFly = firstVisibleItem + visibleItemCount;
        if (visibleViewStartFly != visibleViewStart || visibleViewStopFly != visibleViewStop
                ) {
            if (visibleViewStartFly > visibleViewStart) {//向下滑动   加载即将显示的位置  取消上一个位置已经加载好的图片
                presenter.updateStroke(visibleViewStart, visibleViewStart + 1);
                BaseWorkView workView = presenter.getWorkView(visibleViewStart);
                if (workView != null) {
                    workView.getHandWritingViewList().clear();
                }
            } else if (visibleViewStartFly < visibleViewStart) {//向上滑动
                presenter.updateStroke(visibleViewStop - 1, visibleViewStop);
                BaseWorkView work = presenter.getWorkView(visibleViewStop - 1);
                if (work != null) {
                    work.getHandWritingViewList().clear();
                }
            }
        }
    }

    @Override
    public List<Bitmap> getBackgroundBitmapList() {
        return backgroundBitmapList;
    }

    /**
     * Does nothing on an empty list. Otherwise it saves strokes (the result is ignored), stores
     * the chosen order, sorts workList in place by update time, swaps the rank icon, and refreshes
     * any adapters that exist along with the workListData callback.
     */
    @Override
    public void workOrdeListUpdete(final ImageButton rank, int workOrder) {
        if (workList.size() == 0) {
        } else {
            presenter.saveStroke(new CallBack() {
                @Override
                public void success(Object data) {
                }

                @Override
                public void fail(String title, int code, String msg) {
                }
            });
            switch (workOrder) {
                case DESC:
                    updateQuestionWorkListOrder(true);
                    if (workList.size() > 0) {
                        // Comparing rhs against lhs puts the newest first: update times 300, 100,
                        // 200 become 300, 200, 100.
                        Collections.sort(workList, new Comparator<BaseWorkView>() {
                            @Override
                            public int compare(BaseWorkView lhs, BaseWorkView rhs) {
                                Long createTimeX = rhs.getWork().getUpdateTime();
                                Long createTimeY = lhs.getWork().getUpdateTime();
                                return createTimeX.compareTo(createTimeY);
                            }
                        });
                    }

                    rank.setImageResource(R.mipmap.rank_desc);
                    // Each adapter is refreshed only if it has been created.
                    if (adapter != null) {
                        adapter.workUpdete(workList);
                    }
                    if (adapterShrink != null) {
                        adapterShrink.notifyDataSetChanged();
                    }
                    workListData.getWorkList(workList);

                    state = 1;
                    break;
                case ASC:
                    updateQuestionWorkListOrder(false);
                    if (workList.size() > 0) {
                        // Ascending order puts the oldest first: 300, 100, 200 become 100, 200,
                        // 300.
                        Collections.sort(workList, new Comparator<BaseWorkView>() {
                            @Override
                            public int compare(BaseWorkView lhs, BaseWorkView rhs) {
                                Long createTimeX = lhs.getWork().getUpdateTime();
                                Long createTimeY = rhs.getWork().getUpdateTime();
                                return createTimeX.compareTo(createTimeY);
                            }
                        });
                    }
                    rank.setImageResource(R.mipmap.rank_asc);
                    if (adapter != null) {
                        adapter.workUpdete(workList);
                    }
                    if (adapterShrink != null) {
                        adapterShrink.notifyDataSetChanged();
                    }
                    workListData.getWorkList(workList);
                    state = 0;
                    break;
            }
        }
    }

    /**
     * Persists the order for this class and question through insertOrUpdate. updateWorks later
     * reads it back by question id alone.
     */
    public void updateQuestionWorkListOrder(boolean desc) {
        WorkZdStateDaoFunction dao = DbUtil.getWorkZdStateDaoFunction();
        WorkZdState workZdState = new WorkZdState();
        workZdState.setStateZD(desc);
        workZdState.setClassId(question.getClassId());
        workZdState.setQuestionId(question.getQuestionId());
        dao.insertOrUpdate(workZdState);
    }

    /**
     * Everything here is skipped when no activity view has been set. Registration, board creation
     * and handing the presenter to the activity's presenter come before the listeners, and loading
     * the works comes last.
     */
    @Override
    protected void initView() {
        if (activityView != null) {
            EventBus.getDefault().register(this);
            fragmentManager = getChildFragmentManager();
            initBoradContent();
            activityView.getPresenter().setQuestionSubjectiveWorkListFragmentPresenter(presenter);
            listView.setOnScrollListener(absOnScrollListener);
            listViewGrid.addOnScrollListener(onScrollListener);

            btnExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are ignored so the board is not toggled twice.
                    if (!DoubleClick.isFastDoubleClick())
                        presenter.toggleBoard();
                }
            });
            btnShrink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleClick.isFastDoubleClick()) {
                        // This local variable shadows the field and reads the current mode from
                        // the menu. The list adapter for mode 1 or 2 is re-attached before the
                        // board toggles; grid mode re-attaches nothing.
                        int show = question.getMenuInfo().getShowValue();
                        switch (show) {
                            case 1:
                                if (adapter != null) {
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            case 2:
                                if (adapterShrink != null) {
                                    listView.setAdapter(adapterShrink);
                                    adapterShrink.notifyDataSetChanged();
                                }
                                break;
                        }
                        presenter.toggleBoard();
                    }
                }
            });
            // 拦截作业板区域的触摸事件
            boardContentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch on the board area, so it does not fall
                    // through to the list below.
                    return true;
                }
            });

            mDetector = new GestureDetectorCompat(activityView.getContext(), new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                    return false;
                }
            });

            // Image questions show progress and load the background bitmaps first, refreshing the
            // works only when that succeeds. On failure the error dialog is shown only if the
            // fragment is still attached. Other question types refresh at once.
            if (question.getQuestType() == CourseReviewPresenter.QUESTION_TYPE_IMAGE) {
                showProgress();
                loadQuestionBitmap((Activity) activityView, question, new CallBack() {
                    @Override
                    public void success(Object data) {
                        // Whatever the executor delivers to success is treated as the list of
                        // scaled question bitmaps.
                        List<Bitmap> bitmapList = (List<Bitmap>) data;
                        backgroundBitmapList = bitmapList;
                        activityView.refreshWork();
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        hideProgress();
                        if (getActivity() != null) {
                            CommonDialogUtil.showDialogOrToast((Activity) getActivity(), "获取题目图片失败", code, msg);
                        }
                    }
                });
            } else {
                activityView.refreshWork();
            }
        }
    }

    /**
     * 加载题目图片
     */
    public static void loadQuestionBitmap(final Context context, Question question, final CallBack callBack) {
        CourseReviewPresenter.ImageJson imageJsonBg = null;
        List<CourseReviewPresenter.ImageJson.Image> backgroundImageList = null;
        try {
            Gson gson = new Gson();
            imageJsonBg = gson.fromJson(question.getQuestDetail(), CourseReviewPresenter.ImageJson.class);
            backgroundImageList = imageJsonBg.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here covers both a JSON parse exception and JSON without a data list; either way
        // the caller gets fail with code 1.
        if (backgroundImageList == null) {
            callBack.fail("", 1, "");
            return;
        }
        final CallBackUtil.SerialExecutor executor = new CallBackUtil.SerialExecutor();
        for (int i = 0; i < backgroundImageList.size(); i++) {
            final CourseReviewPresenter.ImageJson.Image image = backgroundImageList.get(i);
            // A non-empty scrawl url is preferred over the plain image url.
            final String url = TextUtils.isEmpty(image.getImageScrawlUrl()) ? image.getUrl() : image.getImageScrawlUrl();
            executor.add(new CallBackUtil.AbstractNextCallable() {
                @Override
                public Object call() throws Exception {
                    XHLog.d(TAG, "0060 call()");
                    FileUtil.getBoxUrlImg(url, new BoxServer.Callback<String>() {
                        @Override
                        public void onError(final int i, String s1, @Nullable String s2) {
                            XHLog.e("getBoxUrl", "err:" + s2 + " ,code:" + i + " err2:" + s1);
                            // Even on the error callback, loading is attempted with s2. The box
                            // error code and a network message are recorded so a failure carries
                            // them.
                            Glide.with(context).load(MyGlideUrl.getInstance(s2)).asBitmap().diskCacheStrategy
                                    (DiskCacheStrategy.ALL).listener(new RequestListener<MyGlideUrl, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, MyGlideUrl model, Target<Bitmap> target,
                                                           boolean isFirstResource) {
                                    XHLog.d(TAG, "0060 加载题目图片 失败 url=" + url);
                                    callSuccess = false;
                                    errCode = i;
                                    errorMsg = "网络不佳，图片加载失败";
                                    // execute() must run on every outcome; without it the queued
                                    // steps after this image would never start.
                                    executor.execute();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, MyGlideUrl model,
                                                               Target<Bitmap> target, boolean
                                                                       isFromMemoryCache, boolean
                                                                       isFirstResource) {
                                    // Returning false lets Glide deliver the bitmap to the
                                    // SimpleTarget below.
                                    return false;
                                }
                            }).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                                        glideAnimation) {
                                    XHLog.d(TAG, "0061 bitmap.config=" + resource.getConfig());
                                    XHLog.d(TAG, "0060 加载题目图片 url=" + url);
                                    callSuccess = true;
                                    int viewW = (int) context.getResources().getDimension(R
                                            .dimen.review_work_content_w);
                                    // Height keeps the aspect ratio, and multiplying before
                                    // dividing keeps integer precision: viewW 800 and a 1200x900
                                    // image give 800*900/1200 = 600.
                                    int viewH = viewW * 1 * resource.getHeight()
                                            / resource.getWidth();
                                    XHLog.d("singeaaa", "onResourceReady: viewW::  " + viewW + "    viewH" + viewH);
                                    callResult = Bitmap.createScaledBitmap(resource, viewW, viewH, false);
                                    executor.execute();

                                }
                            });
                        }

                        @Override
                        public void onNext(@Nullable String s) {
                            XHLog.e("getBoxUrl", "onNext:" + s);
                            // Same loading path as onError, but a failure here records no error
                            // code or message.
                            Glide.with(context).load(MyGlideUrl.getInstance(s)).asBitmap().diskCacheStrategy
                                    (DiskCacheStrategy.ALL).listener(new RequestListener<MyGlideUrl, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, MyGlideUrl model, Target<Bitmap> target,
                                                           boolean isFirstResource) {
                                    XHLog.d(TAG, "0060 加载题目图片 失败 url=" + url);
                                    callSuccess = false;
                                    executor.execute();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, MyGlideUrl model,
                                                               Target<Bitmap> target, boolean
                                                                       isFromMemoryCache, boolean
                                                                       isFirstResource) {
                                    return false;
                                }
                            }).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                                        glideAnimation) {
                                    XHLog.d(TAG, "0061 bitmap.config=" + resource.getConfig());
                                    XHLog.d(TAG, "0060 加载题目图片 url=" + url);
                                    callSuccess = true;
                                    int viewW = (int) context.getResources().getDimension(R
                                            .dimen.review_work_content_w);
                                    int viewH = viewW * 1 * resource.getHeight()
                                            / resource.getWidth();
                                    XHLog.e("screenwidth", "" + XHDensityUtil.px2dp(viewW));
                                    XHLog.d("singeaaa", "onResourceReady: viewW::  " + viewW + "    viewH" + viewH);
                                    callResult = Bitmap.createScaledBitmap(resource, viewW, viewH, false);
                                    executor.execute();
                                }
                            });

                        }
                    });

                    return null;
                }
            });
        }
        // The executor starts only after every image step has been queued, and it reports to
        // callBack.
        executor.withKeepResult(2).withCallBack(callBack).start();
    }


    /**
     * 作业版
     */
    private void initBoradContent() {
        String courseId = activityView.getPresenter().getClassId();
        String questionId = question.getQuestionId();
        workBoardFragment = WorkBoardFragment.newInstance(courseId, questionId, activityView);
        fragmentManager
                .beginTransaction()
                .replace(R.id.board_content_container, workBoardFragment)
                .commit();
    }

    @Override
    public QuestionSubjectiveWorkListFragmentPresenter initPresenter() {
        QuestionSubjectiveWorkListFragmentPresenter presenter = new QuestionSubjectiveWorkListFragmentPresenter(getContext());
        presenter.setQuestionSubjectiveWorkListFragment(this);
        if (question != null) {
            presenter.setQuestionId(question.getQuestionId());
            presenter.setClassId(activityView.getPresenter().getClassId());
            presenter.setQuestion(question);
            presenter.initWorkOrder();
        }
        return presenter;
    }


    public void setActivityView(ICourseReviewView activityView) {
        this.activityView = activityView;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }


    @Override
    public void setPenStyle() {
        // 更新当前可见区域的数据
        for (int i = visibleViewStart; i < visibleViewStop; i++) {
            BaseWorkView work = presenter.getWorkView(i);
            if (work != null) {
                for (HandWritingView hand : work.getHandWritingViewList()) {
                    if (hand != null)
                        setPenStyle(hand);
                }
            }
        }
    }

    @Override
    public void setPenStyle(HandWritingView view) {
        // Returns early when detached, because getResources below needs an attached fragment.
        if (getActivity() == null) {
            return;
        }
        int input = question.getMenuInfo().getInputValue();

        // Input values 1, 2 and 3 choose size thresholds 1.5, 1.0 and 4.0; any other value leaves
        // the size unchanged.
        switch (input) {
            case 1:
                view.setToWriting();
                view.setPaintSizeThreshold(1.5F);
                break;
            case 2:
                view.setToWriting();
                view.setPaintSizeThreshold(1.0F);
                break;
            case 3:
                view.setToWriting();
                view.setPaintSizeThreshold(4.0F);
                break;
        }

        int color = question.getMenuInfo().getColorValue();
        // The menu color value is used as a color resource id.
        view.setPenColor(getResources().getColor(color));

        int line = question.getMenuInfo().getLineValue();
        // Line values 1 to 4 map to curve, line, dashed line and arrow; other values keep the
        // current type.
        switch (line) {
            case 1:
                view.setDrawType(DrawType.CURVE);
                break;
            case 2:
                view.setDrawType(DrawType.LINE);
                break;
            case 3:
                view.setDrawType(DrawType.DASHLINE);
                break;
            case 4:
                view.setDrawType(DrawType.ARROW);
                break;
        }

        // An explicit draw type in the menu overrides the type chosen from the line value and also
        // sets the geometry color.
        if (question.getMenuInfo().getDrawType() != null) {
            view.setDrawType(question.getMenuInfo().getDrawType());
            view.setGeometryPaintColor(getResources().getColor(color));
        }

        boolean isRubber = question.getMenuInfo().isRubber();

        // Rubber is applied last, so it wins over the writing mode set above.
        if (isRubber) {
            view.setToRubber();
        }
    }

    /**
     * 设置数据
     */
    public void setWorkListData(ImageButton btnSearch, ImageButton rankBtn, WorkListData workListData) {
        this.workListData = workListData;
        this.search = btnSearch;
        this.rank = rankBtn;
    }

    @Override
    public void updateWorks(List<BaseWorkView> workViewList, int type) {
        if (workViewList == null || workViewList.size() == 0) {
            noneTip.setVisibility(View.VISIBLE);
            if (type == 2) {
                noneTip.setText(getString(R.string.tch_correct));
            } else if (type == 3) {
                noneTip.setText(getString(R.string.tch_not_correct));
            } else {
                noneTip.setText(getString(R.string.stu_not_submit));
            }
        } else {
            noneTip.setVisibility(View.GONE);

        }
        WorkZdStateDaoFunction dao = DbUtil.getWorkZdStateDaoFunction();
        WorkZdState workZdState = dao.queryBuilder()
                .where(WorkZdStateDao.Properties.QuestionId.eq(question.getQuestionId())).unique();
        if (workZdState != null) {
            this.orderDesc = workZdState.getStateZD();
        }
        // Only a non-DESC presenter order triggers sorting here, oldest first; in the DESC case
        // the list keeps the order it arrived in.
        boolean zdState = presenter.getWorkOrder() == DESC;
        XHLog.d(TAG, "0055 更新作业列表   zdState__" + zdState);
        if (!zdState) {
            Collections.sort(workViewList, new Comparator<BaseWorkView>() {
                @Override
                public int compare(BaseWorkView lhs, BaseWorkView rhs) {
                    state = 0;
                    Long createTimeX = lhs.getWork().getUpdateTime();
                    Long createTimeY = rhs.getWork().getUpdateTime();
                    return createTimeX.compareTo(createTimeY);
                }
            });
        }
        this.workList = workViewList;
        workListData.getWorkList(workViewList);
        Question question = presenter.getQuestion();
        int show = question.getMenuInfo().getShowValue();

        // Leaving expanded mode updates strokes for the visible range first, while the old list is
        // still on screen.
        if (this.show == 1 && show != 1) {
            XHLog.d(TAG, "0055 保存笔迹到的work 展开到非展开");
            updateStroke();
        }

        // saveUIState reads this.show, so it runs before the field is overwritten and records the
        // position of the mode being left.
        if (this.show != show) {
            saveUIState();
        }
        this.show = show;

        switch (show) {
            case 1:
                if (boardShowState) {
                    rank.setVisibility(View.GONE);
                    search.setVisibility(View.GONE);
                } else {
                    rank.setVisibility(View.VISIBLE);
                    search.setVisibility(View.VISIBLE);
                }
                listView.setVisibility(View.VISIBLE);
                listViewGrid.setVisibility(View.GONE);
                adapter = new ShowCourseWorkAdapter(getActivity(), workViewList, activityView, this, presenter);
                listView.setAdapter(adapter);
                // A saved position is restored 300 ms later, after the new adapter has laid out,
                // and then reset so later rebuilds do not jump.
                if (positionY != 0 || offsetY != 0) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listView != null) {
                                listView.setSelectionFromTop(positionY, offsetY);
                                positionY = 0;
                                offsetY = 0;
                            }
                        }
                    }, 300);
                }
                break;
            case 2:
                search.setVisibility(View.VISIBLE);
                rank.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                listViewGrid.setVisibility(View.GONE);
                adapterShrink = new ShowCourseWorkShrinkAdapter(getActivity(), workViewList);
                adapterShrink.setActivityView(activityView);
                adapterShrink.setFragment(this);
                adapterShrink.setPresenter(presenter);
                listView.setAdapter(adapterShrink);
                break;
            case 3:
                search.setVisibility(View.GONE);
                rank.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                listViewGrid.setVisibility(View.VISIBLE);
                // Three thumbnails per row.
                final GridLayoutManager manager = new GridLayoutManager(activityView.getContext(), 3);
                listViewGrid.setLayoutManager(manager);
                XHLog.d(TAG, "updateWorks: 1111");
                adapterThumbnail = new ShowCourseWorkThumbnailAdapter(getActivity(), workViewList, activityView, this, presenter);
                adapterThumbnail.setFragment(this);
                adapterThumbnail.setPresenter(presenter);
                adapterThumbnail.setActivityView(activityView);
                listViewGrid.setAdapter(adapterThumbnail);
                listViewGrid.getAdapter().notifyDataSetChanged();
                // The grid uses its own saved pair, reset after a restore just like the list's.
                if (positionYGrid != 0 || offsetYGrid != 0) {
                    listViewGrid.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listViewGrid != null) {
                                manager.scrollToPositionWithOffset(positionYGrid, offsetYGrid);
                                positionYGrid = 0;
                                offsetYGrid = 0;
                            }
                        }
                    }, 300);
                }
                break;
        }
    }

    /**
     * 订阅者的响应函数，在UI线程
     *
     * @param event 事件类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStrokeUpdated(StrokeUpdatedEvent event) {
        XHLog.d(TAG, "0056 收到消息，需要更新列表");
        presenter.getWorkList(0, false);
    }

    @Override
    public void searchNamePosition(int position) {
        // Only the list is scrolled; in grid mode the list is hidden, so the call has no visible
        // effect.
        if (listView != null) {
            listView.setSelection(position);
        }
    }

    /**
     * 收藏之后订阅者的响应函数，在UI线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteMessageEvent(FavoriteEvent messageEvent) {
        // Only the "favorite" message is handled: it re-attaches and refreshes the adapter of list
        // mode 1 or 2. Other messages and grid mode are ignored.
        if ("favorite".equals(messageEvent.getMessage())) {
            int show = question.getMenuInfo().getShowValue();

            switch (show) {
                case 1:
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    listView.setAdapter(adapterShrink);
                    adapterShrink.notifyDataSetChanged();
                    break;
            }
        }
    }


    @Override
    public void updateStroke() {
        XHLog.d(TAG, "0056 更新列表的记录");
        presenter.updateStroke(visibleViewStart, visibleViewStop);
    }

    /**
     * 重做前选项  重新开放答题
     */
    @Override
    public void tryReworkOption(final Question question, final CallBack callBack) {
        // If answering is already open, the callback succeeds at once. Otherwise a confirmation
        // dialog first reopens answering on the server.
        if (question.isAnswerStatus()) {//如果已经开启答题  直接回调证明可以
            callBack.success(null);
        } else {
            DialogUtils.tryCloseDialog(tryReWorkOptionDialog);
            tryReWorkOptionDialog = new DeleteTipicDialog(activityView.getContext(), "重做前需要重新开放答题，是否将该小题答题重新开启？", null,
                    null, getContext().getResources().getString(R.string.what)) {
                @Override
                public void submit() {
                    tryReWorkOptionDialog.dismiss();
                    activityView.showProgress();
                    // The copy is sent, so the original question changes only after the server
                    // reports success.
                    Question q = question.copy();
                    q.setAnswerStatus(true);
                    q.setPublishStatus(false);
                    ICourseReviewModel.CallBack callBackUpdateQuestion = new ICourseReviewModel.CallBack() {
                        @Override
                        public void success(Object object) {
                            question.setAnswerStatus(true);
                            question.setPublishStatus(false);
                            // Event 13 tells the activity about the updated question before the
                            // caller's callback runs; on failure that callback is never called.
                            activityView.onEvent(13, question);
                            activityView.hideProgress();
                            callBack.success(null);
                        }

                        @Override
                        public void failed(String title, int errorCode, String errorStr) {
                            // On failure the progress indicator opened above is hidden here.
                            activityView.hideProgress();
                            CommonDialogUtil.showDialogOrToast(getActivity(), title, errorCode, errorStr);
                        }
                    };
                    presenter.updateQuestion(q, callBackUpdateQuestion);
                }

                @Override
                public void back() {
                    tryReWorkOptionDialog.dismiss();
                }
            };
            tryReWorkOptionDialog.show();
        }
    }

    @Override
    public Context getViewContext() {
        return activityView.getContext();
    }

    /**
     * Set by showReworkOption; the rework success and error handlers close it.
     */
    DeleteTipicDialog showReWorkOptionDialog;

    @Override
    public void showReworkOption(final BaseWorkView work, final int position) {
        showReWorkOptionDialog = new DeleteTipicDialog(activityView.getContext(), getContext()
                .getResources().getString(R.string.ok) + work.getWork().getStudentName() + getContext()
                .getResources().getString(R.string.redo_topic), null, null, getContext()
                .getResources().getString(R.string.what)) {
            private int status = 0;

            @Override
            public void submit() {
                switch (status) {
                    case 0:
                        presenter.rework(work, position);
                        status = 1;
                        break;
                    case 1:
                        activityView.showToast(getContext().getResources().getString(R.string
                                .hold_on_net));
                        break;
                }
            }

            @Override
            public void back() {
                status = 0;
                showReWorkOptionDialog.dismiss();
            }
        };
        showReWorkOptionDialog.show();
    }

    @Override
    public void onStop() {
        XHLog.d(TAG, "0055 onstop 保存笔迹");
        // Strokes are saved before super.onStop(); the result is only logged.
        presenter.saveStroke(new CallBack() {
            @Override
            public void success(Object data) {
                XHLog.d(TAG, "0055 onstop 保存笔迹 成功");
            }

            @Override
            public void fail(String title, int code, String msg) {
            }
        });
        super.onStop();
    }

    @Override
    public void showToast(final String msg) {
        ((Activity) activityView).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activityView.showToast(msg);
            }
        });

    }

    @Override
    public void showProgress(String... msg) {
        activityView.showProgress();
    }

    @Override
    public void hideProgress() {
        activityView.hideProgress();
    }

    @Override
    public void onDestroy() {
        backgroundBitmapList.clear();
        Glide.get(getContext()).clearMemory();
        presenter.clearBitmap();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The download dialog is tied to this view, so it is closed before the view goes away.
        DialogUtils.tryCloseDialog(customProgressDialog);
        super.onDestroyView();
    }

    private void updateSingleList(int position) {
        // Only a row that is on screen is redrawn: the child index is the position minus the first
        // visible one, for example 12 - 10 = child 2. Passing that child to getView rebinds it in
        // place through the expanded-mode adapter.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = listView.getChildAt(position - firstVisiblePosition);
            adapter.getView(position, view, listView);
        }
    }


    public void showFailSignDialog(String title, String content, String errorMsg) {
        AlertSignDialog alertSignDialog = new AlertSignDialog(getActivity(), title,
                content, errorMsg, "");
        alertSignDialog.show();
    }

    /**
     * Callback the host supplies through setWorkListData; it receives each new or re-sorted work
     * list.
     */
    interface WorkListData {
        public void getWorkList(List<BaseWorkView> workViewList);
    }

    /**
     * Order codes compared with presenter.getWorkOrder() and with the workOrder argument of
     * workOrdeListUpdete.
     */
    public static final int DESC = 0;// 降序
    public static final int ASC = 1;//升序

}
