/*
 * Hosts the statistics for one topic of an objective question, swapping a full answer-list
 * fragment and a chart fragment in the same container. initView reads the topic id, class id and
 * question from the launching intent and asks the presenter for the first statistics.
 * updateStatisticsAll and updateStatisticsMost each build their fragment from the given
 * statistics, the question and the topic id. Each registers this activity as the fragment's event
 * receiver and replaces whatever the container held. The chart fragment reports back through
 * onEvent and refresh.
 */
package xh.com.trunk.course.review.ui.impl;

import android.support.v4.app.FragmentTransaction;

import com.xh.common.base.BaseActivity;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;
import xh.com.trunk.course.review.presenter.impl.ObjectiveQuestionStatisticsActivityPresenter;
import xh.com.trunk.course.review.ui.IObjectiveQuestionStatisticsActivity;

/**
 * 答题结果统计
 */
public class ObjectiveQuestionStatisticsActivity extends BaseActivity<IObjectiveQuestionStatisticsActivity, ObjectiveQuestionStatisticsActivityPresenter> implements IObjectiveQuestionStatisticsActivity {
    public static final int GET_DATA_MODE_INIT = 1;
    public static final int GET_DATA_MODE_REFRESH = 2;
    public static final String KEY_STATISTICS = "KEY_STATISTICS";
    public static final String KEY_CLASS_ID = "KEY_CLASS_ID";
    public static final String KEY_QUESTION = "KEY_QUESTION";
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";

    int topicId;
    Question question;
    long classId;
    public static final String TAG = "Statistic";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_objective_question_statistics_single;
    }

    @Override
    protected void setWsState(boolean isOnline) {
    }

    @Override
    protected void setBoxState(boolean isOnline) {

    }

    @Override
    public void initView() {
        // Missing extras fall back to 0 for the ids and to null for the question, and the
        // presenter receives those values unchanged.
        topicId = getIntent().getIntExtra(KEY_TOPIC_ID, 0);
        classId = getIntent().getLongExtra(KEY_CLASS_ID, 0);
        question = (Question) getIntent().getSerializableExtra(KEY_QUESTION);
        presenter.getStatisticsInit(question, topicId);
    }

    @Override
    public ObjectiveQuestionStatisticsActivityPresenter initPresenter() {
        return new ObjectiveQuestionStatisticsActivityPresenter();
    }

    @Override
    public void updateStatisticsAll(ObjectiveQuestionStatistics obj) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ObjectiveQuestionAnswerFragment fragment = ObjectiveQuestionAnswerFragment.newInstance(obj, question, topicId);
        fragment.setActivityView(this);
        fragmentTransaction.replace(R.id.statistics_old, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void updateStatisticsMost(ObjectiveQuestionStatistics obj) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ObjectiveQuestionChartFragment fragment = ObjectiveQuestionChartFragment.newInstance(obj, question, topicId);
        fragment.setActivityView(this);
        fragmentTransaction.replace(R.id.statistics_old, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onEvent(int code, Object data) {
        // Codes 1 and 2 rebuild a fragment with null statistics, so the new fragment finds no
        // statistics in its arguments. Codes 3 and 4 both close the screen, and any other code is
        // ignored.
        switch (code) {
            case 1:
                updateStatisticsAll(null);
                break;
            case 2:
                updateStatisticsMost(null);
                break;
            case 3:
                finish();
                break;
            case 4:
                finish();
                break;
        }
    }

    @Override
    public void refresh(Class fragmentClass) {
        presenter.getStatisticsRefresh(question, topicId, fragmentClass);
    }
}
