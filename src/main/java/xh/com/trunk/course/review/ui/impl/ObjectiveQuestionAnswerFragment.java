/*
 * Lists students' answers for one topic of an objective question. newInstance puts the statistics
 * and their counts into the arguments, and keeps the question and topic id in plain fields. The
 * presenter is built from those fields, and initView asks it for the answer list. The presenter
 * calls back into showObjectQuestionAnswerList, which keeps only entries for this topic and
 * creates or refreshes the adapter. Button events and adapter events are forwarded to the host
 * through activityView, which setActivityView must supply before any click.
 */
package xh.com.trunk.course.review.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.common.widget.AlertSignDialog;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.lannenor.aarrepo.utils.StringUtil;
import com.lannenor.aarrepo.utils.helper.UltimateRecyclerViewHelper;

import java.util.Iterator;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionAnswer;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;
import xh.com.trunk.course.review.adapter.ObjectiveQuestionAnswerAdapter;
import xh.com.trunk.course.review.presenter.impl.ObjectiveQuestionAnswerPresent;
import xh.com.trunk.course.review.ui.IObjectiveQuestionAnswerView;
import xh.com.trunk.course.review.ui.IObjectiveQuestionStatisticsActivity;

public class ObjectiveQuestionAnswerFragment extends
        XhBaseFragment<IObjectiveQuestionAnswerView, ObjectiveQuestionAnswerPresent> implements IObjectiveQuestionAnswerView {


    @Bind(R.id.bt_switch)
    ImageView btSwitch;

    @Bind(R.id.objective_question_answer_topic)
    TextView objectiveQuestionAnswerTopic;

    @Bind(R.id.objective_question_answer_num)
    TextView objectiveQuestionAnswerNum;
    @Bind(R.id.objective_question_answer_exit)
    ImageView objectiveQuestionAnswerExit;
    @Bind(R.id.objective_question_answer_recycle_view)
    UltimateRecyclerView objectiveQuestionAnswerRecycleView;

    private ObjectiveQuestionAnswerAdapter adapter;

    @Bind(R.id.objective_question_answer_refresh)
    ImageView objectiveQuestionAnswerRefresh;

    IObjectiveQuestionStatisticsActivity activityView;

    int topicId;

    public static final String TAG = "ObjectiveAnswer";


    public static final int CODE_SINGLE_USER_ANSWER = 1;

    Question question;

    /**
     * With null statistics the bundle stays empty. getTotalNum then returns 0 and
     * getObjectiveQuestionStatistics returns null. The question and topic id live only in fields,
     * not in the arguments.
     */
    public static ObjectiveQuestionAnswerFragment newInstance(ObjectiveQuestionStatistics statistics, Question q, int id) {
        Bundle b = new Bundle();
        if(null != statistics){
            b.putSerializable("statistics", statistics);
            b.putInt("totalNum", statistics.getTotalNum());
            b.putString("courseId", statistics.getCourseId());
            b.putString("questionId", statistics.getQuestionId());
        }

        ObjectiveQuestionAnswerFragment f = new ObjectiveQuestionAnswerFragment();
        f.question = q;
        f.topicId = id;
        f.setArguments(b);
        return f;
    }

    @Override
    public ObjectiveQuestionStatistics getObjectiveQuestionStatistics() {
        Bundle b = getArguments();
        // getArguments must be non-null here. newInstance always sets a bundle, even an empty one.
        Object data = b.getSerializable("statistics");
        ObjectiveQuestionStatistics statistics = null;
        // instanceof is false for null or any other type, so the method returns null in those
        // cases instead of throwing.
        if(data instanceof ObjectiveQuestionStatistics){
            statistics = (ObjectiveQuestionStatistics) data;
        }
        return statistics;
    }

    @Override
    public String getCourseId() {
        // Read from the question's class id, not from the courseId argument stored by newInstance.
        return question.getClassId();
    }

    @Override
    public String getQuestionId() {
        return question.getQuestionId();
    }

    @Override
    public int getTotalNum() {
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when the key is absent, that is, when newInstance got null
        // statistics.
        return bundle.getInt("totalNum");
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_objective_question_answer;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public ObjectiveQuestionAnswerPresent initPresenter() {
        // Depends on question and topicId, so the fragment must come from newInstance for the
        // presenter to get real values.
        return new ObjectiveQuestionAnswerPresent(question, topicId);
    }

    @Override
    protected void initView() {
        btSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event code 2 is passed to the host with no payload. activityView must already be
                // set or this throws.
                activityView.onEvent(2, null);
            }
        });
        // Starts the first load; the result arrives through showObjectQuestionAnswerList.
        presenter.getObjectQuestionAnswerList(this.question);
        objectiveQuestionAnswerRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this fragment's class so the host can tell which page asked for the
                // refresh.
                activityView.refresh(ObjectiveQuestionAnswerFragment.class);
            }
        });
    }

    @Override
    public void showObjectQuestionAnswerList(List<ObjectiveQuestionAnswer> objectiveQuestionAnswerList) {
        // Removes in place through the iterator, so the caller's list is changed. Example: topicId
        // 2 and topics [1, 2, 3, 2] leave the two entries with topic 2.
        Iterator<ObjectiveQuestionAnswer> iterator = objectiveQuestionAnswerList.listIterator();
        while (iterator.hasNext()) {
            ObjectiveQuestionAnswer temp = iterator.next();
            if (temp.getTopicId() != this.topicId) {
                iterator.remove();
            }
        }
        // The first delivery configures the recycler view and attaches a new adapter. Later
        // deliveries, such as a reload after returning from a user's answer, only swap the data in
        // the existing adapter.
        if(null == adapter){
            adapter = new ObjectiveQuestionAnswerAdapter(getActivity(), objectiveQuestionAnswerList, presenter);

            UltimateRecyclerViewHelper.init(objectiveQuestionAnswerRecycleView);
            objectiveQuestionAnswerRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
            objectiveQuestionAnswerRecycleView.setAdapter(adapter);
        } else {
            adapter.setDataList(objectiveQuestionAnswerList);
        }
    }

    @Override
    public void showCommitNumAndTotalNum(int commitNum, int totalNum) {
        // Example: 12 submitted out of 30 gives "12/30".
        objectiveQuestionAnswerNum.setText(StringUtil.format("%d/%d", commitNum, totalNum));
    }

    @Override
    public void showTopic(int topicId) {
        objectiveQuestionAnswerTopic.setText(String.valueOf(topicId));
    }

    @Override
    public void jumpToUserAnswer(long stuId) {
        Intent intent = new Intent();
        intent.putExtra("course_id", getCourseId());
        intent.putExtra("question_id", getQuestionId());
        intent.putExtra("student_id", stuId);
        intent.putExtra("q", question);
        // Opens one student's answer screen with the course, question, student id and the question
        // itself. Request code 1 is matched in onActivityResult.
        XHActivityUtil.startActivityForResult(this, ObjectiveUserAnswerActivity.class, intent, CODE_SINGLE_USER_ANSWER);
    }

    @Override
    public void onEvent(int eventCode, Object object) {
        activityView.onEvent(eventCode, object);
    }

    @Override
    public void showFailDialog(String title, int code, String errorMsg) {
        // The numeric error code is turned into a string and shown as the dialog's subtitle.
        showFailSignDialog(title, errorMsg, code + "");
    }

    @OnClick(R.id.objective_question_answer_exit)
    public void delete(){
        // The exit button sends event code 3 to the host.
        onEvent(3, null);
    }

    public void setActivityView(final IObjectiveQuestionStatisticsActivity activityView) {
        this.activityView = activityView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when both the request code and the returned result code equal
        // CODE_SINGLE_USER_ANSWER (1). Any other result leaves the list as it is.
        if (requestCode == CODE_SINGLE_USER_ANSWER && resultCode == CODE_SINGLE_USER_ANSWER) {
            presenter.getObjectQuestionAnswerList(this.question);
        }
    }

    /**
     * 弹出失败提示框
     */
    public void showFailSignDialog(String title, String content, String subTitle) {
        AlertSignDialog dialog = new AlertSignDialog(getActivity(), title, content, subTitle, "");
        dialog.show();
    }
}
