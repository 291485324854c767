/*
 * Displays one row per answer option of an objective question: the share of students who chose it,
 * the answer text, and a grid of those students' names. onBindViewHolder fills the text directly,
 * then turns the answer's student ids into StuList records from the local database on an io
 * thread. It hands the result to the holder on the main thread, where showUserList builds the name
 * grid. Tapping a name passes that student's id to the presenter given to the constructor. Header
 * hooks return null or 0 and bind nothing.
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
import com.xh.common.db.DbUtil;
import com.xh.common.widget.footerview.NoScrollGridview;
import com.xh.xhcore.common.util.XHLog;
import com.lannenor.aarrepo.commons.base.adapter.BaseUltimateAdapter;
import com.lannenor.aarrepo.commons.base.adapter.OnItemClickListener;
import com.lannenor.aarrepo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionAnswer;
import xh.com.trunk.course.review.presenter.impl.ObjectiveQuestionAnswerPresent;

public class ObjectiveQuestionAnswerAdapter extends BaseUltimateAdapter<ObjectiveQuestionAnswer, ObjectiveQuestionAnswerAdapter.AnswerInfoHolder> {

    private static final String TAG = "AnswerAdapter";

    private ObjectiveQuestionAnswerPresent presenter;

    /**
     * The presenter is kept so that each holder's grid click handler can reach it.
     */
    public ObjectiveQuestionAnswerAdapter(Context context, List<ObjectiveQuestionAnswer> data, ObjectiveQuestionAnswerPresent presenter) {
        super(context, data);
        this.presenter = presenter;
    }

    @Override
    public AnswerInfoHolder getViewHolder(View view, boolean isItem) {
        return new AnswerInfoHolder(view, isItem);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.item_answer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolder(final AnswerInfoHolder holder, ObjectiveQuestionAnswer value, int position) {
        // Each holder builds its name grid only once in showUserList and receives it
        // asynchronously, so the holder is kept out of recycling to stay tied to this row's
        // students.
        holder.setIsRecyclable(false);
        // The commit scale is a fraction, multiplied by 100 and printed with no decimals plus a
        // percent sign, e.g. 0.25 becomes "25%".
        holder.itemAnswerScaleTv.setText(StringUtil.format("%1.0f%s", value.getCommitScale() * 100F, "%"));
        holder.itemAnswerContentTv.setText(StringUtil.parseString(value.getAnswer()));
        final List<Integer> idList = value.getStdList();
        // With no student ids the grid is left as it is and no database query runs.
        if (idList == null || idList.isEmpty()) {
            return;
        }
        // The map step looks up each id one at a time, keeping id order. subscribeOn moves the
        // database reads off the main thread, and observeOn brings the list back to the main
        // thread before the holder touches its views.
        Single.just(idList).map(new Func1<List<Integer>, List<StuList>>() {
            @Override
            public List<StuList> call(List<Integer> integers) {
                List<StuList> list = new ArrayList<>();
                for (int studId : integers) {
                    list.add(DbUtil.getStuListService().getStudent(studId));
                }
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<List<StuList>>() {
            @Override
            public void onSuccess(List<StuList> value) {
                holder.showUserList(value);
            }

            // A failed lookup leaves the grid unchanged.
            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder obtain, int position) {

    }

    class AnswerInfoHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.item_answer_scale_tv)
        TextView itemAnswerScaleTv;
        @Bind(R.id.item_answer_content_tv)
        TextView itemAnswerContentTv;
        @Bind(R.id.item_answer_username_grid)
        NoScrollGridview itemAnswerUsernameGrid;

        /**
         * Created on the first showUserList call and kept for the life of the holder.
         */
        private AnswerUserAdapter adapter;

        AnswerInfoHolder(View itemView, boolean isItem) {
            super(itemView);
            // Non-item views skip binding, and their three view fields stay null.
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }

        void showUserList(List<StuList> list) {
            // Only the first result builds and attaches the grid; later calls on the same holder
            // keep the existing grid and its list.
            if (adapter == null) {
                XHLog.d(TAG, "003 student=" + list);
                adapter = new AnswerUserAdapter(getContext(), list);
                adapter.setOnItemClickListener(new OnItemClickListener<StuList>() {
                    @Override
                    public void onItemClick(View view, StuList stuList, int position) {
                        // The presenter receives the tapped student's id, read from the StuList
                        // the grid adapter reports.
                        presenter.showUserAnswerDetailList(stuList.getStdId());
                    }
                });
                itemAnswerUsernameGrid.setAdapter(adapter);
            }
        }
    }
}
