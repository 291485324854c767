/*
 * Shows a course review's questions in a vertical RecyclerView, where items can be dragged to
 * reorder them and tapped to make one the current question. During a drag, items are moved step by
 * step in both the question list and the label list, and the touched positions are recorded in
 * link. When the drag ends, the new order is sent through the presenter. On success, the stored
 * order is rewritten in the local database and the sorted list is passed to the host through
 * FramentView. Taps are debounced over a 400 ms window, and network state arriving over EventBus
 * blocks drags while it is bad.
 */
package xh.com.trunk.course.review.ui.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.xh.common.db.ClassReviewDaoFunction;
import com.xh.common.db.DbUtil;
import com.xh.common.tcp.TimeoutEvent;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.widget.AlertSignDialog;
import com.xh.common.widget.DefaultItemTouchHelpCallback;
import com.xh.common.widget.DefaultItemTouchHelper;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.QuestionDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.response.QuestionOrdeListBean;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.adapter.QuestionAdapter;
import xh.com.trunk.course.review.presenter.impl.QuestionListFragmentPresenter;
import xh.com.trunk.course.review.ui.IQuestionListFragment;

/*
* 课程回顾中的题目列表View
* */
public class QuestionListFragment extends XhBaseFragment<IQuestionListFragment, QuestionListFragmentPresenter> implements IQuestionListFragment {

    @Bind(R.id.btn_addQuestion)
    ImageView btnAddQuestion;

    @Bind(R.id.questList)
    RecyclerView questList;
    private DefaultItemTouchHelper itemTouchHelper;
    /**
     * Host callback set through setFramentView; it receives every action code this fragment emits.
     */
    FramentView framentView;
    List<Question> questionList;
    LinearLayoutManager linearLayoutManager;
    /**
     * Display labels "1" to n built in updateQuestionList; drags keep them in the same order as
     * questionList.
     */
    List<String> mList;
    public static final String TAG = "QuestionList";
    /**
     * Position handed in with the list; initView scrolls to it.
     */
    int position;
    /**
     * Course id sent with the reorder request and used to reload this class's questions from the
     * database.
     */
    String classId;
    // 存储点击时间，用于处理快速点击事件
    long lastClickTime = 0;
    // 存储点击时间，用于处理快速点击事件
    long lastTryTime = 0;
    /**
     * Debounce window for item clicks, in milliseconds.
     */
    public static final long MIN_TIME_MILLIN_FRAME = 400;

    /**
     * Source and target positions from each onMove call of the current drag. Only the first and
     * last entries are read, and clearView empties the list.
     */
    List<Integer> link = new ArrayList<>();

    // 定义链接最小集合为2
    public static final int LINKSIZE_TWO = 2;

