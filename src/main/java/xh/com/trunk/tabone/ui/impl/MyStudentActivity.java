/*
 * Shows student groups in one list and the selected group's students in a second, swipeable list,
 * both read from the local database through DbUtil. initView builds the group list and loads the
 * first group's students, then wires the adapters and listeners. Clicking a group reloads
 * mStudentNameSum, which the student click, swipe-delete and letter-index handlers all read by
 * position. A confirmed delete goes to MyStudentPresenter; onSuccess then removes the student,
 * rebuilds the groups and posts an "AddSuccess" event. The toolbar icons show the network,
 * main-service and box connection states that the base activity reports.
 */
package xh.com.trunk.tabone.ui.impl;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.widget.AlertDeleteDialog;
import com.xh.common.widget.HeaderView;
import com.xh.common.widget.QuickIndexBar;
import com.xh.view.ToastUtil;
import com.zalnerex.greendao.StuListDao;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassNameBean;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.StudentBean;
import xh.com.trunk.bean.eventbus.MessageEvent;
import xh.com.trunk.course.review.adapter.StClassAdapter;
import xh.com.trunk.course.review.adapter.StStudentAdapter;
import xh.com.trunk.other.ui.impl.ClassFragment;
import xh.com.trunk.tabone.presenter.impl.MyStudentPresenter;
import xh.com.trunk.tabone.ui.IMyStudentView;
import xh.com.trunk.tabfour.ui.impl.DivideGradeActivity;

public class MyStudentActivity extends AbstractWsBaseActivity<IMyStudentView, MyStudentPresenter> implements IMyStudentView {

    @Bind(R.id.rv_class_list)
    RecyclerView mRvClassList;                              //大table下，右侧课程信息列表
    @Bind(R.id.rv_student_list)
    SwipeMenuRecyclerView mRvStudentList;                          //大table下，右侧学生列表
    @Bind(R.id.quickIndexBar)
    QuickIndexBar quickIndexBar;                            //右侧a-z控件
    @Bind(R.id.tv_showLetter)
    TextView tvShowLetter;                                  //右侧拖着滚动的显示字母
    @Bind(R.id.tv_show)
    TextView tvShow;

    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;                                          //网络断开标志
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;                                      //主服务断开标志
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;                                          //瘦客断开标志


