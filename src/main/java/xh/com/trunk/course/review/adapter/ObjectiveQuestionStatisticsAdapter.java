/*
 * Shows per-question statistics for objective questions. Each row shows the topic id, the commit
 * count against a total set by setTotalNum, and up to four answer options with each one's share of
 * students. The adapter is configured after construction through setTotalNum, setQuestion,
 * setPresenter and setActivityView. The presenter and question are read only when a row's
 * commit-rate area is tapped. That tap gathers every student id listed under any answer and passes
 * the set, with the question, to presenter.getUnCommitStudent. Header hooks return null or 0.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.xh.xhcore.common.util.XHLog;
import com.lannenor.aarrepo.commons.base.adapter.BaseUltimateAdapter;
import com.lannenor.aarrepo.utils.StringUtil;
import com.lannenor.aarrepo.utils.ViewUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionAnswer;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;
import xh.com.trunk.course.review.presenter.impl.ObjectiveQuestionStatisticsPresent;
import xh.com.trunk.course.review.ui.ICourseReviewView;

/**
 * 客观题目统计适配器
 */
public class ObjectiveQuestionStatisticsAdapter extends BaseUltimateAdapter<ObjectiveQuestionStatistics, ObjectiveQuestionStatisticsAdapter.StatisticsHolder> {
    private static final String TAG = "ObjectiveAdapter";
    ObjectiveQuestionStatisticsPresent presenter;
    ICourseReviewView activityView;
    /**
     * Shown as the denominator on every row; it stays 0 until setTotalNum is called, and a new
     * value appears only after rows are rebound.
     */
    private int totalNum;
    Question question;

    public ObjectiveQuestionStatisticsAdapter(Context context, List<ObjectiveQuestionStatistics> data) {
        super(context, data);
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public StatisticsHolder getViewHolder(View view, boolean isItem) {
        return new StatisticsHolder(view, isItem);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.item_obj_question_statistics;
    }

    @Override
    public void onBindViewHolder(StatisticsHolder holder, final ObjectiveQuestionStatistics objectiveQuestionStatistics, int position) {
        // The row's statistics are handed to the holder first, so its commit-rate click listener
        // works on this row's data.
        holder.setObjectiveQuestionStatistics(objectiveQuestionStatistics);
        holder.itemObjQuestionStatisticsPosition.setText(String.valueOf(objectiveQuestionStatistics.getTopicId()));
        // 提交率
        holder.itemObjQuestionStatisticsTopicNumCommit.setText(String.valueOf(objectiveQuestionStatistics.getCommitNum()));
        holder.itemObjQuestionStatisticsTopicNumAll.setText(String.valueOf(totalNum));
        // Passes the row's full answer list; the holder shows at most four of them.
        holder.initContentLayout(objectiveQuestionStatistics.getAnswerList());
        XHLog.d(TAG, "0039 objective=" + objectiveQuestionStatistics.getCommitNum());
    }

    @Override
    protected void onItemClick(View view, ObjectiveQuestionStatistics value, int position) {
        super.onItemClick(view, value, position);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder obtain, int position) {

    }

    public class StatisticsHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.item_obj_question_statistics_position)
        TextView itemObjQuestionStatisticsPosition;
        @Bind(R.id.item_obj_question_statistics_topic_num_commit)
        TextView itemObjQuestionStatisticsTopicNumCommit;
        @Bind(R.id.item_obj_question_statistics_topic_num_all)
        TextView itemObjQuestionStatisticsTopicNumAll;
        @Bind(R.id.item_obj_question_statistics_layout)
        LinearLayout itemObjQuestionStatisticsLayout;
        @Bind(R.id.item_obj_question_statistics_next_iv)
        ImageView itemObjQuestionStatisticsNextIv;
        @Bind(R.id.commit_rate_ll)
        LinearLayout commitRateLayout;

        ObjectiveQuestionStatistics objectiveQuestionStatistics;

