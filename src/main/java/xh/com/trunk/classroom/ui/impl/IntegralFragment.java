/*
 * Shows a points ranking in a vertical list. newInstance stores a page index and group id as
 * arguments, and initView reads them to pick the request. The presenter later calls
 * getInteGralRankList, which joins each entry with the local student and group tables. The result
 * becomes GradeAllListBean rows in a new adapter.
 */
package xh.com.trunk.classroom.ui.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.xh.common.base.BaseFragment;
import com.xh.common.db.DbUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.StuGroupDao;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.request.GetInteGralgRankBean;
import xh.com.trunk.classroom.presenter.impl.IntegralFragmentPresenter;
import xh.com.trunk.classroom.ui.IIntegralFragmentView;
import xh.com.trunk.course.review.adapter.IntegralRankAdapter;

/**
 * 积分排行榜
 */

public class IntegralFragment extends BaseFragment<IIntegralFragmentView, IntegralFragmentPresenter>
        implements IIntegralFragmentView {
    /**
     * Argument keys shared by newInstance and initView; both must use the same names.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String GROUP_ID = "GROUP_ID";
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Replaced with a new adapter each time a list is delivered.
     */
    IntegralRankAdapter adapter;
    /**
     * Page index from the arguments; 0 selects the "ALL" ranking.
     */
    int position;
    int groupId;

    @Override
    protected int layoutId() {
        return R.layout.activity_integral_fragment;
    }

    /**
     * 此方法用来显示Fragment,并且传值
     */
    public static IntegralFragment newInstance(int page, int groupId) {
        // Values go into arguments rather than constructor fields, because the system keeps
        // arguments when it re-creates the fragment.
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt(GROUP_ID, groupId);
        IntegralFragment pageFragment = new IntegralFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }


    /**
     * Left empty; the arguments are read in initView instead.
     */
    @Override
    protected void getBundleData() {

    }

    @Override
    public void initView() {
        //getArguments 获取bundle数据
        position = getArguments().getInt(ARG_PAGE);
        // Precondition: the fragment was built through newInstance, since getArguments() is
        // otherwise null.
        groupId = getArguments().getInt(GROUP_ID);
        XHLog.d("initview ", "  position " + position + "    groupId" + groupId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // newInstance(0, 5) requests ("ALL", true, 0) and ignores the 5, while newInstance(1, 5)
        // requests ("CLAZZ", true, 5). isAllTime is always true here.
        if (position == 0) {
            presenter.getIntegralRankList("ALL", true, 0);
        } else {
            presenter.getIntegralRankList("CLAZZ", true, groupId);
        }
    }

    @Override
    public IntegralFragmentPresenter initPresenter() {
        return new IntegralFragmentPresenter();
    }

    @Override
    public void getInteGralRankList(List<GetInteGralgRankBean> getInteGralgRankBeanList) {

        // A null or empty list returns early and leaves any list already shown in place.
        if (getInteGralgRankBeanList == null || getInteGralgRankBeanList.size() < 1) {
            return;
        } else {
            List<GradeAllListBean> stu = new ArrayList<>();
            for (GetInteGralgRankBean courseStudent : getInteGralgRankBeanList) {

                // Each entry costs one student lookup and one group lookup in the local database,
                // so work grows with list length.
                StuList stuList = DbUtil.getStuListService().getStudent(courseStudent.getStudentId());

                // unique() expects at most one group row with this id and yields null when none
                // matches.
                StuGroup stuGroup = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(courseStudent.getClazzId())).unique();


                // Entries whose class is not in the local group table are dropped. getStudent never
                // returns null: a student missing locally is shown with an empty name.
                if (stuGroup != null) {
                    //课程榜展示班级
                    GradeAllListBean bean = new GradeAllListBean();
                    bean.setIntegral(courseStudent.getCredits());
                    bean.setStuGroup(stuGroup.getGroupDesc());
                    bean.setStuName(stuList.getSUserName());
                    stu.add(bean);
                }
            }
            // unbind sets recyclerView to null, so a response that arrives after the views are
            // gone skips the adapter update.
            if (recyclerView != null) {
                adapter = new IntegralRankAdapter(getContext(), stu);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Row model for IntegralRankAdapter holding a student name, group description and points. As a
     * non-static inner class, each row holds a reference to the fragment.
     */
    public class GradeAllListBean {
        String stuName;
        String stuGroup;
        int integral;

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getStuGroup() {
            return stuGroup;
        }

        public void setStuGroup(String stuGroup) {
            this.stuGroup = stuGroup;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }
    }

}
