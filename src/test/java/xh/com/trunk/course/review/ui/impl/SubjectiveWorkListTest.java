/*
 * Checks the answer list for the Fractions course's subjective question against both the screen
 * and the local Work table. One extra student is first agreed into the course, and rows waits for
 * three answers. The test then opens the dialog of students who have not answered and toggles the
 * eraser and the pens on the question's tool bar. It walks the review and redo filters, asks the
 * service for a redo, refreshes, and finally switches to the thumbnail grid. The package-visible
 * helpers rows, names and choose wait for the list, read the drawn names and pick a popup option,
 * each re-reading the views on every call.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.common.widget.NoWorkStudentDialog;
import com.zalnerex.greendao.WorkDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;

/**
 * The students' answers to the Fractions course's subjective question on its course screen: the
 * answers collected from the service into the list, the students who have not answered, the
 * filters (latest and redo) and the thumbnail layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", // a classroom tablet
        instrumentedPackages = "xh.com.trunk.course.review.ui.impl.QuestionSubjectiveWorkListFragment")
public class SubjectiveWorkListTest {
    /**
     * Service path of question 9001 in this course under teacher 7; the redo request below appends
     * /answers/redo to it.
     */
    private static final String QUESTION = "/api/v1/teachers/7/courses/" + CourseReviewActivityTest.FRACTIONS + "/questions/9001";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        host.stop();
    }

    /** The list of answers once it holds that many rows, laid out. */
    static ListView rows(Activity review, final int count) throws Exception {
        final ListView list = (ListView) review.findViewById(R.id.course_work_list_view);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is ready when the adapter holds count items and the drawn children
                // number min(count, lastVisible + 1). With count 3 and all rows visible,
                // lastVisible is 2, so three children are needed. With count 0 on an empty list,
                // lastVisible is -1 and min(0, 0) is 0, so the list passes once its adapter is
                // set.
                return list.getAdapter() != null && list.getAdapter().getCount() == count
                        && list.getChildCount() == Math.min(count, list.getLastVisiblePosition() + 1);
            }
        }, 20);
        return list;
    }

    /** The names on the rows shown. */
    static List<String> names(ListView list) {
        // Only the children currently drawn are read, not every adapter item, so a name scrolled
        // out of view would be missed.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.collect_stud_name_tv)).getText().toString());
        }
        return names;
    }

    /** A tap on the popup option of the question's tool bar that reads text. */
    static void choose(QuestionSubjectiveFragment tools, int button, String text) throws Exception {
        // Opens the popup of the given tool bar button through tools.window and audits it. It
        // clicks the first of option1 to option4 whose text equals text exactly, skipping ids that
        // are missing or are not TextViews. Idling the looper lets the click's posted work finish
        // before the caller checks the list. When nothing matches, the test fails with an
        // AssertionError naming the text.
        Thread.sleep(1000); // the tool bar takes one tap a second
        tools.getView().findViewById(button).performClick();
        View menu = tools.window.getContentView();
        ScreenAudit.assertUsable(menu);
        for (int id : new int[] {R.id.option1, R.id.option2, R.id.option3, R.id.option4}) {
            View option = menu.findViewById(id);
            if (option instanceof TextView && text.equals(((TextView) option).getText().toString())) {
                option.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    @Test
    public void answersAreCollectedListedAndFiltered() throws Exception {
        // a student who joins after the question was asked has not answered it
        host.cloud("PUT", "/api/v1/teachers/7/courses/" + CourseReviewActivityTest.FRACTIONS + "/students/104/agree", "{}");
        Activity main = CourseReviewActivityTest.courseList();
        if (main == null) {
            return;
        }
        final CourseReviewActivity review = CourseReviewActivityTest.open(main, CourseReviewActivityTest.FRACTIONS).get();
        // Three answers are expected both on screen and in the local Work table for question 9001.
        ListView list = rows(review, 3);
        assertEquals(3, DbUtil.getWorkService().queryBuilder().where(WorkDao.Properties.QuestionId.eq("9001")).count());
        AppHost.runSync(); // the class sync the entry screen started stores the students' names
        ScreenAudit.assertUsable(list);

        // who has not answered
        QuestionSubjectiveFragment tools = (QuestionSubjectiveFragment) review.getSupportFragmentManager()
                .findFragmentById(R.id.course_review_question_content);
        // The title's count of one and the grid's first name both refer to the student agreed into
        // the course at the start of the test.
        tools.getView().findViewById(R.id.chartStudentCount).performClick();
        Dialog missing = ShadowDialog.getLatestDialog();
        assertTrue(missing instanceof NoWorkStudentDialog);
        ScreenAudit.assertUsable(missing.getWindow().getDecorView());
        assertEquals("未提交学生(1)", ((TextView) missing.findViewById(R.id.no_work_title)).getText().toString());
        assertEquals("Chen Jing", ((GridView) missing.findViewById(R.id.no_work_grid)).getAdapter().getItem(0));
        missing.dismiss();

        // the eraser greys the colour, line and shapes tools in their places; a pen brings them back
        View tool = tools.getView();
        ScreenAudit.PenBar bar = new ScreenAudit.PenBar(tool.findViewById(R.id.btn_rubber));
        Thread.sleep(1000); // the tool bar takes one tap a second
        tool.findViewById(R.id.btn_rubber).performClick();
        assertEquals("[曲线, 图形]", bar.standIns().toString());
        Thread.sleep(1000);
        tool.findViewById(R.id.btn_moreInput).performClick(); // the eraser off
        Thread.sleep(1000);
        tool.findViewById(R.id.btn_moreInput).performClick(); // the pens
        tools.window.getContentView().findViewById(R.id.option1).performClick();
        assertEquals("[]", bar.standIns().toString());

        // the filters: none reviewed yet, all three unreviewed
        choose(tools, R.id.btn_moreFilter, "已批");
        rows(review, 0);
        // With no reviewed answers, none_tip is shown with the tch_correct text; the next filter
        // brings all three rows back and hides it again.
        TextView none = (TextView) review.findViewById(R.id.none_tip);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(review.getString(R.string.tch_correct), none.getText().toString());
        choose(tools, R.id.btn_moreFilter, "未批");
        rows(review, 3);
        assertEquals(View.GONE, none.getVisibility());
        choose(tools, R.id.btn_moreFilter, "全部");
        list = rows(review, 3);
        assertTrue(names(list).toString(), names(list).contains("Wang Fang"));

        // a student hands in again after a redo: the latest answers fetched anew, the redo list holds it
        host.cloud("PUT", QUESTION + "/answers/redo", "{\"studentId\":102}");
        Thread.sleep(1000);
        // Polls until exactly one stored Work row has RedoCommit set, which shows the refresh
        // fetched the redone answer. The redo filter then lists only that student.
        review.btnRefreshWork.performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUtil.getWorkService().queryBuilder().where(WorkDao.Properties.RedoCommit.eq(true)).count() == 1;
            }
        });
        choose(tools, R.id.btn_redo_filter, "全部");
        list = rows(review, 1);
        assertEquals("[Zhang Wei]", names(list).toString());
        choose(tools, R.id.btn_moreFilter, "未批");
        rows(review, 3);

        // the thumbnail grid
        choose(tools, R.id.btn_moreShowType, "缩略图");
        // After the thumbnail option, the grid must be visible with three items while the list is
        // GONE; the grid is polled because its adapter fills later.
        final RecyclerView grid = (RecyclerView) review.findViewById(R.id.course_work_list_view_grid);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3;
            }
        }, 20);
        assertEquals(View.GONE, list.getVisibility());
        ScreenAudit.assertUsable(grid);
    }
}
