package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.zalnerex.service.control.ControlDialog;
import com.zalnerex.service.control.ControlServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.adapter.RecycleViewAdapter;
import xh.com.trunk.other.ui.impl.MainActivity;
import xh.com.trunk.other.ui.impl.SplashActivityActivity;

/** A course opened from the course list: its questions and PPT on CourseReviewActivity. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: a prompt left up by another test class keeps CommonDialogUtil from showing more
@Config(instrumentedPackages = "xh.com.trunk.course.review.ui.impl.CourseReviewActivity")
public class CourseReviewActivityTest {
    static final String FRACTIONS = "50010001";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The hand-off, the entry screen, then the course list (null inside the device-control hours). */
    static Activity courseList() throws Exception {
        // inside the device-control hours the app stops at its dialog (see StartFromPlatformTest)
        boolean enforced = ControlServer.getInstance().getControlDialog(AppHost.context(),
                AppHost.context().getPackageName(), true, null) != null;
        final Activity splash = Robolectric.buildActivity(SplashActivityActivity.class, AppHost.handOff()).setup().get();
        if (enforced) {
            assertTrue(ShadowDialog.getLatestDialog() instanceof ControlDialog);
            return null;
        }
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** A click on the course's card in the course list. */
    static CourseReviewActivity open(Activity main, final String courseId) throws Exception {
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.main_course_list);
        final List<ClassRoom> rows = ((RecycleViewAdapter) list.getAdapter()).getDataList();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return position(rows, courseId) >= 0;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 1280, 4000);
        list.findViewHolderForAdapterPosition(position(rows, courseId)).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CourseReviewActivity.class, intent).setup().get();
    }

    private static int position(List<ClassRoom> rows, String courseId) {
        for (int i = 0; i < rows.size(); i++) {
            if (courseId.equals(rows.get(i).getCourseId())) {
                return i;
            }
        }
        return -1;
    }

    private static Dialog deletedPrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) dialog.findViewById(com.xh.view.R.id.title);
            if (dialog.isShowing() && title != null
                    && "获取问题列表失败".equals(title.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    static List<String> localQuestions(String courseId) {
        List<String> ids = new ArrayList<>();
        for (Question question : DbUtil.getClassReviewService().queryBuilder().list()) {
            if (courseId.equals(question.getClassId())) {
                ids.add(question.getQuestionId() + "@" + question.getQuestionOrde());
            }
        }
        return ids;
    }

    @Test
    public void openingACourseTakesItsQuestionsFromTheServiceAndClosesWhenItIsDeleted() throws Exception {
        // a question the service no longer has, and one whose local order differs from the service's
        Question stale = new Question(null, true, 0, true, true, true, "{}", FRACTIONS, 1, 5, "8999", "old", 1, 0);
        Question known = new Question(null, true, 0, true, true, true, "{}", FRACTIONS, 3, 0, "9002", "old", 7, 0);
        DbUtil.getClassReviewService().insertOrUpdate(stale);
        DbUtil.getClassReviewService().insertOrUpdate(known);

        Activity main = courseList();
        if (main == null) {
            return;
        }
        CourseReviewActivity review = open(main, FRACTIONS);
        final RecyclerView questions = (RecyclerView) review.findViewById(R.id.questList);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2;
            }
        });
        List<String> local = localQuestions(FRACTIONS);
        assertEquals(local.toString(), 2, local.size());
        assertTrue(local.toString(), local.contains("9002@7"));

        // the course deleted on the service: the screen says so, removes it locally and closes
        HttpURLConnection delete = (HttpURLConnection) new URL(host.servers.cloud().address()
                + "/api/v1/teachers/" + AppHost.TEACHER_ID + "/courses/" + FRACTIONS).openConnection();
        delete.setRequestMethod("DELETE");
        assertEquals(200, delete.getResponseCode());
        final CourseReviewActivity again = Robolectric.buildActivity(CourseReviewActivity.class, review.getIntent()).setup().get();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deletedPrompt() != null;
            }
        });
        deletedPrompt().findViewById(com.xh.view.R.id.xh_view_alert_positive).performClick();
        assertTrue(again.isFinishing());
        assertNull(DbUtil.getClassRoomService().query(FRACTIONS));
    }
}