    private DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener = new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {
        @Override
        public void onSwiped(int adapterPosition) {
            // 滑动删除的代码
            XHLog.d("onMoove", "onSwiped: ____" + adapterPosition);
        }

        @Override
        public boolean onMove(int srcPosition, int targetPosition) {

            // While the network is reported bad, the move is refused, so the item stays in place
            // and nothing is recorded.
            if (!netState) {
                return false;
            }
            // 同一个数据集合更换位置
            link.add(srcPosition);
            link.add(targetPosition);
            // 拖拽item的时候禁止点击事件
            adapter.setMoveState(false, link.get(0));
            // 因为在拖拽中已经改变了对象所以bean改变不需要去处理bean
            // 而是在拖拽落到指定的item上的时候调用接口然后提交什么样的题目排序给服务器
            // 更新数据集合 分别return true,false
            synchronized (this) {
                // Swapping neighbours one step at a time moves the dragged item and shifts the
                // items between by one. For example, from 4 to 1 the change is 3, and the swaps
                // (4,3), (3,2), (2,1) leave the item at 1 and old items 1 to 3 at 2 to 4.
                if (srcPosition > targetPosition) {
                    int change = srcPosition - targetPosition;
                    for (int i = 0; i < change; i++) {
                        Collections.swap(mList, srcPosition - i, srcPosition - i - 1);
                        Collections.swap(questionList, srcPosition - i, srcPosition - i - 1);
                    }
                }
                // Same stepping in the other direction; equal positions swap nothing but still
                // notify.
                if (srcPosition < targetPosition) {
                    int change = targetPosition - srcPosition;
                    for (int i = 0; i < change; i++) {
                        Collections.swap(mList, srcPosition + i, srcPosition + i + 1);
                        Collections.swap(questionList, srcPosition + i, srcPosition + i + 1);

                    }
                }
                // A single move notification covers the shift of the items between the two
                // positions.
                adapter.notifyItemMoved(srcPosition, targetPosition);

            }

            return true;
        }

        @Override
        public void clearView() {

            // 恢复点击事件
            adapter.setMoveState(true, -1);
            // 分析link排序
            if (link.size() >= LINKSIZE_TWO) {

                // The first recorded source and the last recorded target are the drag's start and
                // final positions; only last is used afterwards, to select and scroll to the
                // dropped item.
                int first = link.get(0);
                int last = link.get(link.size() - 1);
                XHLog.d("questionListFragment", "first____ " + first + "   last___" + last);
                if (questionList != null) {
                    // 网络请求
                    presenter.setQuestionOrde(classId, questionList, new CallBack() {
                        @Override
                        public void success(Object data) {
                            ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
                            List<QuestionOrdeListBean.QuestionOrdersBean> qtIndexLists = (List<QuestionOrdeListBean.QuestionOrdersBean>) data;
                            for (QuestionOrdeListBean.QuestionOrdersBean q : qtIndexLists
                                    ) {
                                // Each returned order entry is written back to its stored question
                                // by id, so local QtI values match the server's order before the
                                // reload.
                                Question question1 = dao.queryBuilder().where(QuestionDao.Properties.QuestionId.eq(q.getQuestionId())).unique();
                                question1.setQtI(q.getOrder());
                                dao.update(question1);
                            }
                            // Reloading sorted by QtI, rather than reusing questionList, gives the
                            // host the order as stored.
                            List<Question> sl = dao.queryBuilder().where(QuestionDao.Properties.ClassId.eq(classId)).orderAsc(QuestionDao.Properties.QtI).list();
                            // 刷新adapter
                            framentView.onEvent(20, sl);
                            // 更换当前题目position为当前题目
                            framentView.onEvent(2, last);
                            // 定位拖拽后的item
                            moveToPosition(linearLayoutManager, questList, last);
                        }

                        @Override
                        public void fail(String dialogTitle, int code, String msg) {
                            // On failure questionList keeps its dragged order; only a dialog or
                            // toast is shown.
                            CommonDialogUtil.showDialogOrToast(getActivity(), dialogTitle, code, msg);
                        }
                    });
                }

                // 处理完成后清空link
                link.clear();
            }

        }


    };
    /**
     * Replaced on each updateQuestionList; null until the first list arrives.
     */
    QuestionAdapter adapter = null;
    /**
     * Set false by every item click. In this class it becomes true again only when
     * updateQuestionChecked sees the presenter's PPT state, and while it is false,
     * updateQuestionChecked skips scrolling.
     */
    boolean itemClickState = true;
    QuestionAdapter.OnItemClickListener onItemClickListener = new QuestionAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, final int position) {

            itemClickState = false;
            // 判断快速点击事件
            // 获取当前系统时间
            final long now = System.currentTimeMillis();
            // 获取通过时间差值
            long delta = now - lastClickTime;

            // A click within 400 ms of the last applied one is deferred until that window ends.
            // For example, last applied at 1000 and a click at 1150 give delta 150, so it runs at
            // 1400.
            if (delta < MIN_TIME_MILLIN_FRAME) {

                lastTryTime = now;
                // 延迟到距上次点击满400ms后再处理，期间只保留最后一次点击
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each deferred click stamps lastTryTime, and a runnable whose click is
                        // older than the latest stamp does nothing, so of several quick clicks
                        // only the newest is applied. This path sends no action 16.
                        if (now >= lastTryTime) {
                            // 校正当前题目
                            presenter.setQuestionCurrent(position);
                            // 更换当前题目（并且更换UI点击颜色）
                            framentView.onEvent(2, position);
                            lastClickTime = now;
                        }
                    }
                }, MIN_TIME_MILLIN_FRAME - delta);

            } else {
                XHLog.e("TESTER", "点击操作");
                // 校正当前题目
                presenter.setQuestionCurrent(position);
                // 开启答题控制
                framentView.onEvent(16, 1);
                // 更换当前题目（并且更换UI点击颜色）
                framentView.onEvent(2, position);
                // lastClickTime moves only when a click is applied, so skipped clicks don't extend
                // the window.
                lastClickTime = now;
            }

        }
    };

    /**
     * Last network state from TimeoutEvent; it starts true so drags work before any event arrives.
     */
    boolean netState = true;

    @Override
    protected int layoutId() {
        return R.layout.fragment_course_review_question_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so timeoutChange receives events only in
        // between.
        EventBus.getDefault().register(this);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // 设置垂直方向
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // 列表容器设置布局管理器（布局排列方式）
        questList.setLayoutManager(linearLayoutManager);
        btnAddQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The add button only forwards action 1 to the host, with no data.
                framentView.onEvent(1, null);
            }
        });

        // 创建ItemTouchHelper
        itemTouchHelper = new DefaultItemTouchHelper(onItemTouchCallbackListener);
        //给RecyclerView设置ItemTouchHelper

        // 拖拽改变item位置
        itemTouchHelper.attachToRecyclerView(questList);

        // If no items are laid out yet, the first visible position is -1, so moveToPosition falls
        // through to scrollToPosition.
        moveToPosition(linearLayoutManager, questList, position);
    }

    @Override
    public QuestionListFragmentPresenter initPresenter() {
        QuestionListFragmentPresenter presenter = new QuestionListFragmentPresenter();
        presenter.setFragment(this);
        // Whichever of initPresenter and setFramentView runs second hands the presenter to the
        // host, so the order of the two calls doesn't matter.
        if (framentView != null) {
            framentView.setPresenter(presenter);
        }

        return presenter;
    }


    /**
     * Brings the target item into view. A target at or above the first visible item uses
     * scrollToPosition; a visible target is aligned to the top using its child's offset; a target
     * past the last visible item uses scrollToPosition again.
     */
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int targetPosition) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (targetPosition <= firstItem) {
            mRecyclerView.scrollToPosition(targetPosition);
        } else if (targetPosition <= lastItem) {
            // Child indexes count from the first visible item, so with first 3 and target 5, child
            // 2 is read and the list scrolls by its top.
            int top = mRecyclerView.getChildAt(targetPosition - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);

        } else {
            // 目标item在最后一个可见item之后
            mRecyclerView.scrollToPosition(targetPosition);
        }


    }

    @Override
    public void updateQuestionList(List<Question> questionList, int position) {
        this.questionList = questionList;
        this.position = position;
        // One string label per question, "1" up to the list size, built before the adapter is
        // created with both lists.
        mList = new ArrayList<>();
        for (int i = 1; i < questionList.size() + 1; i++) {
            mList.add(i + "");
        }
        adapter = new QuestionAdapter(getContext(), questionList, mList);
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setPresenter(presenter);
        questList.setAdapter(adapter);
        adapter.setItemTouchHelper(itemTouchHelper);
        // Drag is enabled and swipe disabled, so items can only be reordered, not swiped away.
        itemTouchHelper.setDragEnable(true);
        itemTouchHelper.setSwipeEnable(false);

    }

    @Override
    public void updateQuestionChecked(int position) {
        // Reads the adapter from the RecyclerView, so nothing happens before the first
        // updateQuestionList.
        QuestionAdapter adapter = (QuestionAdapter) questList.getAdapter();
        if (adapter != null) {
            if (presenter.getPPTState()) {
                itemClickState = true;
            }
            if (itemClickState) {
                moveToPosition(linearLayoutManager, questList, position);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Host contract. onEvent takes an action code with data, which here is 1 with null, 2 with a
     * position, 16 with 1, or 20 with a reloaded list. setPresenter receives this fragment's
     * presenter.
     */
    interface FramentView {

        void onEvent(int action, Object data);

        void setPresenter(QuestionListFragmentPresenter presenter);

        int getCurrentQuestionState();


    }

    /**
     * Stores the host and class id, which the add button, clicks and drag ends read through
     * framentView and classId.
     */
    public void setFramentView(String classId, FramentView framentView) {
        this.framentView = framentView;
        this.classId = classId;
        if (presenter != null) {

            framentView.setPresenter(presenter);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        XHLog.d(TAG, "769 onActivityCreated");
    }

    /**
     * 网络判断
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeoutChange(TimeoutEvent event) {
        // Delivered on the main thread; a bad state makes onMove refuse further moves until a good
        // event arrives.
        netState = event.isGood();
        XHLog.d(TAG, "111111" + event.getSrc() + " 网络状态=" + event.isGood());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the register in initView.
        EventBus.getDefault().unregister(this);
    }

    public void showFailSignDialog(String title, String content, String errorMsg) {
        // Builds the dialog from the given texts plus an empty last argument and shows it at once.
        AlertSignDialog alertSignDialog = new AlertSignDialog(getActivity(), title, content,
                errorMsg, "");
        alertSignDialog.show();
    }
}
