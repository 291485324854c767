/*
 * Shows how many students submitted an answer for one topic of an objective question, and which
 * answers were given most often. The answers appear as a bar chart and a tappable list, and
 * tapping an answer fills a grid with the students who chose it. newInstance keeps the statistics
 * in the arguments and the question and topic id in fields, and initPresenter builds the presenter
 * from those fields. initView asks the presenter to load answers, and updateStatistics draws the
 * chart, the rows and the first answer's students. Clicks and refreshes go to the host through
 * activityView.
 */
package xh.com.trunk.course.review.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.db.DbUtil;
import com.xh.common.widget.AlertSignDialog;
import com.xh.common.widget.BarChartView;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.lannenor.aarrepo.commons.base.adapter.OnItemClickListener;
import com.lannenor.aarrepo.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionAnswer;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;
import xh.com.trunk.course.review.adapter.AnswerUserAdapter;
import xh.com.trunk.course.review.presenter.impl.ObjectiveQuestionChartPresent;
import xh.com.trunk.course.review.ui.IObjectiveQuestionChartView;
import xh.com.trunk.course.review.ui.IObjectiveQuestionStatisticsActivity;

public class ObjectiveQuestionChartFragment extends XhBaseFragment<IObjectiveQuestionChartView, ObjectiveQuestionChartPresent> implements IObjectiveQuestionChartView {
    public static final String TAG = "Chart";
    @Bind(R.id.bt_switch)
    ImageView btSwitch;
    @Bind(R.id.bar_chart)
    BarChartView mChart;
    @Bind(R.id.answerContent_ll)
    LinearLayout answerContentLayout;
    @Bind(R.id.objective_question_answer_topic)
    TextView objectiveQuestionAnswerTopic;
    @Bind(R.id.objective_question_answer_num)
    TextView objectiveQuestionAnswerNum;

    @Bind(R.id.btn_statistic_more)
    ImageView btnStatisticMore;
    @Bind(R.id.studentGrid_gv)
    GridView studentGrid;
    @Bind(R.id.objective_question_answer_refresh)
    ImageView objectiveQuestionAnswerRefresh;
    /**
     * Receives every forwarded event and is set through setActivityView. delete is the only method
     * that checks it for null.
     */
    IObjectiveQuestionStatisticsActivity activityView;
    /**
     * Both this and question are assigned only in newInstance; initPresenter, updateStatistics and
     * jumpToUserAnswer read them.
     */
    int topicId;
    Question question;

    /**
     * Used both as the request code for the user-answer screen and as the result code that
     * onActivityResult treats as an updated answer.
     */
    public static final int CODE_SINGLE_USER_ANSWER = 1;

