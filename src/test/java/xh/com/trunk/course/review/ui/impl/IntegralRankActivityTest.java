/*
 * Gives a student's answer a credit from the course screen, then checks the credit ranking screen.
 * The Fractions course is opened from the course list, students are synced, the work list is
 * refreshed, and the award button on Zhang Wei's row is tapped twice. The shown credits and the
 * stored Work row's flag confirm a single award. The ranking activity is then built from the
 * intent the list's rank button started. The rows helper rebuilds each pager page's ranking as
 * name/class/credits strings, which must match the same expected list on both tabs.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.zalnerex.greendao.WorkDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;

/**
 * A credit given to a student's answer from the course screen's answer list (a quick second tap
 * is refused), then the credit ranking of all students and of the class, by group tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi") // a classroom tablet
public class IntegralRankActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aCreditGivenToAnAnswerShowsInTheRankingOfEachGroup() throws Exception {
        Activity main = CourseReviewActivityTest.courseList();
        if (main == null) {
            return;
        }
        final CourseReviewActivity course = CourseReviewActivityTest.open(main, CourseReviewActivityTest.FRACTIONS).get();
        AppHost.runSync(); // the students and their classes
        course.btnRefreshWork.performClick();
        final ListView list = (ListView) course.findViewById(R.id.course_work_list_view);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = AnswerRedoTest.row(list, "Zhang Wei");
                // The award is tapped only once its button has a click listener; the wait has a
                // limit of 20 rather than the default.
                return row != null && row.findViewById(R.id.btn_integral_image).hasOnClickListeners();
            }
        }, 20);
        // the award tapped twice at once: the second tap is refused, so the credit is not taken back
        Thread.sleep(1000);
        View award = AnswerRedoTest.row(list, "Zhang Wei").findViewById(R.id.btn_integral_image);
        award.performClick();
        award.performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One award shows as 2 credits on the row, the same figure the ranking lists
                // below.
                return "2".contentEquals(((TextView) AnswerRedoTest.row(list, "Zhang Wei").findViewById(R.id.btn_integral)).getText());
            }
        });
        // Zhang Wei is student 102; after the award his single Work row no longer allows adding a
        // score.
        assertFalse(DbUtil.getWorkService().queryBuilder().where(WorkDao.Properties.StudentId.eq(102)).unique().getCanAddScore());
        // All three students are in Class 7-1, so the whole ranking and the class tab are expected
        // to show the same order, the credited student first.
        final List<String> expected = Arrays.asList("Zhang Wei/Class 7-1/总积分：2分", "Wang Fang/Class 7-1/总积分：0分", "Liu Yang/Class 7-1/总积分：0分");

        // the ranking, opened from the course list's top bar: all students first, then the class's tab
        main.findViewById(R.id.main_rank).performClick();
        // The started intent is taken from the list and used to build the ranking activity, so its
        // extras reach it unchanged.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntegralRankActivity.class.getName(), next.getComponent().getClassName());
        IntegralRankActivity rank = Robolectric.buildActivity(IntegralRankActivity.class, next).setup().get();
        final ViewPager pager = (ViewPager) rank.findViewById(R.id.viewpager);
        TabLayout tabs = (TabLayout) rank.findViewById(R.id.tab_layout);
        // One tab ranks all students and one ranks the class, named as the class.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Class 7-1", tabs.getTabAt(1).getText().toString());
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(pager, 0).equals(expected);
            }
        });
        ScreenAudit.assertUsable(pager);
        tabs.getTabAt(1).select();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager's page must be current as well, since page 1's fragment and its list
                // may only exist once the tab is selected.
                return pager.getCurrentItem() == 1 && rows(pager, 1).equals(expected);
            }
        });
    }

    /** What the ranking of the pager's page shows, row by row: name/class/credits. */
    private static List<String> rows(ViewPager pager, int page) {
        List<String> shown = new ArrayList<>();
        // FragmentPagerAdapter tags each page fragment with android:switcher, the pager's id and
        // the position; the helper returns an empty list until the fragment, its view and its
        // adapter exist, so the await keeps polling.
        Fragment fragment = ((FragmentActivity) pager.getContext()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page); // the pager's own tag
        RecyclerView ranking = fragment == null || fragment.getView() == null ? null : (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
        if (ranking == null || ranking.getAdapter() == null) {
            return shown;
        }
        RecyclerView.Adapter adapter = ranking.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every item, so each row is read whether or
            // not it is laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(ranking, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            shown.add(((TextView) holder.itemView.findViewById(R.id.item_name)).getText() + "/"
                    + ((TextView) holder.itemView.findViewById(R.id.item_class)).getText() + "/"
                    + ((TextView) holder.itemView.findViewById(R.id.item_all_integral)).getText());
        }
        return shown;
    }
}
