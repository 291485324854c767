/*
 * Opens the join-request screen for one course directly by intent, once AppHost.enterMain has
 * returned a main screen. It waits until the first request row shows the seeded student's name,
 * then taps that row's pass button. It then waits for the row's status text to become the passed
 * string, and the success toast is checked last. The row helper forces a layout on every call,
 * because a RecyclerView creates no child views until it is measured and laid out.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;

/** The course's join requests, listed with the students' names; one agreed by its button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StudentApplyActivityTest {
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
    public void requestShowsTheStudentsNameAndIsAgreedByItsButton() throws Exception {
        if (AppHost.enterMain() == null) {
            return; // inside the device-control hours
        }
        Intent intent = new Intent(AppHost.context(), StudentApplyActivity.class)
                .putExtra(StudentApplyActivity.KEY_COURSE_ID, "50010001");
        final Activity screen = Robolectric.buildActivity(StudentApplyActivity.class, intent).setup().get();
        // The rows live in the inner mRecyclerView of UltimateRecyclerView, not in the wrapper
        // view found by id.
        final RecyclerView list = ((UltimateRecyclerView) screen.findViewById(R.id.student_apply_recycler_view)).mRecyclerView;
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // row(list) is called twice, and each call measures and lays the list out again;
                // both calls give the same first child once the data is in.
                return row(list) != null && "Chen Jing".equals(text(row(list), R.id.item_stud_apply_name_tv));
            }
        });
        ScreenAudit.assertUsable(screen.getWindow().getDecorView());

        row(list).findViewById(R.id.item_stud_apply_pass_btn).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getString(R.string.passed).equals(text(row(list), R.id.item_stud_apply_status_tv));
            }
        });
        // The toast is read right after the status changes, with no further wait.
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }

    /** The list's first row, laid out. */
    static View row(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED specs, and the fixed 1000 by 1000 layout leaves room
        // for at least the first row, which is all the callers read. The result is null while the
        // adapter has no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getChildCount() > 0 ? list.getChildAt(0) : null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
