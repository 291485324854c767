/*
 * Lists ObjectiveQuestionAnswer items, one row each showing the topic id and the answer text. Rows
 * are filled directly from the item, with no click handling or background work. The header hooks
 * return null or 0 and bind nothing.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.lannenor.aarrepo.commons.base.adapter.BaseUltimateAdapter;
import com.lannenor.aarrepo.utils.StringUtil;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionAnswer;

public class ObjectiveUserAnswerAdapter extends BaseUltimateAdapter<ObjectiveQuestionAnswer, ObjectiveUserAnswerAdapter.UserAnswerHolder> {

    public ObjectiveUserAnswerAdapter(Context context, List<ObjectiveQuestionAnswer> data) {
        super(context, data);
    }

    @Override
    public UserAnswerHolder getViewHolder(View view, boolean isItem) {
        return new UserAnswerHolder(view, isItem);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.item_obj_user_answer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolder(UserAnswerHolder userAnswerHolder, ObjectiveQuestionAnswer objectiveQuestionAnswer, int i) {
        // Converting to a String stops a numeric id from being taken as a string resource id by
        // setText.
        userAnswerHolder.objUserAnswerTopicTv.setText(String.valueOf(objectiveQuestionAnswer.getTopicId()));
        userAnswerHolder.objUserAnswerContentTv.setText(StringUtil.parseString(objectiveQuestionAnswer.getAnswer()));
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder userAnswerHolder, int i) {

    }

    class UserAnswerHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.obj_user_answer_topic_tv)
        TextView objUserAnswerTopicTv;
        @Bind(R.id.obj_user_answer_content_tv)
        TextView objUserAnswerContentTv;

        public UserAnswerHolder(View itemView, boolean isItem) {
            super(itemView);
            // Non-item views skip binding and keep null fields, so onBindViewHolder must only
            // receive item holders.
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
