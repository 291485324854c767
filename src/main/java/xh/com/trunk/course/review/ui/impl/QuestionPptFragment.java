/*
 * Shows one class's questions as a vertical list whose rows can be dragged into a new order, and
 * reports user actions to a host through FragmentView.onEvent with numeric codes. The host must
 * call setView before the first click or drop, because the add button, setQuestionCurrent and the
 * save callback all call fragmentView without a null check. The presenter fills the list through
 * updateQuestionList and moves the selection through updateQuestionChecked. Each finished drag
 * sends the new order through the presenter, writes the returned orders into the local question
 * table and passes the re-sorted list back to the host. A TimeoutEvent subscription keeps netState
 * current, and onMove refuses to reorder while it is false.
 */
package xh.com.trunk.course.review.ui.impl;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.xh.common.base.ViewUpdater;
import com.xh.common.base.XhApplication;
import com.xh.common.db.ClassReviewDaoFunction;
import com.xh.common.db.DbUtil;
import com.xh.common.tcp.TimeoutEvent;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.widget.AlertSignDialog;
import com.xh.common.widget.ApptQuestionTitleDialog;
import com.xh.common.widget.CunsumDrag;
import com.xh.common.widget.DefaultItemTouchHelpCallback;
import com.xh.common.widget.DefaultItemTouchHelper;
import com.xh.common.widget.ListDataSave;
import com.xh.common.widget.MediaManager;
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
import xh.com.trunk.course.review.adapter.QuestionPptAdapter;
import xh.com.trunk.course.review.presenter.impl.QuestionPptFragmentPresenter;
import xh.com.trunk.course.review.ui.IQuestionPptFragmentView;

public class QuestionPptFragment extends XhBaseFragment<IQuestionPptFragmentView,QuestionPptFragmentPresenter> implements IQuestionPptFragmentView,ViewUpdater{
    @Bind(R.id.pptList)
    CunsumDrag recyclerView;
    @Bind(R.id.layout_add)
    RelativeLayout addTopic;
    LinearLayoutManager linearLayoutManager;
    List<String> mList;
    QuestionPptAdapter pptAdapter;
    FragmentView fragmentView;
    List<Question> initQuestionList;
    private String titleInfo;
    List<Question> questionList;
    private ApptQuestionTitleDialog apptQuestionTitleDialog;
    private DefaultItemTouchHelper itemTouchHelper;
    /**
     * Fewest entries in link that show at least one move happened during the current drag.
     */
    public static final int LINK_SIZE_TWO=2;
    int position;
    String classId;
    /**
     * Stored only. initPresenter, initView and the scroll in initView read it, so it must be set
     * before those run.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    ListDataSave sp;
    /**
     * Source and target positions from every accepted onMove of the current drag, in pairs.
     * clearView reads only the first entry (where the drag began) and the last entry (where it
     * ended), then empties the list.
     */
    List<Integer> link=new ArrayList<Integer>();

    @Override
    protected int layoutId() {
        return R.layout.activity_question_pptfragment;
    }

    @Override
    protected void getBundleData() {

    }

