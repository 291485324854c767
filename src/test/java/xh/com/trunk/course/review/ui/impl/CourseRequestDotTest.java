/*
 * Checks the red dot (newsText) on the course screen's requests button. The seeded unseen request
 * of student 104 makes it visible. Ignoring that request in StudentApplyActivity and going back
 * hides it. Then the TCP link is opened through the NetWorkManager singleton on a separate thread,
 * and the fake push server sends a join request for student 105. The test waits until the local
 * course-student list holds two entries and opens the course again to see the dot return.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.common.db.DbUtil;
import com.xh.common.util.NetWorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;

/**
 * The red dot on the course screen's requests button: a request the tablet has not seen shows it,
 * handling the requests takes it away, and a request pushed over the TCP link brings it back.
 */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the TCP manager is a process singleton
@Config(instrumentedPackages = {"com.xh.common.util.NetWorkManager", "xh.com.trunk.course.review.ui.impl.CourseRequestDotTest"})
public class CourseRequestDotTest {
    // A new AppHost for every test, stopped in tearDown.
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
    public void dotShowsUnseenRequestsAndGoesWhenTheyAreHandled() throws Exception {
        // Null means the device-control dialog stopped the app, so there is nothing to check.
        Activity main = CourseReviewActivityTest.courseList();
        if (main == null) {
            return;
        }
        // the seeded request of student 104 waits at the service, never seen on this tablet
        CourseReviewActivity course = CourseReviewActivityTest.open(main, CourseReviewActivityTest.FRACTIONS).get();
        awaitDot(course, View.VISIBLE);

        // the requests opened from the dot's button, the request ignored, back to the course
        course.btnNews.performClick();
        // The requests screen is built by hand from the intent the course screen recorded when
        // btnNews was clicked.
        final Activity requests = Robolectric.buildActivity(StudentApplyActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().get();
        // The inner RecyclerView of the UltimateRecyclerView holds the request rows that
        // StudentApplyActivityTest.row searches.
        final RecyclerView list = ((UltimateRecyclerView) requests.findViewById(R.id.student_apply_recycler_view)).mRecyclerView;
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row is fetched again on every poll because it exists only once the requests
                // have loaded.
                return StudentApplyActivityTest.row(list) != null && StudentApplyActivityTest.row(list).findViewById(R.id.item_stud_apply_ignore_btn).isShown();
            }
        });
        StudentApplyActivityTest.row(list).findViewById(R.id.item_stud_apply_ignore_btn).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The status text reads the ignore string once the service has taken the ignore.
                return requests.getString(R.string.ignore).equals(
                        ((TextView) StudentApplyActivityTest.row(list).findViewById(R.id.item_stud_apply_status_tv)).getText().toString());
            }
        });
        // Back on the same course screen, the dot must hide without the course being reopened.
        requests.onBackPressed();
        awaitDot(course, View.GONE);

        // student 105 asks to join: the push lands as a new request and the course shows the dot
        new Thread(new Runnable() {
            @Override
            public void run() {
                // tcpConnect runs off the test thread so the test can keep polling for the
                // connection meanwhile.
                NetWorkManager.getInstance().tcpConnect();
            }
        }).start();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both sides must agree before the push is sent: the push server counts a
                // connection, and the manager reports that it is connected. 40 is this wait's
                // limit.
                return host.servers.push().connections() > 0 && NetWorkManager.getInstance().isTcpConnect();
            }
        }, 40);
        host.servers.push().pushJoinRequest(CourseReviewActivityTest.FRACTIONS, 105);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two entries, the seeded student 104 plus 105 from the push, show the pushed
                // request was stored.
                return DbUtil.getCourseStudentFunction().getCourseStudentList(CourseReviewActivityTest.FRACTIONS).size() == 2;
            }
        });
        // A fresh course screen is opened from the course list to check the dot.
        course = CourseReviewActivityTest.open(main, CourseReviewActivityTest.FRACTIONS).get();
        awaitDot(course, View.VISIBLE);
    }

    private static void awaitDot(final CourseReviewActivity course, final int visibility) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compared against the View visibility constants VISIBLE and GONE that the callers
                // pass in.
                return course.newsText.getVisibility() == visibility;
            }
        });
    }
}
