/*
 * Lets the user change the members of the group passed in the intent extra "bean" by picking
 * students from the other locally stored groups. initView parses the group's member ids into a
 * working selection (stdList) and a baseline (originalStdList). It then loads the other groups and
 * the first group's students from the local database and wires the adapters. Class clicks,
 * select-all, inverse and per-row toggles change the displayed students and the selection. Confirm
 * diffs the selection against the baseline and hands the additions and removals to the presenter.
 * onSuccess broadcasts "AddSuccess" and closes, and the toolbar icons mirror the network, center
 * and box connection states.
 */
package xh.com.trunk.tabone.ui.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.widget.HeaderView;
import com.xh.common.widget.QuickIndexBar;
import com.zalnerex.greendao.StuListDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassNameBean;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.StudentBean;
import xh.com.trunk.bean.eventbus.MessageEvent;
import xh.com.trunk.bean.request.AddOrRemoveGroupStuReqBean;
import xh.com.trunk.course.review.adapter.AddStudentAdapter;
import xh.com.trunk.course.review.adapter.StClassAdapter;
import xh.com.trunk.tabone.presenter.impl.AddStudentPresenter;
import xh.com.trunk.tabone.ui.IAddStudentView;

/**
 * 群组添加学生
 */
public class AddStudentActivity extends AbstractWsBaseActivity<IAddStudentView, AddStudentPresenter> implements IAddStudentView {
    @Bind(R.id.rv_class_list)
    RecyclerView mRvClassList;
    @Bind(R.id.rv_student_list)
    RecyclerView mRvStudentList;
    @Bind(R.id.quickIndexBar)
    QuickIndexBar quickIndexBar;
    @Bind(R.id.tv_showLetter)
    TextView tvShowLetter; // 首字母对话框
    @Bind(R.id.tv_show)
    TextView tvShow;//暂无数据
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;
    /**
     * Every stored group except the one being edited, with admin groups placed at the front; index
     * 0 decides which students are shown first.
     */
    private List<ClassNameBean> mClassName = new ArrayList<>();
    /**
     * Students of the currently chosen class; it is cleared and refilled on every class switch,
     * and it is the list the adapter, select-all, inverse and letter index all read.
     */
    private List<StudentBean> mStudentName = new ArrayList<>();
    private AddStudentAdapter mAddStudentAdapter;

    /**
     * Group being edited, read from the intent; initView dereferences it immediately, so a missing
     * extra throws a NullPointerException there.
     */
    private StuGroup bean;
    /*
     * 班级成员列表
     */
    private String stdIdList;
    /**
     * Working set of selected student ids as strings; the same list instance is given to
     * AddStudentAdapter and is what confirm treats as the final membership.
     */
    private List<String> stdList;
    /**
     * originalStdList is the unchanged baseline that confirm compares against; inverseList is
     * scratch space reused by the inverse action.
     */
    private List<String> originalStdList, inverseList = new ArrayList<>();