    /**
     * Group rows in the order getClassList builds. Positions here are what the class adapter
     * reports and what courseNamePosition stores.
     */
    private List<ClassNameBean> mClassName = new ArrayList<>();
    /**
     * Only the first load from getStudentDBAll fills this; later loads use mStudentNameSum.
     */
    private List<StudentBean> mStudentName = new ArrayList<>();
    private StClassAdapter mStClassAdapter;
    private StStudentAdapter mStStudentAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Index into mClassName of the selected group. The delete check and onGroupsChanged read it.
     */
    private int courseNamePosition = 0;
    /**
     * Group id passed to the presenter on delete. It is set to the first group here and on every
     * group click.
     */
    private int mGroupId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_student;
    }

    @Override
    public void initView() {
        /*标题栏*/
        new HeaderView(this)
                .setTitle(getResources().getString(R.string.my_student))
                .setLeftImage(R.drawable.iv_back)
                .setLeftlayoutOnClickListener(mLeftlayoutOnClickListener);

        /*右侧a-z快速滚动条*/
        quickIndexBar.setOnLetterChangedListener(onLetterChangedListener);


        // Order matters here: getStudentDBAll reads mClassName.get(0), so getClassList must fill
        // the list first.
        getClassList();//得到班级信息
        getStudentDBAll();//刚打开时显示第一个班级的学生

        //右侧课程列表
        mRvClassList.setLayoutManager(new LinearLayoutManager(MyStudentActivity.this));

        //右侧学生列表
        mLinearLayoutManager = new LinearLayoutManager(MyStudentActivity.this);
        mRvStudentList.setLayoutManager(mLinearLayoutManager);

        //设置适配器
        mStClassAdapter = new StClassAdapter(MyStudentActivity.this, mRvClassList, mClassName);
        // The student adapter starts with mStudentName; every later refresh passes mStudentNameSum
        // instead.
        mStStudentAdapter = new StStudentAdapter(MyStudentActivity.this, mStudentName, mRvStudentList);
        mRvClassList.setAdapter(mStClassAdapter);

        //得到侧滑移除数据
        // a)设置菜单被创建器
        mRvStudentList.setSwipeMenuCreator(swipeMenuCreator);

        // a2)设置菜单被点击的监听事件
        mRvStudentList.setSwipeMenuItemClickListener(menuItemClickListener);

        mRvStudentList.setAdapter(mStStudentAdapter);


        // This matches the first group, whose students getStudentDBAll has just loaded.
        if (mClassName != null && mClassName.size() > 0) {
            mGroupId = mClassName.get(0).getStuGroup().getGroupId();
        }

        //右侧课程列表的单个点击事件
        mStClassAdapter.setOnStClassItemClickListener(new StClassAdapter.OnStClassItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Closes any swipe menu left open, so it does not stay open on a row of the newly
                // loaded group.
                mRvStudentList.smoothCloseMenu();//关闭侧滑菜单
                getStudentInfo(position);//得到学生信息列表
                // Recorded after the load, for the later delete check and for reselecting the
                // group in onGroupsChanged.
                courseNamePosition = position;//记录选择的课程位置
                mGroupId = mClassName.get(position).getStuGroup().getGroupId();//得到点击item班级的id

            }
        });

        //右侧学生列表单个点击事件
        mStStudentAdapter.setOnStClassItemClickListener(mOnStClassItemClickListener);

    }

    /**
     * Rebuilds mClassName with admin groups first and other groups appended in query order. Until
     * the PERSONAL_GROUP_ID group appears, each admin group goes to the front. That group then
     * takes index 0, and later admin groups go to index 1 behind it. Trace with admin A, P
     * (personal), B and non-admin C: [A], [P, A], [P, B, A], [P, B, A, C]. Each bean is created
     * with selected false.
     */
    private void getClassList() {
        mClassName.clear();
        boolean isExecutive = false;//是否已经从班级列表中找到一个行政班了，若已找到，则为true
        List<StuGroup> stuGroups = DbUtil.getStuGroupService().queryAll();
        for (StuGroup stuGroup : stuGroups) {
            if (stuGroup.getAdmin()) {
                if (isExecutive) {
                    // Index 1 is always valid here, because isExecutive only becomes true after an
                    // insert at index 0.
                    mClassName.add(1, new ClassNameBean(stuGroup, false));
                }else {
                    // Compared against getId, not getGroupId.
                    if (stuGroup.getId() ==ClassFragment.PERSONAL_GROUP_ID){
                        mClassName.add(0, new ClassNameBean(stuGroup, false));
                        isExecutive = true;
                    }else {
                        mClassName.add(0,new ClassNameBean(stuGroup, false));
                    }
                }
            }else {
                mClassName.add(new ClassNameBean(stuGroup, false));
            }
        }
    }

    @Override
    public MyStudentPresenter initPresenter() {
        return new MyStudentPresenter();
    }

    //返回按钮，关闭页面
    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    //==============================================================================================
    // 右侧课程列表的点击事件
    //==============================================================================================
    private void getStudentInfo(int position) {
        // position comes from the class adapter and indexes mClassName.
        ClassNameBean classNameBean = mClassName.get(position);
        String stdIdList = classNameBean.getStuGroup().getStdIdList();
        if (stdIdList != null && stdIdList.length() > 0) {
            mRvStudentList.setVisibility(View.VISIBLE);
            getStudentDB(stdIdList);//到数据库中查找
        } else {
            //班级中如有没有学生，隐藏主界面，显示暂无学生
            mStudentNameSum.clear();
            tvShow.setVisibility(View.VISIBLE);
            tvShow.setText(getResources().getString(R.string.no_student));
            mRvStudentList.setVisibility(View.GONE);
        }
    }

    //刚打开的时候，显示第一个班级的学生
    private void getStudentDBAll() {
        // Clears the list so a repeated call does not append the same students twice.
        mStudentName.clear();
        if (mClassName.size() > 0) {
            String stdIdList = mClassName.get(0).getStuGroup().getStdIdList();
            if (stdIdList != null) {
                String[] split = stdIdList.split(",");
                // "".split(",") yields one empty element, so the length test alone cannot catch an
                // empty id list; the equals check does.
                if (split.length > 0 && !"".equals(stdIdList)) {
                    for (String studentId : split) {
                        // One unique() query per id; an id with no matching row is skipped.
                        StuList stuList = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(studentId)).unique();
                        if (stuList != null) {
                            mStudentName.add(new StudentBean(stuList));
                        }
                    }
                }
            }
        }
        if (mStudentName != null && mStudentName.size() > 0) {
            tvShow.setVisibility(View.INVISIBLE);
            // Sorted before the copy, so the adapter's list and mStudentNameSum hold the same
            // order.
            Collections.sort(mStudentName);
            // Copied because the position-based handlers read mStudentNameSum, while the adapter
            // was given mStudentName.
            mStudentNameSum.addAll(mStudentName);
        } else {
            tvShow.setVisibility(View.VISIBLE);
            tvShow.setText(getResources().getString(R.string.no_student));
        }
    }

    //右侧学生列表
    private List<StudentBean> mStudentNameSum = new ArrayList<>();

    /**
     * stdIdList is a comma-separated list of StuList ids, and the caller passes it non-empty. The
     * entries are loaded, sorted and pushed to the adapter.
     */
    private void getStudentDB(String stdIdList) {
        // Cleared first, because this list is both the adapter's data and what the handlers index
        // into.
        mStudentNameSum.clear();
        String[] split = stdIdList.split(",");
        if (split.length > 0 && !"".equals(stdIdList)) {
            for (String studentId : split) {
                StuList stuList = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(studentId)).unique();
                if (stuList != null) {
                    mStudentNameSum.add(new StudentBean(stuList));
                }
            }
        }

        if (mStudentNameSum != null && mStudentNameSum.size() > 0) {
            tvShow.setVisibility(View.INVISIBLE);
            mRvStudentList.setVisibility(View.VISIBLE);
        } else {
            tvShow.setVisibility(View.VISIBLE);
            tvShow.setText(getResources().getString(R.string.no_student));
            mRvStudentList.setVisibility(View.GONE);
        }


        // Sorted before refresh, so letterChanged can take the first pinyin match as where that
        // letter starts.
        Collections.sort(mStudentNameSum);
        mStStudentAdapter.refresh(mStudentNameSum);
    }


    //侧滑菜单创建器
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The button width reuses the item_height dimension, which gives a square-ish button.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            // 创建菜单：
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // 1. MATCH_PARENT 自适应高度，保持和内容一样高；
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;

            SwipeMenuItem deleteItem = new SwipeMenuItem(MyStudentActivity.this)
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText(getResources().getString(R.string.delete))
                    .setTextSize(24)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);

            // The right menu holds only this item, so menuPosition 0 in the click listener means
            // delete.
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };

    //侧滑事件
    private xh.com.trunk.bean.StuList mStuList;
    /**
     * Kept until onSuccess removes this same entry from mStudentNameSum.
     */
    private StudentBean mStudentBean;
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * Item的Menu被点击的时候调用。
         *
         * @param closeable       closeable. 用来关闭菜单。
         * @param adapterPosition adapterPosition. 这个菜单所在的item在Adapter中position。
         * @param menuPosition    menuPosition. 这个菜单的position。
         * @param direction       如果是左侧菜单，值是：SwipeMenuRecyclerView#LEFT_DIRECTION；如果是右侧菜单，值是：SwipeMenuRecyclerView#RIGHT_DIRECTION.
         */
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            if (menuPosition == 0) {// 删除
                // Read before the admin check, because the name goes into the confirmation
                // message.
                final String sUserName = mStudentNameSum.get(adapterPosition).getStuList().getSUserName();

                //行政班的学生无法执行删除操作
                ClassNameBean classNameBean = mClassName.get(courseNamePosition);
                if (classNameBean.getStuGroup().getAdmin()) {
                    ToastUtil.showLong(MyStudentActivity.this, "行政班学生无法执行删除操作");
                } else {
                    new AlertDeleteDialog(MyStudentActivity.this).builder().setPrompt(R.mipmap.bg_caution)
                            .setMsg("确认删除" + sUserName + "吗")
                            .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mStuList = mStudentNameSum.get(adapterPosition).getStuList();
                                    mStudentBean = mStudentNameSum.get(adapterPosition);
                                    // When the selected group is the first entry of mClassName,
                                    // the student goes to the blacklist; any other group only
                                    // removes the student from that group.
                                    if (mClassName.size() > 0 && mClassName.get(0).getStuGroup().getGroupId() == mGroupId) {
                                        //进入黑名单
                                        presenter.blackStudent(mGroupId, mStuList);
                                    } else {
                                        //被班级删除
                                        presenter.deleteStudent(mGroupId, mStuList);
                                    }
                                }
                            }).show();
                }
            }
        }
    };

    /**
     * 单击右侧列表
     */
    private StStudentAdapter.OnStStudentItemClickListener mOnStClassItemClickListener = new StStudentAdapter.OnStStudentItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The selected student's StuList is passed under the "stu" key to DivideGradeActivity.
            startActivity(new Intent(MyStudentActivity.this, DivideGradeActivity.class).putExtra("stu", mStudentNameSum.get(position).getStuList()));
        }
    };


    @Override
    public void onSuccess(String msg) {
        showToast(msg);
        // Removes by equality the entry saved at confirm time, not by position, since the list may
        // have changed in between.
        mStudentNameSum.remove(mStudentBean);

        /*删除之后*/
        if (mStudentNameSum != null && mStudentNameSum.size() > 0) {
            tvShow.setVisibility(View.INVISIBLE);
            mRvStudentList.setVisibility(View.VISIBLE);
            mStStudentAdapter.refresh(mStudentNameSum);
        } else {
            tvShow.setVisibility(View.VISIBLE);
            tvShow.setText(getResources().getString(R.string.no_student));
            mRvStudentList.setVisibility(View.GONE);
        }


        //重新加载班级列表
        getClassList();
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessage("AddSuccess");
        // Other screens listening for "AddSuccess" reload; onGroupsChanged handles the same
        // message.
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * A student's groups changed (DivideGradeActivity): the groups are read again and the chosen
     * one's students shown as they now are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupsChanged(MessageEvent event) {
        // Any other message on this event type is ignored.
        if ("AddSuccess".equals(event.getMessage())) {
            getClassList();
            // The rebuilt beans are all unselected, so the remembered position is marked again
            // before the reload.
            mClassName.get(courseNamePosition).setSelected(true);
            // getStudentInfo reloads from the group's fresh id list, or shows the empty state when
            // it has none.
            getStudentInfo(courseNamePosition);
        }
    }

    @Override
    public void onError(String msg) {
        // The error text is the net_error_info string followed by msg.
        showToast(getResources().getString(R.string.net_error_info) + msg);
    }

    /*显示提示信息============================= 网络是否连接 =====================================*/
    @Override
    protected void setWsState(boolean isWsState) {
        // The views can be null after unbind. A lost connection shows the icon only while the
        // network icon is hidden, so the network-down state wins.
        if (centerBad != null) {
            if (isWsState) {
                centerBad.setVisibility(View.GONE);
            } else if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                centerBad.setVisibility(View.VISIBLE);
            }
        }
    }
    /*=============================end======================================*/

    /*显示提示信息============================= 瘦客户端是否连接 ==============================*/
    @Override
    protected void setBoxState(boolean isBoxState) {
        // The same rule as setWsState: the box icon stays hidden while the network icon is
        // showing.
        if (boxBad != null) {
            if (isBoxState) {
                boxBad.setVisibility(View.GONE);
            } else if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                boxBad.setVisibility(View.VISIBLE);
            }
        }
    }
    /*=============================end======================================*/


    /*==================================Dialog===============================================*/
    @Override
    public void showNetToast() {
        super.showNetToast();
        // Network loss replaces the other two icons. They only come back on the next failed state
        // report after netBad is hidden again.
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null)
            centerBad.setVisibility(View.GONE);
        if (boxBad != null)
            boxBad.setVisibility(View.GONE);
    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
        netBad.setVisibility(View.GONE);
    }

    /**
     * The ViewBinder also sets a click listener that calls this method.
     */
    @OnClick({R.id.toolbar_left_net_bad})
    public void setNetBad() {
        showNetBadDialog();
    }

    /*+++++++++++++++++++++++++++ 拖动a-z，显示对应的位置+++++++++++++++++++++++++++++++++++++++++*/
    //右侧字母的监听事件
    private QuickIndexBar.OnLetterChangedListener onLetterChangedListener = new QuickIndexBar.OnLetterChangedListener() {
        @Override
        public void letterChanged(String word) {
            //需要让中间显示字母的Tv显示出来
            tvShowLetter.setVisibility(View.VISIBLE);
            tvShowLetter.setText(word);
            //开启延迟的任务
            CommonUtil.getHandler().postDelayed(showLetterTask, 2000);
            //寻找到首字母对应的位置，让列表移动到指定的位置
            for (int i = 0; i < mStudentNameSum.size(); i++) {
                // The first pinyin character becomes a String, so it compares directly with the
                // bar's letter.
                String firstLetter = mStudentNameSum.get(i).getPinyin().charAt(0) + "";
                if (firstLetter.equals(word)) {
                    //寻找到了，让列表移动到这个指定的列表项位置
                    moveToPosition(i);
                    //找到后停止查找
                    break;
                }
            }
        }
    };

    //延迟隐藏字母显示框
    private Runnable showLetterTask = new Runnable() {
        @Override
        public void run() {
            try {
                // After unbind, tvShowLetter is null, and a task still pending from letterChanged
                // throws here; the catch absorbs it.
                tvShowLetter.setVisibility(View.INVISIBLE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Scrolls so that item n ends at the top of the list wherever possible. scrollToPosition alone
     * only brings an item into view.
     */
    private void moveToPosition(int n) {
        //第一个可见位置
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        //最后一个可见位置
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // An item at or above the first visible one is brought to the top by scrollToPosition.
        if (n <= firstItem) {
            mRvStudentList.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Child indexes count from the first visible item. With firstItem 5, lastItem 12 and n
            // 8, child 3 is used; if its top is 300 px, scrolling by 300 puts item 8 at the top.
            int top = mRvStudentList.getChildAt(n - firstItem).getTop();
            mRvStudentList.scrollBy(0, top);
        } else {
            // An item below the screen only scrolls into view, at the bottom, not to the top.
            mRvStudentList.scrollToPosition(n);
        }
    }
}
