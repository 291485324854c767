/*
 * Shows a student's name and school, plus a three-column grid of class groups the student can be
 * assigned to. onCreate reads the StuList from the intent extra "stu" and builds DividerAdapter
 * with the groups the local database already links to that student. It then asks
 * DivideGradePresenter for all class groups, which arrive later through getClassNames and refresh
 * the adapter. A group's members are stored as a text list of student ids, which getBelongGroup
 * matches.
 */
package xh.com.trunk.tabfour.ui.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xh.common.db.DbUtil;
import com.xh.common.widget.FullyGridLayoutManager;
import com.xh.common.widget.NextLineLinearlayout;
import com.zalnerex.greendao.StuGroupDao;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.course.review.adapter.DividerAdapter;
import xh.com.trunk.tabfour.presenter.IDivideGradePresenter;
import xh.com.trunk.tabfour.presenter.impl.DivideGradePresenter;
import xh.com.trunk.tabfour.ui.IDivideGradeActivity;

public class DivideGradeActivity extends Activity implements IDivideGradeActivity {

    @Bind(R.id.divider_back)
    Button tvBack;
    @Bind(R.id.divider_submit)
    Button tvSubmit;
    @Bind(R.id.recycler_names)
    RecyclerView recyclerNames;
    @Bind(R.id.ll_nextline)
    NextLineLinearlayout nextLineLinearlayout;
    @Bind(R.id.dividerName)
    TextView dividerName;
    @Bind(R.id.dividerSchoolName)
    TextView dividerSchoolName;

    private DividerAdapter adapter;

    private List<StuGroup> classNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_divider);
        // Makes the dialog-style window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        final IDivideGradePresenter presenter = new DivideGradePresenter(this);

        StuList stu = (StuList) getIntent().getSerializableExtra("stu");
        if (stu != null) {
            dividerName.setText(stu.getSUserName());
            dividerSchoolName.setText(stu.getSSchoolName());
        }

        recyclerNames.setLayoutManager(new FullyGridLayoutManager(this, 3));
        recyclerNames.setHasFixedSize(true);
        recyclerNames.setOverScrollMode(View.OVER_SCROLL_NEVER);

        TextView textView = new TextView(this);
        textView.setTextSize(20);
        textView.setTextColor(getResources().getColor(R.color.gray_dark));
        textView.setText("分班:  ");
        // The label is added to nextLineLinearlayout before that layout is given to the adapter,
        // so it comes ahead of any views added later.
        nextLineLinearlayout.addView(textView);

        // The adapter starts with the groups that already contain this student; tvBack, tvSubmit
        // and the label row are handed to it as well.
        adapter = new DividerAdapter(this,stu, getBelongGroup(stu.getStdId()), nextLineLinearlayout, tvBack, tvSubmit);
        recyclerNames.setAdapter(adapter);
        // Requested last, after the adapter exists, because the result goes to getClassNames,
        // which calls adapter.onFresh.
        presenter.getClassNames();
    }

    /**
     * The progress, toast and failure callbacks are required by the view contract but do nothing
     * on this screen.
     */
    @Override
    public void showProgress(String... strings) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String s) {

    }

    @Override
    public void requestFailed(String... content) {

    }

    @Override
    public void getClassNames(List<StuGroup> names) {
        // Keeps the list and passes it to the adapter to redraw the grid.
        this.classNames = names;
        adapter.onFresh(names);
    }

    /**
     * 获取已经分班好的班级
     */
    private List<StuGroup> getBelongGroup(long stuId){
        // The LIKE filter on the id text is only coarse: stuId 12 also matches a list that holds
        // 123, so each row is rechecked exactly below.
        List<StuGroup> stuGroups = DbUtil.getStuGroupService().queryBuilder()
                .where(StuGroupDao.Properties.StdIdList.like("%" + stuId + "%"))
                .list();
        List<StuGroup> belong = new ArrayList<>();
        for (StuGroup group : stuGroups) {
            if (containsId(group.getStdIdList(), stuId)) {
                belong.add(group);
            }
        }
        return belong;
    }

    /**
     * Splits on runs of non-digits and compares whole numbers. For example, "123,12;7" with stuId
     * 12 gives parts 123, 12 and 7 and returns true, while "123,45" returns false. A leading
     * separator yields an empty first part, which never equals a number.
     */
    private static boolean containsId(String idList, long stuId) {
        // A group with no id list counts as having no students.
        if (idList == null) {
            return false;
        }
        String id = String.valueOf(stuId);
        for (String part : idList.split("\\D+")) {
            if (part.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
