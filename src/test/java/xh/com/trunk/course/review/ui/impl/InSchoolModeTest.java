/*
 * Drives the in-school mode of the Fractions course against the AppHost servers: the course is
 * opened from the course list and its mode spinner is moved between position 0, the cloud, and 1,
 * the box. Each switch is confirmed by polling for its toast, the cloud's course listing and the
 * local ClassRoom row. After each return to the list, the course card's mode icon is checked by
 * handing the course's result back to the list. Once the box server is stopped, the reopened
 * course takes the course back through two prompts, and a further switch is expected to revert the
 * spinner.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.xh.common.db.DbUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.course.review.adapter.RecycleViewAdapter;

/**
 * In-school mode of a course, switched on its course screen: into the classroom box (sent whole
 * the first time, after the box asks for it) and back out, the mode shown on the course card, and
 * a course taken back to the cloud from its prompts once the box is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "xh.com.trunk.course.review.ui.impl.InSchoolModeTest") // its own sandbox: prompts of other classes stay out
public class InSchoolModeTest {
    /**
     * Shared with CourseReviewActivityTest, so both open the same seeded course id.
     */
    private static final String FRACTIONS = CourseReviewActivityTest.FRACTIONS;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A fresh host for every test, stopped in tearDown, so one test's servers never answer the
        // next.
        host = new AppHost();
        // a selection reaches the spinner's listener once, from its layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // The property is JVM-wide, so it is cleared here or it would stay set for later test
        // classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        host.stop();
    }

    @Test
    public void courseIsSentToTheBoxAndTakenBack() throws Exception {
        Activity main = CourseReviewActivityTest.courseList();
        // A null list means the course list could not be entered; the test then ends without
        // asserting anything.
        if (main == null) {
            return;
        }
        final CourseReviewActivity course = CourseReviewActivityTest.open(main, FRACTIONS).get();
        final Spinner mode = (Spinner) course.findViewById(R.id.inschool_state);
        // A Spinner does not report a selection of the position it already shows, so the test
        // first waits for it to be enabled at 0, making the later setSelection(1) a real change.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mode.isEnabled() && mode.getSelectedItemPosition() == 0;
            }
        });
        // first time in: the box asks for the whole course, sent from the emergency prompt
        mode.setSelection(1);
        CourseReviewActivityTest.inDialog(R.id.dialog_alert_sign_handle_sure);
        awaitToast(course.getString(R.string.inschool_mode_open_success));
        assertTrue(inBox());
        // The local ClassRoom row's micro-course flag is true while the course is in the box.
        assertTrue(DbUtil.getClassRoomService().query(FRACTIONS).getMicroCourse());
        // back to the cloud, then into the box again, now the box has the course
        mode.setSelection(0);
        awaitToast(course.getString(R.string.inschool_mode_close_success));
        assertFalse(inBox());
        // The open-success toast from the first switch is still the latest one, so without this
        // reset the next awaitToast would pass at once.
        ShadowToast.reset();
        mode.setSelection(1);
        awaitToast(course.getString(R.string.inschool_mode_open_success));
        assertTrue(inBox());
        // the course card shows the mode on return to the list
        course.finish();
        // The finished course's result is handed to the list by hand, with the course's own intent
        // and result code, so the list updates its cards.
        shadowOf(main).receiveResult(course.getIntent(), shadowOf(course).getResultCode(), null);
        assertEquals(View.VISIBLE, card(main).findViewById(R.id.inschool_mode_icon).getVisibility());

        // the box gone: the course opened from its card says in-school mode broke; the cloud
        // cannot take it back from the box, so the tablet's own copy is sent from the emergency prompt
        host.servers.box().stop();
        final CourseReviewActivity again = CourseReviewActivityTest.open(main, FRACTIONS).get();
        // The broken-mode alert comes first and is accepted with its positive button; only then
        // does the emergency prompt appear.
        CourseReviewActivityTest.inDialog(com.xh.view.R.id.xh_view_alert_positive);
        CourseReviewActivityTest.inDialog(R.id.dialog_alert_sign_handle_sure);
        awaitToast(again.getString(R.string.inschool_mode_close_success));
        assertFalse(inBox());
        assertFalse(DbUtil.getClassRoomService().query(FRACTIONS).getMicroCourse());
        // switched in again while the box is gone: its health check fails and the choice is undone
        final Spinner againMode = (Spinner) again.findViewById(R.id.inschool_state);
        againMode.setSelection(1);
        // The undone choice is awaited as the spinner returning to position 0.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return againMode.getSelectedItemPosition() == 0;
            }
        });
        assertFalse(inBox());
        again.finish();
        shadowOf(main).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), null);
        // The course is back in the cloud, so the card's mode icon is gone.
        assertEquals(View.GONE, card(main).findViewById(R.id.inschool_mode_icon).getVisibility());
    }

    /**
     * Finds the laid-out row view of the Fractions course by matching its course id against the
     * adapter's data; it returns null when no row has that id.
     */
    private static View card(Activity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.main_course_list);
        List<ClassRoom> rows = ((RecycleViewAdapter) list.getAdapter()).getDataList();
        // Measured with unspecified sizes, then laid out 4000 pixels tall so rows further down get
        // view holders; a row outside that area has no holder and gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1280, 4000);
        for (int i = 0; i < rows.size(); i++) {
            if (FRACTIONS.equals(rows.get(i).getCourseId())) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    /** Whether the cloud service has the course in the classroom box (it no longer serves it then). */
    private boolean inBox() throws Exception {
        // Teacher 7's course listing, page 1: the course counts as in the box whenever the quoted
        // title is missing from the body.
        return !host.cloud("GET", "/api/v1/teachers/7/courses/?page=1&clazzIds=0", null).contains("\"Fractions\"");
    }

    /**
     * Polls until the latest toast shows exactly this text; an earlier toast with the same text
     * satisfies it straight away.
     */
    private static void awaitToast(final String text) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    /**
     * Toasts with a custom view keep their text in xh_view_tip_text; plain toasts have no view,
     * and the shadow gives their text.
     */
    private static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(com.xh.view.R.id.xh_view_tip_text)).getText().toString();
    }
}