        /**
         * Each bind installs a fresh listener that replaces the previous one, so a reused holder
         * acts on its current row when tapped.
         */
        public void setObjectiveQuestionStatistics(ObjectiveQuestionStatistics objectiveQuestionStatistics) {
            this.objectiveQuestionStatistics = objectiveQuestionStatistics;
            commitRateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A set makes a student listed under several answers count once, e.g. answers
                    // A with [1,2] and B with [2,3] give {1,2,3}.
                    Set<Integer> commitStudentIdSet = new HashSet<Integer>();
                    if (objectiveQuestionStatistics.getAnswerList() != null && objectiveQuestionStatistics.getAnswerList().size() > 0) {
                        for (int i = 0; i < objectiveQuestionStatistics.getAnswerList().size(); i++) {
                            List<Integer> commitIdList = objectiveQuestionStatistics.getAnswerList().get(i).getStdList();
                            for (Integer id : commitIdList)
                                commitStudentIdSet.add(id);
                        }
                    }
                    // Runs even when no answers exist, and then the set is empty. presenter and
                    // question are whatever the adapter setters last stored.
                    presenter.getUnCommitStudent(question, commitStudentIdSet);
                }
            });
        }

        /**
         * Number of equal-width slots each row's answer strip is filled to.
         */
        private final int maxCount = 4;

        public StatisticsHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Builds the answer strip from scratch. It adds one cell per answer, up to four, then pads
         * with empty views until there are maxCount slots. For example, two answers give two cells
         * and two blanks, each a quarter of the width. A null or empty list leaves the strip
         * empty.
         */
        public void initContentLayout(List<ObjectiveQuestionAnswer> list) {
            // Clearing first stops a rebound holder from stacking cells on top of its previous
            // row's cells.
            itemObjQuestionStatisticsLayout.removeAllViews();
            if (list == null || list.isEmpty()) {
                return;
            }
            // Only the first four answers are shown. subList is a view of the caller's list and is
            // only read here.
            if (list.size() > 4) {
                list = list.subList(0, 4);
            }
            for (ObjectiveQuestionAnswer answer : list) {
                View view = View.inflate(getContext(), R.layout.item_obj_question_statistics_child, null);
                TextView itemObjQuestionStatisticsChildScale = (TextView) ViewUtil.findView(view, R.id.item_obj_question_statistics_child_scale);
                TextView itemObjQuestionStatisticsChildAnswer = (TextView) ViewUtil.findView(view, R.id.item_obj_question_statistics_child_answer);
                // Same percent format as elsewhere: a scale of 0.5 shows as "50%".
                itemObjQuestionStatisticsChildScale.setText(StringUtil.format("%1.0f%s", answer.getCommitScale() * 100F, "%"));
                // TODO 颜色
                itemObjQuestionStatisticsChildScale.setTextColor(getResources().getColor(R.color.gray));
                itemObjQuestionStatisticsChildAnswer.setText(StringUtil.parseString(answer.getAnswer()));
                addView(itemObjQuestionStatisticsLayout, view);
            }
            // Padding runs maxCount minus the shown count times, e.g. once for three answers and
            // not at all for four.
            for (int i = 0; i < maxCount - list.size(); i++) {
                addView(itemObjQuestionStatisticsLayout, new View(getContext()));
            }
        }

        /**
         * Views inflated with a null parent and the blank spacers have no layout params. They get
         * width 0 and weight 1, so every slot shares the row width equally.
         */
        private void addView(LinearLayout parent, View view) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1F;
            }
            view.setLayoutParams(params);
            parent.addView(view);
        }
    }

    public void setActivityView(ICourseReviewView activityView) {
        this.activityView = activityView;
    }

    /**
     * Stored for presenter.getUnCommitStudent when a commit-rate area is tapped.
     */
    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setPresenter(ObjectiveQuestionStatisticsPresent presenter) {
        this.presenter = presenter;
    }
}
