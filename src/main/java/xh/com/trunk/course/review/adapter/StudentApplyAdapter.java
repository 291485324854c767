/*
 * An adapter listing students' requests to join a class, built on BaseUltimateAdapter, which
 * supplies the item list and calls the three-argument onBindViewHolder with each CourseStudent.
 * Each row shows the name, the school and class, and either a status text for a handled request or
 * ignore and pass buttons for an unhandled one. The buttons send the student id to the presenter's
 * agree or ignore method through dealApply. All header hooks return constants or do nothing, so
 * the header id is 0 for every position.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.xh.common.db.entity.CourseStudent;
import com.lannenor.aarrepo.commons.base.adapter.BaseUltimateAdapter;
import com.lannenor.aarrepo.utils.StringUtil;
import com.lannenor.aarrepo.utils.helper.OnClickHelper;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.course.review.presenter.IStudentApplyPresenter;

/**
 * Desc : 学生申请进班的适配器
 */

public class StudentApplyAdapter extends BaseUltimateAdapter<CourseStudent, StudentApplyAdapter.StudentApplyHolder> {

    private IStudentApplyPresenter presenter;

    public StudentApplyAdapter(Context context, List<CourseStudent> students, IStudentApplyPresenter presenter) {
        super(context, students);
        this.presenter = presenter;
    }

    @Override
    public StudentApplyHolder getViewHolder(View view, boolean isItem) {
        return new StudentApplyHolder(view, isItem);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.list_item_stud_apply;
    }

    @Override
    public long generateHeaderId(int i) {
        // Every position gets header id 0, so all items share one header group.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onBindViewHolder(final StudentApplyHolder studentApplyHolder, CourseStudent courseStudent, int i) {
        studentApplyHolder.itemStudApplyNameTv.setText(StringUtil.parseString(courseStudent.getStudentName()));
        // The format puts the school and class names together with no separator, so "North School"
        // and "Class 3" show as "North SchoolClass 3".
        studentApplyHolder.itemStudApplySchoolTv.setText(StringUtil.format("%s%s",
                StringUtil.parseString(courseStudent.getSchoolName()),
                StringUtil.parseString(courseStudent.getClassName())));

        // handleType 0 shows the buttons, 1 shows the passed text and 2 shows the ignore text; any
        // other value keeps these defaults and shows the passed text.
        boolean statusLayoutVisible = true;
        int statusStr = R.string.passed;
        switch (courseStudent.getHandleType()) {
            case 0:
                statusLayoutVisible = false;
                break;
            case 1:
                statusLayoutVisible = true;
                statusStr = R.string.passed;
                break;
            case 2:
                statusLayoutVisible = true;
                statusStr = R.string.ignore;
                break;
        }
        // Both views have their visibility set on every bind, because a recycled row may come from
        // the other state.
        if (statusLayoutVisible) {
            studentApplyHolder.itemStudApplyStatusTv.setVisibility(View.VISIBLE);
            studentApplyHolder.itemStudApplyStatusTv.setText(getString(statusStr));
            studentApplyHolder.itemStudApplyUnHandleLayout.setVisibility(View.GONE);
        } else {
            studentApplyHolder.itemStudApplyStatusTv.setVisibility(View.GONE);
            studentApplyHolder.itemStudApplyUnHandleLayout.setVisibility(View.VISIBLE);
            // Reset to true on each bind, because a click sets it to false on the button pressed.
            studentApplyHolder.itemStudApplyIgnoreBtn.setLinksClickable(true);
            studentApplyHolder.itemStudApplyPassBtn.setLinksClickable(true);
            // Copied into a final local so that each listener sends this row's student id,
            // whatever the position later becomes.
            final long studId = courseStudent.getStudentId();
            OnClickHelper.setOnClickListener(studentApplyHolder.itemStudApplyIgnoreBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealApply(studId, false);
                    studentApplyHolder.itemStudApplyIgnoreBtn.setLinksClickable(false);
                }
            });
            OnClickHelper.setOnClickListener(studentApplyHolder.itemStudApplyPassBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealApply(studId, true);
                    studentApplyHolder.itemStudApplyPassBtn.setLinksClickable(false);
                }
            });
        }
    }

    /**
     * Sends a pass to presenter.agree and an ignore to presenter.ignore, using the same student
     * id.
     */
    private void dealApply(long studId, boolean isAgree) {
        if (isAgree) {
            presenter.agree(studId);
        } else {
            presenter.ignore(studId);
        }
    }

    /**
     * The fields are package-visible so that the ViewBinder can assign them and null them again.
     */
    class StudentApplyHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.item_stud_apply_name_tv)
        TextView itemStudApplyNameTv;
        @Bind(R.id.item_stud_apply_school_tv)
        TextView itemStudApplySchoolTv;
        @Bind(R.id.item_stud_apply_ignore_btn)
        TextView itemStudApplyIgnoreBtn;
        @Bind(R.id.item_stud_apply_pass_btn)
        TextView itemStudApplyPassBtn;
        @Bind(R.id.item_stud_apply_un_handle_layout)
        LinearLayout itemStudApplyUnHandleLayout;
        @Bind(R.id.item_stud_apply_status_tv)
        TextView itemStudApplyStatusTv;

        StudentApplyHolder(View itemView, boolean isItem) {
            super(itemView);
            // Binding happens only for item views, which match the layout the binder expects.
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