    public void close(){
        if (pptAdapter!=null) {
            pptAdapter.close();
        }
    }
    /**
     * Registers with EventBus only if not already registered, so a repeated initView does not
     * register twice. Dragging starts disabled here. A question list passed in earlier through
     * setQuestionList goes to the presenter only when it is non-empty.
     */
    @Override
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        addTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
                fragmentView.onEvent(14,null);
            }
        });
        // 设置布局管理器
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //创建并设置Callback
        itemTouchHelper = new DefaultItemTouchHelper(onItemTouchCallbackListener);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // 关闭拖拽
        itemTouchHelper.setDragEnable(false);
        if (questionList!=null&&questionList.size()>0){
            presenter.upteQuestionList(questionList,position);
        }
        moveToPosition(linearLayoutManager,recyclerView,position);
    }

    /**
     * Tries to bring item n to the top of the list. If n is already on screen, the list scrolls by
     * that child's top offset. For example, with first visible 3, last visible 8 and n = 5, it
     * uses child 2 and scrolls by that child's top. Otherwise scrollToPosition only brings n into
     * view. In every branch, drag consumption is turned back on 700 ms later.
     */
    public void moveToPosition(LinearLayoutManager manager, final CunsumDrag mRecyclerView, int n) {

        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();

        //然后区分情况
        if (n <= firstItem ){
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(n);
        }else if ( n <= lastItem ){
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        }else{
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);

        }
        XhApplication.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setConsumeDrag(true);
            }
        },700);
    }

    boolean icState = false;


    /**
     * Setting ic to true stops updateQuestionChecked from scrolling until updateQuestionList
     * resets icState. The host then gets code 16 with 1, followed by code 2 with the position.
     */
    public void setQuestionCurrent(int position,boolean ic){
        icState = ic;
        presenter.setPosition(position);
        fragmentView.onEvent(16,1);
        fragmentView.onEvent(2,position);
    }
    //监听网络状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeoutChange(TimeoutEvent event){
        netState = event.isGood();
        XHLog.d("questionPPtFragment","111111"+event.getSrc()+" 网络状态="+event.isGood());

    }

    /**
     * Closes the adapter on every stop, the same way the add button does before it notifies the
     * host.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (pptAdapter!=null) {
            pptAdapter.close();
        }
    }
    private DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener = new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {
        @Override
        public void onSwiped(int adapterPosition) {
            // 滑动删除的时候会被调用

            XHLog.d("onMoove", "onSwiped: ____" + adapterPosition);
        }

        // Moves the item at srcPosition to targetPosition by swapping neighbours one step at a
        // time, and applies the same swaps to mList so both lists keep the same order. For
        // example, src 1 and target 3 swaps (1,2) and then (2,3): the dragged item ends at 3 and
        // items 2 and 3 each move up by one. Returning false while netState is false tells the
        // touch helper that no move was made.
        @Override
        public boolean onMove(int srcPosition, int targetPosition) {
            // 拖拽切换的时候会被调用
          boolean change=false;
            if (netState) {
                XHLog.d("chongfu", "onMove: " + srcPosition + "    _____" + targetPosition);

                link.add(srcPosition);
                link.add(targetPosition);
                // Locks on the listener object itself, so only moves made through this listener
                // are serialized.
                synchronized (this) {
                    if (srcPosition > targetPosition) {
                        int size = srcPosition - targetPosition;
                        for (int i = 0; i < size; i++) {
                            Collections.swap(questionList, srcPosition - i, srcPosition - i - 1);
                            Collections.swap(mList, srcPosition - i, srcPosition - i - 1);
                        }
                    }
                    if (srcPosition < targetPosition) {
                        int size = targetPosition - srcPosition;
                        for (int i = 0; i < size; i++) {
                            Collections.swap(questionList, srcPosition + i, srcPosition + i + 1);
                            Collections.swap(mList, srcPosition + i, srcPosition + i + 1);
                        }
                    }

                    pptAdapter.notifyItemMoved(srcPosition, targetPosition);
                    change = true;
                }
            }
            return change;
        }

        // Runs when a drag ends. It acts only when at least one move was recorded. Drag
        // consumption is switched off while the new order is saved, and either callback switches
        // it back on (success does this through moveToPosition).
        @Override
        public void clearView() {
            if (link.size()>=LINK_SIZE_TWO){
                recyclerView.setConsumeDrag(false);
                int first = link.get(0);
                int last = link.get(link.size()-1);
                XHLog.d("questionPPtFragment","first____ "+questionList.get(first).getQuestionId()+"   last___"+questionList.get(last).getQuestionId());
                ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
                List<Question> initQuestion=dao . queryBuilder()
                        . where(QuestionDao.Properties.ClassId.eq(classId))
                        . orderAsc(QuestionDao.Properties.QtI).list();
                XHLog.d("questionPPtFragment","initQuestionfirst____ "+initQuestion.get(first).getQuestionId()+"   last___"+initQuestion.get(last).getQuestionId());

                //数据服务器保存，使服务器更新orde
                if (questionList!=null){
                    // Sends the whole reordered list. On success, each returned order is written
                    // into the matching question's QtI. The list is then re-read sorted by QtI and
                    // passed to the host as code 20, after code 2 has selected the moved item's
                    // final position.
                    presenter.setQuestionOrde(classId, questionList, new CallBack() {
                                @Override
                                public void success(Object data) {
                                    ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
                                    List<QuestionOrdeListBean.QuestionOrdersBean> qtIndexLists= (   List<QuestionOrdeListBean.QuestionOrdersBean>) data;
                                    for (QuestionOrdeListBean.QuestionOrdersBean q: qtIndexLists
                                         ) {
                                        Question question1= dao.queryBuilder().where(QuestionDao.Properties.QuestionId.eq(q.getQuestionId())).unique();
                                        question1.setQtI(q.getOrder());
                                        dao.update(question1);
                                    }
                                    List<Question> sl=dao . queryBuilder()
                                    . where(QuestionDao.Properties.ClassId.eq(classId))
                                    . orderAsc(QuestionDao.Properties.QtI).list();
                                    fragmentView.onEvent(2, last);
                                    fragmentView.onEvent(20,sl);
                                    moveToPosition(linearLayoutManager,recyclerView, last);

                                }

                                @Override
                                public void fail(final String title,final int code,final String msg) {
                                         // Waits 700 ms, matching moveToPosition, before
                                         // re-enabling drag and showing the error.
                                         XhApplication.mMainHandler.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 recyclerView.setConsumeDrag(true);
                                                 CommonDialogUtil.showDialogOrToast(getActivity(),title,code,msg);
                                             }
                                         },700);

                                }
                            }

                    );
                }


                // Cleared right after the save is started, without waiting for its result. The
                // callbacks use their own captured copy of last, so the next drag starts with an
                // empty list.
                link.clear();
            }


        }
    };

    boolean netState = true;
    /**
     * Opens at most one title dialog at a time. The field is reset to null on back or submit,
     * which lets a new dialog open. Media playback is released before the dialog appears. On
     * submit, the new title is stored under questionTitle, handed to the presenter and pushed into
     * the adapter before the dialog closes.
     */
    private QuestionPptAdapter.OnItemClickListener onItemClickListener=new QuestionPptAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, final int position) {
            QuestionPptFragment.this.position = position;
            sp = new ListDataSave(getContext(), "xhuhai");
            MediaManager.release();
            XHLog.d("questionppt","onItemClick:1231 ");
            if (apptQuestionTitleDialog == null) {
                apptQuestionTitleDialog = new ApptQuestionTitleDialog(QuestionPptFragment.this, questionList.get(position), position, sp) {
                    @Override
                    public void back() {
                        super.back();
                        apptQuestionTitleDialog = null;
                    }
                    @Override
                    public void submit() {
                        titleInfo = apptQuestionTitleDialog.getQuestionInfo();
                        sp.setData("questionTitle",titleInfo);
                        //presenter修改标题
                        presenter.setQuestionTitleInfo(questionList.get(position), titleInfo);
                               //adapter更新内容
                        pptAdapter.setQuestionInfo(questionList);
                        super.submit();
                        apptQuestionTitleDialog = null;

                    }
                };
                apptQuestionTitleDialog.show();
            }
        }
    };
    /**
     * Only forwards the position to the host as code 15. The host handles the deletion.
     */
    private QuestionPptAdapter.OnItemDeleteListener onDeleteClickListener = new QuestionPptAdapter.OnItemDeleteListener() {
        @Override
        public void onItemDeleteClick(View view, int position) {
            fragmentView.onEvent(15,position);

        }

    };
    private QuestionPptAdapter.OnRecyclerItemLongListener onCheckedChangeListener=new QuestionPptAdapter.OnRecyclerItemLongListener()
    {
        @Override
        public void onItemLongChange(View view, int position) {

        }
    };

    /**
     * Uses the position set so far. The host receives the presenter only if setView has already
     * been called.
     */
    @Override
    public QuestionPptFragmentPresenter initPresenter() {
        QuestionPptFragmentPresenter presenter=new QuestionPptFragmentPresenter();
        presenter.setPosition(position);
        if (fragmentView!=null)fragmentView.setPresenter(presenter);
        return presenter;
    }

    @Override
    public void updateQuestionList(List<Question> list, int position) {
        questionList=list;
        this.position = position;
        initQuestionList=list;
        icState=false;
        XHLog.d("questionPosition.class","updateQuestionList: "+position);
        mList = new ArrayList<String>();
        for(int i=1;i<questionList.size()+1;i++){
            mList.add(""+i);
        }
        pptAdapter = new QuestionPptAdapter(this, list,position,mList);
        pptAdapter.setOnItemClickListener(onItemClickListener);
        pptAdapter.setOnRecyclerItemLongListener(onCheckedChangeListener);
        pptAdapter.setOnDeleteClickListener(onDeleteClickListener);
        recyclerView.setAdapter(pptAdapter);
        pptAdapter.setItemTouchHelper(itemTouchHelper);
        itemTouchHelper.setSwipeEnable(false);
    }

    @Override
    public void updateQuestionChecked(int position) {
        //滚动到定位位
        if (pptAdapter!=null) {
            if (!icState){
                moveToPosition(linearLayoutManager,recyclerView,position);
            }

            pptAdapter.setSelePosition(position);
            pptAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFailDialog(String title, int code, String errorMsg) {
        // Passes the code as text in the dialog's third argument.
        showFailSignDialog(title,errorMsg,""+code);
    }

    @Override
    public void onDestroy() {
        EventBus eventBus = EventBus. getDefault();
        //注销事件
        if(eventBus.isRegistered(this) ){
            eventBus.unregister( this);
        }
        super.onDestroy();
    }

    @Override
    public boolean canUpdateView() {
        return true ;
    }
    /**
     * Callbacks to the host. The codes sent in this class are 14 (add), 15 (delete, with
     * position), 16, 2 (with position) and 20 (with sorted list).
     */
    interface FragmentView{
        void onEvent(int what, Object obj);
        void setPresenter(QuestionPptFragmentPresenter courseReviewPresenter);
    }
    public void setView(String classId,FragmentView view){
        fragmentView=view;
        this.classId = classId;
    }


    /**
     * 显示签名错误dialog
     */
    public void showFailSignDialog(String title,String content,String errorMsg)
    {
        final AlertSignDialog alertSignDialog = new AlertSignDialog(getActivity(),title,content,errorMsg,"");
        alertSignDialog.show();
    }
}