    @Override
    protected int layoutId() {
        return R.layout.activity_objective_question_chart;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void jumpToUserAnswer(long stdId) {
        // Passes the question's class id, the question id, the chosen student id and the whole
        // question object to ObjectiveUserAnswerActivity. Its reply comes back in onActivityResult
        // under CODE_SINGLE_USER_ANSWER.
        Intent intent = new Intent();
        intent.putExtra("course_id", question.getClassId());
        intent.putExtra("question_id", question.getQuestionId());
        intent.putExtra("student_id", stdId);
        intent.putExtra("q", question);
        XHActivityUtil.startActivityForResult(this, ObjectiveUserAnswerActivity.class, intent, CODE_SINGLE_USER_ANSWER);
    }

    @Override
    public void onEvent(int code, Object data) {
        activityView.onEvent(code, data);
    }

    @Override
    public void showFailDialog(String text, int code, String msg) {
        // The numeric code becomes the dialog's error text and msg becomes its content, so code
        // 500 is shown as "500".
        showFailSignDialog(text, msg, code + "");
    }

    @Override
    protected void initView() {
        // The more button and the switch button both send event 1.
        // ObjectiveQuestionStatisticsActivity handles that event by replacing this fragment with
        // the full answer list.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityView.onEvent(1, null);
            }
        };
        btnStatisticMore.setOnClickListener(onClickListener);
        btSwitch.setOnClickListener(onClickListener);
        // Starts loading at once, so the bound views and the question field must already be in
        // place.
        presenter.getObjectQuestionAnswerList(question);
        objectiveQuestionAnswerRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does not reload here. It asks the activity to refetch and passes this class
                // along to the presenter's refresh request.
                activityView.refresh(ObjectiveQuestionChartFragment.class);
            }
        });
    }

    @Override
    public ObjectiveQuestionChartPresent initPresenter() {
        return new ObjectiveQuestionChartPresent(question, topicId);
    }

    public void setActivityView(IObjectiveQuestionStatisticsActivity activityView) {
        this.activityView = activityView;
    }


    @Override
    public ObjectiveQuestionStatistics getObjectiveQuestionStatistics() {
        // Returns null when newInstance got null statistics, because the key is then absent. It
        // also returns null when the stored value is of another type.
        Serializable getSerializable = getArguments().getSerializable("statistics");
        getSerializable = getSerializable instanceof ObjectiveQuestionStatistics ? (ObjectiveQuestionStatistics) getSerializable : null;
        ObjectiveQuestionStatistics statistics = (ObjectiveQuestionStatistics) getSerializable;
        return statistics;
    }

    @Override
    public void showCommitNumAndTotalNum(int commitNum, int totalNum) {
        // Shown as submitted over total; for example, 23 of 40 gives "23/40".
        objectiveQuestionAnswerNum.setText(StringUtil.format("%d/%d", commitNum, totalNum));
    }

    @Override
    public void updateStatistics(ObjectiveQuestionStatistics objectiveStatis) {
        showCommitNumAndTotalNum(objectiveStatis.getCommitNum(), objectiveStatis.getTotalNum());
        objectiveQuestionAnswerTopic.setText(String.valueOf(topicId));//设置题号
        //设置题目对应的答案数据
        List<ObjectiveQuestionAnswer> topicAnswerList = new ArrayList<>();//当前题对应的答题结果集合
        List<ObjectiveQuestionAnswer> answerList;
        // Keeps only the answers whose topic id matches this fragment's topic and drops answers
        // for other topics in the same statistics.
        for (int i = 0; i < objectiveStatis.getAnswerList().size(); i++) {
            if (objectiveStatis.getAnswerList().get(i).getTopicId() == topicId) {
                topicAnswerList.add(objectiveStatis.getAnswerList().get(i));
            }
        }
        answerList = topicAnswerList;
        // 按提交比例从高到低排序
        Collections.sort(answerList, new Comparator<ObjectiveQuestionAnswer>() {
            // The scale difference is multiplied by 1000 and truncated. For example, 0.6 against
            // 0.3 gives -300, which keeps 0.6 first. Scales closer than 0.001 compare as equal and
            // keep their filtered order, because Collections.sort is stable.
            @Override
            public int compare(ObjectiveQuestionAnswer o1, ObjectiveQuestionAnswer o2) {
                return (int) (1000 * (o2.getCommitScale() - o1.getCommitScale()));
            }
        });
        // At most eight answers go to the chart and the list. With 11 matching answers, only the
        // top 8 are shown and the more button is made visible further down.
        int size = Math.min(8, answerList.size());
        float[] numberArray = new float[size];
        List<String> displayAnswerList = new ArrayList<>();
        for (int i = 0; i < numberArray.length; i++) {
            ObjectiveQuestionAnswer answer = answerList.get(i);
            // Commit scale is a fraction and is turned into a percentage for the chart, so 0.25
            // becomes 25.
            numberArray[i] = answer.getCommitScale() * 100;
            displayAnswerList.add(answer.getAnswer());
        }
        //设置bar chart
        mChart.setNumberList(numberArray);
        // Casts the context to Activity to reuse its inflater for the answer rows.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        final List<TextView> textViewList = new ArrayList<>();
        final List<ImageView> imageViewList = new ArrayList<>();
        // Clears rows left by an earlier call so that a reload does not stack duplicate rows.
        answerContentLayout.removeAllViews();
        for (int i = 0; i < displayAnswerList.size(); i++) {
            String displayAnswer = displayAnswerList.get(i);
            View answerContentView = inflater.inflate(R.layout.item_chart_answer, null, false);
            final TextView textView = (TextView) answerContentView.findViewById(R.id.answerText_tv);
            final ImageView imageArrow = (ImageView) answerContentView.findViewById(R.id.image_iv);
            textViewList.add(textView);
            imageViewList.add(imageArrow);
            textView.setText(displayAnswer);
            // Row index i matches both the positions in the view lists and the positions in
            // answerList, because rows are built in sorted order starting from zero.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //UI显示
                    for (int i = 0; i < textViewList.size(); i++) {
                        // Highlights the tapped row in the primary color and shows its arrow.
                        // Every other row is greyed out and its arrow hidden.
                        TextView tv = textViewList.get(i);
                        final ImageView image = imageViewList.get(i);
                        if (i == finalI) {
                            tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                            image.setVisibility(View.VISIBLE);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.gray));
                            image.setVisibility(View.GONE);
                        }
                    }
                    //学生填充
                    ObjectiveQuestionAnswer answer = answerList.get(finalI);
                    List<StuList> stuList = new ArrayList<>();
                    for (int studId : answer.getStdList()) {
                        // Each student id is resolved one at a time through the local student
                        // store, and the resulting list feeds the grid.
                        stuList.add(DbUtil.getStuListService().getStudent(studId));
                    }
                    updateStudentList(stuList);
                }
            });
            answerContentLayout.addView(answerContentView);
        }

        // True only when more than eight answers matched the topic.
        if (answerList.size() > displayAnswerList.size()) {
            btnStatisticMore.setVisibility(View.VISIBLE);
        }
        // Preselects the first, most-submitted answer so that the grid shows its students without
        // a tap. Skipped when no answer matches the topic.
        if (textViewList.size() > 0) {
            TextView textView = textViewList.get(0);
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            final ImageView image = imageViewList.get(0);
            image.setVisibility(View.VISIBLE);

            //学生填充
            ObjectiveQuestionAnswer answer = answerList.get(0);
            List<StuList> stuList = new ArrayList<>();
            for (int studId : answer.getStdList()) {
                stuList.add(DbUtil.getStuListService().getStudent(studId));
            }
            updateStudentList(stuList);
        }
    }

    void updateStudentList(List<StuList> stuList) {
        // Builds a new adapter on every call, which replaces the grid's previous contents. Tapping
        // a student opens that student's answer screen.
        AnswerUserAdapter answerUserAdapter = new AnswerUserAdapter(getContext(), stuList);
        answerUserAdapter.setOnItemClickListener(new OnItemClickListener<StuList>() {
            @Override
            public void onItemClick(View view, StuList stuList, int position) {
                jumpToUserAnswer(stuList.getStdId());
            }
        });
        studentGrid.setAdapter(answerUserAdapter);
    }

    @OnClick(R.id.objective_question_answer_exit)
    public void delete() {
        // In ObjectiveQuestionStatisticsActivity, event 3 finishes the screen.
        if (activityView != null) activityView.onEvent(3, null);
    }

    public static ObjectiveQuestionChartFragment newInstance(ObjectiveQuestionStatistics statistics, Question q, int topicId) {
        Bundle args = new Bundle();
        // With null statistics the bundle stays empty, and getObjectiveQuestionStatistics then
        // returns null.
        if (statistics != null) {
            args.putSerializable("statistics", statistics);
            args.putInt("totalNum", statistics.getTotalNum());
            args.putString("courseId", statistics.getCourseId());
            args.putString("questionId", statistics.getQuestionId());
        }

        ObjectiveQuestionChartFragment fragment = new ObjectiveQuestionChartFragment();
        fragment.question = q;
        fragment.topicId = topicId;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the user-answer screen replies with the same code that opened it. Any
        // other result is only logged.
        if (requestCode == CODE_SINGLE_USER_ANSWER) {
            XHLog.d(TAG, "0039 data=" + data);
            if (resultCode == CODE_SINGLE_USER_ANSWER) {
                //学生答案已经更新
                presenter.getObjectQuestionAnswerList(question);
            }
        }
    }

    /**
     * 失败的提示框
     *
     * @param title
     * @param content
     * @param errorMsg
     */
    public void showFailSignDialog(String title, String content, String errorMsg) {
        final AlertSignDialog alertSignDialog;
        alertSignDialog = new AlertSignDialog(getActivity(), title, content, errorMsg, "");
        alertSignDialog.show();
    }
}
