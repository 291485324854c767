/*
 * A ListView adapter that shows one row per BaseWorkView with the student's name, a review entry,
 * a rework button and a board button. Tapping the name area opens WorkSubjectiveReviewActivity
 * with the question, row position, class id, work id and filter value as extras. The rework button
 * hands the work and position to the fragment. Each bind also queries the Collect and WorkBoard
 * tables for the row's question and student, and enables the board button only when no WorkBoard
 * row matches. setActivityView, setPresenter and setFragment must all be called before a row is
 * tapped, because the click handlers dereference those fields.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.Collect;
import com.xh.common.db.entity.WorkBoard;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.CollectDao;
import com.zalnerex.greendao.WorkBoardDao;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.Work;
import xh.com.trunk.course.review.presenter.impl.QuestionSubjectiveWorkListFragmentPresenter;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.IQuestionSubjectiveWorkListFragment;
import xh.com.trunk.course.review.ui.impl.WorkSubjectiveReviewActivity;
import xh.com.trunk.course.review.ui.impl.workview.list.BaseWorkView;

/**
 * 列表显示的adapter
 *
 */

public class ShowCourseWorkShrinkAdapter extends BaseAdapter {
    private static final String TAG = "Adapter";
    private LayoutInflater inflater;
    /**
     * Kept by reference, so getCount and getItem read the caller's list directly and see changes
     * once the list is refreshed.
     */
    private List<BaseWorkView> workViewList ;
    private List<Collect> list=new ArrayList<>();

    /**
     * Overwritten on every getView, so it only refers to the TextView of the row bound last.
     */
    private TextView name;

    private ImageView delete;
    private ImageView imageView;
    Context context;
    /**
     * Replaced with a fresh query result on each getView.
     */
    private List<WorkBoard> workBoardList=new ArrayList<>();


    /**
     * These three are assigned only through their setters and are read inside the click listeners
     * created in getView.
     */
    ICourseReviewView activityView;
    IQuestionSubjectiveWorkListFragment fragment;
    QuestionSubjectiveWorkListFragmentPresenter presenter;

    public void setFragment(IQuestionSubjectiveWorkListFragment fragment) {
        this.fragment = fragment;
    }

    public void setPresenter(QuestionSubjectiveWorkListFragmentPresenter presenter) {
        this.presenter = presenter;
    }


    public ShowCourseWorkShrinkAdapter(Context context, List<BaseWorkView> workViewList) {
        this.workViewList = workViewList;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return workViewList.size();
    }

    @Override
    public Object getItem(int position) {
        return workViewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        XHLog.d(TAG, "75434 getview");

        final BaseWorkView workView = workViewList.get(position);

        // A recycled row is reused as is, so the name, both listeners and the board button state
        // are all set again below on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_course_work_shrink, null);
        }
        RelativeLayout relativeLayout=(RelativeLayout)convertView.findViewById(R.id.check_person_layout);

        name = (TextView)convertView.findViewById(R.id.collect_stud_name_tv);

        name.setText(workView.getWork().getStudentName());

        // A new listener is attached on every bind and captures this bind's position and workView,
        // so a recycled row never opens an earlier work.
        relativeLayout.setOnClickListener(new BaseNoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                Intent i = new Intent();

                // This value is used only for the null log; the extra below calls getQuestion()
                // again.
                Question question = activityView.getPresenter().getQuestion();
                if(question == null) XHLog.d("Adapter", "780 question == null");
                i.putExtra("q",activityView.getPresenter().getQuestion());
                i.putExtra("KEY_WORK_POSITION", position);
                i.putExtra("CLASSID",activityView.getPresenter().getClassId());
                i.putExtra("WORK_ID",workView.getWork().getId());
                // The filter comes from the fragment presenter's question, not the activity's, so
                // presenter and its question's menu info must be non-null here.
                i.putExtra("KEY_FILTER" ,presenter.getQuestion().getMenuInfo().getFilterValue());

                XHActivityUtil.startActivity(activityView.getContext(), WorkSubjectiveReviewActivity.class,i);

            }
        });
        convertView.findViewById(R.id.btn_rework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showReworkOption(workView, position);
            }
        });


        Work work = workView.getWork();
        // greenDAO joins the where conditions with AND, so this matches rows that have both this
        // question id and this student id; the query runs on the calling thread for every bound
        // row.
        list=DbUtil.getCollectFunction().queryBuilder().where(
                CollectDao.Properties.QuestionId.eq(work.getQuestionId()),
                CollectDao.Properties.StudentId.eq(work.getStudentId())).list();
        workBoardList=DbUtil.getWorkBoardFunction().queryBuilder().where(
                WorkBoardDao.Properties.QuestionId.eq(work.getQuestionId()),
                WorkBoardDao.Properties.StudentId.eq(work.getStudentId())
                ).list();
        TextView workBoardText = (TextView) convertView.findViewById(R.id.btn_board);
        // Both branches set the state because a recycled row may still carry the other one; for
        // example, one matching WorkBoard row disables the button.
        if(workBoardList.size()>0){
            workBoardText.setEnabled(false);
        }else {
            workBoardText.setEnabled(true);
        }



        return convertView;
    }




    public void setActivityView(ICourseReviewView activityView) {
        this.activityView = activityView;
    }
}
