/*
 * Shows a course's student applications in a two-column grid and reports back when the user
 * leaves. The presenter loads the list in initView and again on each pull-to-refresh. The first
 * result builds the adapter and the recycler setup; later results only replace the adapter data.
 * Leaving by the back key or the header's back image posts a RefreshEvent with opcode 110, plus a
 * MainEvent "refresh" once the presenter has called sendMessenge. While the network icon is
 * visible, the server and box icons are kept from showing.
 */
package xh.com.trunk.course.review.ui.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.common.base.AbstractWsBaseActivity;
import com.xh.common.db.entity.CourseStudent;
import com.xh.common.widget.HeaderView;
import com.lannenor.aarrepo.utils.helper.UltimateRecyclerViewHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.eventbus.MainEvent;
import xh.com.trunk.bean.eventbus.RefreshEvent;
import xh.com.trunk.course.review.adapter.StudentApplyAdapter;
import xh.com.trunk.course.review.presenter.impl.StudentApplyPresenter;
import xh.com.trunk.course.review.ui.IStudentApplyView;

public class StudentApplyActivity extends AbstractWsBaseActivity<IStudentApplyView, StudentApplyPresenter> implements
        IStudentApplyView {
    /**
     * Intent extra key read by getCourseId; if the caller leaves it out, the course id is null.
     */
    public static final String KEY_COURSE_ID = "course_id";
    @Bind(R.id.student_apply_recycler_view)
    UltimateRecyclerView studentApplyRecyclerView;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView             netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView             boxBad;

    private StudentApplyAdapter adapter;
    /**
     * Set only by sendMessenge and never cleared, so one success during the screen's life is
     * enough for the MainEvent to be posted on exit.
     */
    private boolean             isApplySuccess;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_student_apply;
    }

    @Override
    public void initView() {
        HeaderView headerView = new HeaderView(this);
        headerView.setTitle("最新申请")
                  .setLeftImage(R.drawable.iv_back).setLeftImageOnClickListener(mLeftlayoutOnClickListener);
        // This is the first load; the grid is built only when the presenter answers through
        // showStudentApplyList.
        presenter.getStudentApplyList();
    }

    @Override
    public StudentApplyPresenter initPresenter() {
        return new StudentApplyPresenter();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the same events as the header back listener below, so the two must be changed
        // together.
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.setOpCode(110);
        EventBus.getDefault().post(refreshEvent);
        if (isApplySuccess) {
            MainEvent mainEvent = new MainEvent();
            mainEvent.setMessage("refresh");
            EventBus.getDefault().post(mainEvent);
        }
    }

    /**
     * 左边返回按钮
     */
    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // finish only schedules the close, so the events below are still posted from this
            // activity.
            finish();
            RefreshEvent refreshEvent = new RefreshEvent();
            refreshEvent.setOpCode(110);
            EventBus.getDefault().post(refreshEvent);
            if (isApplySuccess) {
                MainEvent mainEvent = new MainEvent();
                mainEvent.setMessage("refresh");
                EventBus.getDefault().post(mainEvent);
            }
        }
    };

    @Override
    public void showStudentApplyList(List<CourseStudent> courseStudentList) {
        // The refresh listener and layout are set up only once, with the first list. For example,
        // the initial list builds the adapter, and each later refresh result goes to setDataList.
        if (adapter == null) {
            adapter = new StudentApplyAdapter(this, courseStudentList, presenter);
            UltimateRecyclerViewHelper.init(studentApplyRecyclerView).initRefresh(new SwipeRefreshLayout
                    .OnRefreshListener() {
                @Override
                public void onRefresh() {
                    presenter.getStudentApplyList();
                }
            });
            studentApplyRecyclerView.setLayoutManager(new GridLayoutManager(StudentApplyActivity.this, 2));
            studentApplyRecyclerView.setAdapter(adapter);
        } else {
            adapter.setDataList(courseStudentList);
        }
    }

    @Override
    public String getCourseId() {
        return getIntent().getStringExtra(KEY_COURSE_ID);
    }

    @Override
    public void sendMessenge() {
        this.isApplySuccess = true;
    }

    @Override
    public void hideDialog() {

    }

    /**
     * 点击网络异常图标
     */
    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }

    /**
     * 设置服务器异常图标
     */
    @Override
    protected void setWsState(boolean open) {
        if (centerBad != null) {
            if (open) {
                centerBad.setVisibility(View.GONE);
            } else if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                centerBad.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置 box 异常图标
     */
    @Override
    protected void setBoxState(boolean open) {
        if (boxBad != null) {
            if (open) {
                boxBad.setVisibility(View.GONE);
            } else if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                boxBad.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        // The network icon replaces both other error icons, so after this call only the network
        // icon is shown.
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null) {
            centerBad.setVisibility(View.GONE);
        }
        if (boxBad != null) {
            boxBad.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
        // Only the network icon is hidden here; the server and box icons reappear only when
        // setWsState or setBoxState is next called with false.
        netBad.setVisibility(View.GONE);

    }
}
