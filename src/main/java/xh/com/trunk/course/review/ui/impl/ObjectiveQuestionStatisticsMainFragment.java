/*
 * Shows per-option answer statistics for one objective question, with courseId and questionId read
 * back from the fragment arguments set in newInstance. initView registers with EventBus and asks
 * the presenter for the statistics, and each later ObjectiveStatisticsUpdatedEvent received while
 * the fragment is alive asks again. Every result goes through showObjectiveQuestionStatisticsList,
 * which builds the adapter and click handling on the first result and only refreshes the data
 * afterwards. setActivityView must be called before the first result arrives, because that method
 * reads the question and class id through activityView. onDestroy undoes the registration and
 * closes any open dialog.
 */
package xh.com.trunk.course.review.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.common.util.DialogUtils;
import com.xh.common.widget.AlertSignDialog;
import com.xh.common.widget.NoWorkStudentDialog;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.lannenor.aarrepo.commons.base.adapter.OnItemClickListener;
import com.lannenor.aarrepo.utils.helper.UltimateRecyclerViewHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.eventbus.ObjectiveStatisticsUpdatedEvent;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;
import xh.com.trunk.course.review.adapter.ObjectiveQuestionStatisticsAdapter;
import xh.com.trunk.course.review.presenter.impl.ObjectiveQuestionStatisticsPresent;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.IObjectiveQuestionStatisticsView;

/**
 * 选项统计主页面界面Fragment
 *
 */
public class ObjectiveQuestionStatisticsMainFragment extends XhBaseFragment<IObjectiveQuestionStatisticsView, ObjectiveQuestionStatisticsPresent> implements
        IObjectiveQuestionStatisticsView {
    @Bind(R.id.object_question_statistics_recycle_view)
    UltimateRecyclerView objectQuestionStatisticsRecycleView;
    @Bind(R.id.none_tip)
    TextView noneTip;
    /**
     * Created on the first result and reused for every later refresh.
     */
    private ObjectiveQuestionStatisticsAdapter adapter;
    public static final String TAG = "StatisTicsFragment";
    private NoWorkStudentDialog noWorkStudentDialog;
    /**
     * Not set by the fragment itself; showObjectiveQuestionStatisticsList dereferences it, so it
     * must be supplied through setActivityView first.
     */
    ICourseReviewView activityView;
    /**
     * Cleared in onDestroy so an update event that arrives late triggers no new request.
     */
    boolean lived = true;

    /**
     * 跳转前，需要将courseId以参数传参进来
     *
     * @param courseId
     */
    public static ObjectiveQuestionStatisticsMainFragment newInstance(String courseId, String questionId) {
        // The keys here must match the ones read back in getCourseId and getQuestionId.
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("questionId", questionId);
        ObjectiveQuestionStatisticsMainFragment fragment = new ObjectiveQuestionStatisticsMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getCourseId() {
        return getArguments().getString("courseId");
    }

    @Override
    public String getQuestionId() {
        return getArguments().getString("questionId");
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_objective_question_statistics;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void initView() {
        // Registration lets onStatisticsUpdated receive events, and it is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        presenter.getObjectiveQuestionStatisticsList();

    }

    @Override
    public ObjectiveQuestionStatisticsPresent initPresenter() {
        return new ObjectiveQuestionStatisticsPresent();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the reload and the view updates it
     * leads to start on the UI thread. ObjectiveUserAnswerActivity posts this event when it closes
     * after a successful redo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatisticsUpdated(ObjectiveStatisticsUpdatedEvent event) {
        // 收到更新通知时，重新拉取一遍数据来显示
        if (lived)
            presenter.getObjectiveQuestionStatisticsList();
    }


    @Override
    public void showObjectiveQuestionStatisticsList(final int totalNum, List<ObjectiveQuestionStatistics> list) {
        // Either null or an empty list shows the tip, but the list is still handed to the adapter,
        // so the list area is refreshed as well.
        if (list == null || list.size() == 0) {
            noneTip.setVisibility(View.VISIBLE);
        } else {
            noneTip.setVisibility(View.GONE);
        }
        // This question is captured by the click listener created below, and that listener is
        // built only once, so clicks keep using the question read at the first load.
        final Question q = activityView.getPresenter().getQuestion();
        // The first call configures the adapter and the recycler view. Later calls change only the
        // total and the rows, and leave the question, the presenter and the listener as they were.
        if (adapter == null) {
            adapter = new ObjectiveQuestionStatisticsAdapter(getContext(), list);
            adapter.setActivityView(activityView);
            adapter.setQuestion(q);
            adapter.setTotalNum(totalNum);
            adapter.setPresenter(presenter);
            adapter.setOnItemClickListener(new OnItemClickListener<ObjectiveQuestionStatistics>() {
                @Override
                public void onItemClick(View view, ObjectiveQuestionStatistics model, int position) {
                    // 点击没人答题的选项是无效操作
                    if (model.getCommitNum() >= 1) {
                        Intent intent = new Intent();
                        // The model is updated in place with the total and the ids, but the intent
                        // carries only the question, the topic id and the class id.
                        model.setTotalNum(totalNum);
                        model.setCourseId(getCourseId());
                        model.setQuestionId(getQuestionId());
                        intent.putExtra("KEY_QUESTION", q);
                        intent.putExtra("KEY_TOPIC_ID", model.getTopicId());
                        intent.putExtra("KEY_CLASS_ID", activityView.getPresenter().getClassId());
                        XHActivityUtil.startActivity(getContext(), ObjectiveQuestionStatisticsActivity.class, intent);
                    }
                }
            });
            // The helper is initialised before the layout manager and the adapter are attached.
            UltimateRecyclerViewHelper.init(objectQuestionStatisticsRecycleView);
            objectQuestionStatisticsRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
            objectQuestionStatisticsRecycleView.setAdapter(adapter);
        } else {
            adapter.setTotalNum(totalNum);
            adapter.setDataList(list);
        }
    }

    public void setActivityView(ICourseReviewView activityView) {
        this.activityView = activityView;
    }

    @Override
    public void showNoCommitStudentDialog(List<StuList> stuList) {
        // Any previous dialog is closed first, so repeated calls leave at most one of these
        // dialogs on screen.
        DialogUtils.tryCloseDialog(noWorkStudentDialog);
        noWorkStudentDialog = new NoWorkStudentDialog(getActivity());
        noWorkStudentDialog.showDialog(stuList);
    }

    @Override
    public void showFailDialog(String title, int code, String errorMsg) {
        // errorMsg fills the content slot of showFailSignDialog, and the numeric code, as text,
        // fills its third slot.
        showFailSignDialog(title, errorMsg, code + "");
    }

    @Override
    public void onDestroy() {
        // The dialog is closed and lived is cleared before unregistering, so no event handled
        // during teardown starts a reload.
        DialogUtils.tryCloseDialog(noWorkStudentDialog);
        lived = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showFailSignDialog(String title, String content, String errorMsg) {
        // The fifth argument is always passed as an empty string.
        AlertSignDialog alertDialog = new AlertSignDialog(getActivity(), title, content, errorMsg, "");
        alertDialog.show();
    }
}
