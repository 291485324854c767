/*
 * Shows the work board entries of one course question as a vertical list and lets the user show or
 * hide names through the presenter. The course and question ids live in the arguments Bundle that
 * newInstance fills, and they are read on each call. Nothing loads on its own: the hosting
 * activity calls notifyByActivity, and the presenter answers through showWorkBoardList. Progress
 * display is forwarded to the host view rather than shown here.
 */
package xh.com.trunk.course.review.ui.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.common.db.entity.WorkBoard;
import com.xh.common.widget.AlertSignDialog;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.lannenor.aarrepo.utils.helper.UltimateRecyclerViewHelper;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.course.review.adapter.WorkBoardAdapter;
import xh.com.trunk.course.review.presenter.impl.WorkBoardPresenter;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.IWorkBoardView;

public class WorkBoardFragment extends XhBaseFragment<IWorkBoardView, WorkBoardPresenter> implements IWorkBoardView {
    @Bind(R.id.work_board_show_username)
    Button              workBoardShowUsername;
    @Bind(R.id.work_board_hide_username)
    Button              workBoardHideUsername;
    @Bind(R.id.work_board_operate_layout)
    RelativeLayout      workBoardOperateLayout;
    @Bind(R.id.work_board_recycle_view)
    UltimateRecyclerView workBoardRecycleView;

    private WorkBoardAdapter  adapter;
    /**
     * Read through hostView, which fills this field from the hosting activity when it is empty.
     */
    ICourseReviewView activityView;

    /**
     * The ids travel through the arguments Bundle, but activityView is a plain field. After the
     * system recreates the fragment, activityView is null until showProgress or hideProgress takes
     * it from the hosting activity.
     */
    public static WorkBoardFragment newInstance(String courseId, String questionId, ICourseReviewView activityView) {
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("questionId", questionId);
        WorkBoardFragment workBoardFragment = new WorkBoardFragment();
        workBoardFragment.setArguments(bundle);
        workBoardFragment.activityView = activityView;

        return workBoardFragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_work_board;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public WorkBoardPresenter initPresenter() {
        return new WorkBoardPresenter();
    }

    @Override
    public String getCourseId() {
        // Needs the Bundle from newInstance; a fragment made any other way has no arguments here.
        return getArguments().getString("courseId");
    }

    @Override
    public String getQuestionId() {
        return getArguments().getString("questionId");
    }

    @Override
    public void showWorkBoardList(List<WorkBoard> list) {
        if (adapter == null) {
            adapter = new WorkBoardAdapter(getActivity(), list, presenter);
            // No refresh listener is registered, unlike the student apply list, so reloading
            // depends on notifyByActivity.
            UltimateRecyclerViewHelper.init(workBoardRecycleView);
            workBoardRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            workBoardRecycleView.setAdapter(adapter);
        } else {
            adapter.setDataList(list);
        }
    }

    @Override
    public void showFailDialog(String title, int resource, String content) {
        // The int is turned into text by concatenation, so 3 becomes "3", and is passed as the
        // dialog's code.
        showFailSignDialog(title, content, resource + "");
    }

    @OnClick(R.id.work_board_show_username)
    public void showUserName() {
        // Both buttons act only when the adapter holds at least one item, and the presenter is
        // always given index 0.
        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            presenter.showUserName(0);
        } else {
            ToastUtil.showShort(getContext(), "展板列表无数据，无法执行该操作");
        }
    }

    @OnClick(R.id.work_board_hide_username)
    public void hideUserName() {
        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            presenter.hideUserName(0);
        } else {
            ToastUtil.showLong(getContext(), "展板列表无数据，无法执行该操作");
        }
    }

    public void notifyByActivity() {
        // This is the only path in this fragment that loads the board; each call refetches and
        // ends in showWorkBoardList.
        presenter.getWorkBoardList();
    }

    @Override
    public void showProgress(String... msg) {
        // If no host view can be found, the progress request is dropped; msg is not used.
        ICourseReviewView view = hostView();
        if (view != null) {
            view.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        ICourseReviewView view = hostView();
        if (view != null) {
            view.hideProgress();
        }
    }

    private ICourseReviewView hostView() {
        // Falls back to the hosting activity when the field is empty and caches it for later
        // calls.
        if (activityView == null && getActivity() instanceof ICourseReviewView) {
            activityView = (ICourseReviewView) getActivity();
        }
        return activityView;
    }

    public void showFailSignDialog(String title, String error, String code) {
        AlertSignDialog dialog = new AlertSignDialog(getActivity(), title, error, code, "");
        dialog.show();
    }
}