    private List<StudentBean> delStudentList;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_student;
    }




    @Override
    public void initView() {
        bean = (StuGroup) getIntent().getSerializableExtra("bean");
        stdIdList = bean.getStdIdList();

        // Two separate parses, so the working selection can be edited without touching the
        // baseline used by confirm.
        stdList = CommonUtil.string2List(stdIdList);
        originalStdList = CommonUtil.string2List(stdIdList);
        HeaderView headerView = new HeaderView(AddStudentActivity.this);
      // Action1 (select all) and action2 (inverse) share one listener that switches on the clicked
      // view's id.
      headerView.setTitle(String.format(getResources().getString(R.string.chat_title), bean.getGroupDesc()))
                .setLeftImage(R.drawable.iv_back)
                .setLeftlayoutOnClickListener(mLeftlayoutOnClickListener)
                .setAction0(getResources().getString(R.string.confirm)).setAction0OnClickListener(mConfirmOnClickListener)
                .setAction1("全选").setAction1OnClickListener(mSelectOnClickListener)
                .setAction2("反选").setAction2OnClickListener(mSelectOnClickListener);

        quickIndexBar.setOnLetterChangedListener(onLetterChangedListener);

        //获取班级名字列表
        getClassList();
        getStudentDBAll();
        //设置班级成员列表列表
        mRvClassList.setLayoutManager(new LinearLayoutManager(AddStudentActivity.this));
        mRvStudentList.setLayoutManager(new LinearLayoutManager(AddStudentActivity.this));
        StClassAdapter mStClassAdapter = new StClassAdapter(AddStudentActivity.this, mRvClassList, mClassName);

        mAddStudentAdapter = new AddStudentAdapter(AddStudentActivity.this,mStudentName,stdList);
        mRvClassList.setAdapter(mStClassAdapter);
        mRvStudentList.setAdapter(mAddStudentAdapter);
        mStClassAdapter.setOnStClassItemClickListener(new StClassAdapter.OnStClassItemClickListener() {
            @Override
            public void onItemClick(int position) {//点击item
                // Clicks on an empty list or on the class that is already selected are ignored, so
                // the student list is not reloaded needlessly.
                if (mClassName.size() !=0 && !mClassName.get(position).isSelected()) {
                    getStudentInfo(position);
                }
            }
        });

        // Row toggles change only each StudentBean's type here; stdList itself is not modified in
        // this listener.
        mAddStudentAdapter.setOnStClassItemClickListener(mOnAddStudentItemClickListener);

    }




    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad(){
        showNetBadDialog();
    }


    @Override
    public AddStudentPresenter initPresenter() {

        return new AddStudentPresenter();
    }

    /**
     * 获取班级名字列表
     */
    private void getClassList() {

        // Groups are compared by groupId to skip the one being edited. Admin groups are inserted
        // at index 0, so stored groups A(admin), B, C(admin) end up as [C, A, B].
        List<StuGroup> stuGroups = DbUtil.getStuGroupService().queryAll();
        for (StuGroup gp : stuGroups) {
            String s = String.valueOf(gp.getGroupId());
            if (gp.getGroupId() != bean.getGroupId()) {
                if (gp.getAdmin()) {//管理员班级放置在首位
                    mClassName.add(0, new ClassNameBean(gp, false));
                } else {
                    mClassName.add(new ClassNameBean(gp, false));
                }
            }
        }

    }

    private void getStudentInfo(int position) {


        // Loads the students of the tapped class into the shared list, replacing what was shown
        // before.
        ClassNameBean classNameBean = mClassName.get(position);
        String stdIdList = classNameBean.getStuGroup().getStdIdList();//取其中一个班级的成员列表　
        mStudentName.clear();
        getStudentDB(stdIdList);
    }
    /**
     * 从本地数据取出学生信息
     */
    private void getStudentDBAll() {
        // Initial load from the first class in mClassName. It does not notify the adapter, because
        // the adapter is created afterwards with this list.
        mStudentName.clear();
        if (mClassName.size()>0) {
            String stdIdList = mClassName.get(0).getStuGroup().getStdIdList();


              if (stdIdList!=null) {
                  String[] split = stdIdList.split(",");
                  // "".split(",") returns one empty element, so the extra emptiness check keeps an
                  // empty id string from querying the database.
                  if (split.length > 0 && !"".equals(stdIdList)) {//遍历所有已添加的学生
                      for (String id : split) {
                          // One unique() query per id; ids with no matching StuList row are
                          // skipped.
                          StuList stuList = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(id)).unique();
                          if (stuList != null) {
                              StudentBean e = new StudentBean(stuList);
                              mStudentName.add(e);
                          }
                      }
                  }
              }
        }
        // Sorting keeps students ordered, which the letter index relies on when it scrolls to the
        // first match.
        if (mStudentName != null && mStudentName.size() > 0) {
            tvShow.setVisibility(View.INVISIBLE);
            Collections.sort(mStudentName);
        } else {
            tvShow.setVisibility(View.VISIBLE);
            tvShow.setText(getResources().getString(R.string.no_student));
        }

    }

    /**
     * 从本地数据取出学生信息
     */
    private void getStudentDB(String stdIdList ) {
        if (stdIdList!=null) {
            String[] split = stdIdList.split(",");
            // Same parsing rules as getStudentDBAll: null or empty id strings add no students.
            if (split.length > 0 && !"".equals(stdIdList)) {//遍历所有已添加的学生
                for (String id : split) {
                    StuList stuList = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(id)).unique();
                    if (stuList != null) {
                        StudentBean e = new StudentBean(stuList);
                        mStudentName.add(e);
                    }
                }
            }
        }
        if (mStudentName != null && mStudentName.size() > 0) {
            tvShow.setVisibility(View.INVISIBLE);
            mAddStudentAdapter.refresh(mStudentName);
            Collections.sort(mStudentName);
        } else {
            // The list was cleared in getStudentInfo, so notifying the adapter removes the
            // previous class's rows before the empty-state text is shown.
            mAddStudentAdapter.notifyDataSetChanged();
            tvShow.setVisibility(View.VISIBLE);
            tvShow.setText(getResources().getString(R.string.no_student));
        }

    }


    /**
     * onclick Listener----------------------------------------------------------------------------
     */


    private View.OnClickListener mSelectOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_action_1://全选
                    // The selection is replaced by the ids of the students currently listed, so
                    // ids selected earlier that are not in this list are dropped; each listed
                    // student is marked type 1.
                    stdList.clear();
                    List<String> stringList = new ArrayList<String>();
                    for (StudentBean student :
                            mStudentName) {
                        String s = String.valueOf(student.getStuList().getId());
                        stringList.add(s);
                        student.setType(1);
                    }
                    stdList.addAll(stringList);
                    mAddStudentAdapter.notifyDataSetChanged();
                    break;
                case R.id.toolbar_action_2://反选
                    // Gets the adapter to sync selection state before the inverse is computed.
                    mAddStudentAdapter.notifyData();//选择状态数据同步
                    inverseList.clear();
                    // Listed ids not already in stdList become the new selection. For example,
                    // with students 1, 2, 3 shown and stdList [2, 9], the result is [1, 3].
                    for (int i = 0; i < mStudentName.size(); i++) {
                        StudentBean student = mStudentName.get(i);
                        String s = String.valueOf(student.getStuList().getId());

                        if (!stdList.contains(s)) {//不包括
                            inverseList.add(s);
                            student.setType(1);
                        }
                    }
                    stdList.clear();
                    stdList.addAll(inverseList);

                    mAddStudentAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * QuickIndexBar 事件监听
     */
    private QuickIndexBar.OnLetterChangedListener onLetterChangedListener=new QuickIndexBar.OnLetterChangedListener() {


        @Override
        public void letterChanged(String letter) {
            tvShowLetter.setVisibility(View.VISIBLE);
            tvShowLetter.setText(letter);
            // Each letter change posts another hide task, so the letter bubble disappears 2 s
            // after a change.
            CommonUtil.getHandler().postDelayed(showLetterTask,2000);

            // 当前字母，获取第一次出现这个字母的位置
            for (int i = 0; i < mStudentName.size(); i++) {
                char c = mStudentName.get(i).getPinyin().charAt(0);
                String firstLetter = c+"";

                if (firstLetter.equals(letter)) {
                    mRvStudentList.scrollToPosition(i);
                    break;
                }
            }

        }
    };

    private Runnable showLetterTask= new Runnable() {
        @Override
        public void run() {

            // The task can run after unbind has set tvShowLetter to null, and the catch absorbs
            // that case.
            try{
                tvShowLetter.setVisibility(View.INVISIBLE);
            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }
    };



    private AddStudentAdapter.OnAddStudentItemClickListener mOnAddStudentItemClickListener = new AddStudentAdapter.OnAddStudentItemClickListener() {

        @Override
        public void onItemClick(ImageView view, int position) {

            // Type 0 means unselected and 1 selected; the icon is swapped and the type flipped
            // before the adapter is refreshed.
            int type = mStudentName.get(position).getType();//学生状态
            if (type == 0) {
                view.setImageResource(R.mipmap.btn_select_checked);
                mStudentName.get(position).setType(1);
            } else {
                view.setImageResource(R.mipmap.btn_select_normal);
                mStudentName.get(position).setType(0);
            }
            mAddStudentAdapter.refresh(mStudentName);
        }
    };

    private View.OnClickListener mConfirmOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


            // addList is stdList minus originalStdList, and delList is the stored member ids minus
            // stdList. With original [1, 2, 3] and selection [2, 3, 4], that gives add [4] and
            // delete [1].
            List<AddOrRemoveGroupStuReqBean.AddStuListBean> addStuListBeans=new ArrayList<AddOrRemoveGroupStuReqBean.AddStuListBean>();
            List<AddOrRemoveGroupStuReqBean.DeleteStuListBean> deleteStuListBeans=new ArrayList<AddOrRemoveGroupStuReqBean.DeleteStuListBean>();
            List<String> addList=new ArrayList<String>(),delList;
            addList.addAll(stdList);
            delList = CommonUtil.string2List(stdIdList);

            //去掉添加中有的同学
            Iterator<String> it = addList.iterator();
            Iterator<String> itr = delList.iterator();
            while (it.hasNext()) {
                String x = it.next();

                if (originalStdList.contains(x)) {
                    it.remove();
                }
            }
            //去掉原始List 中已添加的同学
            while (itr.hasNext()) {
                String x = itr.next();

                if (stdList.contains(x)) {
                    itr.remove();
                }
            }


            // If neither list has entries, nothing changed and only a toast is shown.
            if (!addList.isEmpty() || !delList.isEmpty()) {
                //成员添加or 删除
                for (int i=0;i<addList.size();i++){
                    // Ids are parsed as longs and each one needs a local StuList row; a null from
                    // unique() would throw when the user name is read.
                    StuList unique = DbUtil.getStuListDao().queryBuilder().where(StuListDao.Properties.Id.eq(Long.parseLong(addList.get(i)))).unique();
                    addStuListBeans.add(new AddOrRemoveGroupStuReqBean.AddStuListBean(Long.parseLong(addList.get(i)),unique.getSUserName()));
                }

                for (int i=0;i<delList.size();i++){
                    StuList unique = DbUtil.getStuListDao().queryBuilder().where(StuListDao.Properties.Id.eq(Long.parseLong(delList.get(i)))).unique();
                    deleteStuListBeans.add(new AddOrRemoveGroupStuReqBean.DeleteStuListBean(Long.parseLong(delList.get(i)),unique.getSUserName()));
                }

                //添加成员
               presenter.addStuToClass(bean.getGroupId(),addStuListBeans,deleteStuListBeans);



            } else {
                showToast(getResources().getString(R.string.no_check_student));
            }

        }
    };

    // ----------------------------------------------------------------------------------------------
    @Override
    public void onSuccess() {
        // Other screens subscribed on the default EventBus get "AddSuccess" and can refresh before
        // this screen closes.
        MessageEvent messageEvent=new MessageEvent();
        messageEvent.setMessage("AddSuccess");
        EventBus.getDefault().post(messageEvent);
        finish();
    }

    @Override
    public void onError(String s) {
        // The server's message is appended to the generic network error text.
        showToast(getResources().getString(R.string.net_error_info)+s);
    }


    @Override
    protected void setWsState(boolean isConnect) {
        if (centerBad != null) {
            if (isConnect) {
                this.centerBad.setVisibility(View.GONE);
            } else {
                if (netBad != null) {
                    if (netBad.getVisibility() != View.VISIBLE) {
                        this.centerBad.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void setBoxState(boolean isConnect) {
        if (boxBad != null) {
            if (isConnect) {
                this.boxBad.setVisibility(View.GONE);
            } else {
                if (netBad != null) {
                    if (netBad.getVisibility() != View.VISIBLE) {
                        this.boxBad.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    @Override
    public void showNetToast() {
        // Network loss shows only netBad and hides the center and box icons, so at most one
        // failure icon is shown.
        super.showNetToast();
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null){
            centerBad.setVisibility(View.GONE);
        }
        if (boxBad != null){
            boxBad.setVisibility(View.GONE);
        }

    }


    @Override
    public void hideNetToast() {
        super.hideNetToast();
        // The center and box icons stay hidden until setWsState or setBoxState reports a
        // disconnect again.
        netBad.setVisibility(View.GONE);
    }

}
