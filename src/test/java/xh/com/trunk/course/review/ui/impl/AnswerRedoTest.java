/*
 * Walks one redo request through the course screen's answer list, the way a teacher would, against
 * AppHost's fake services. The course is opened with CourseReviewActivityTest's helpers, and the
 * answers are refreshed until Wang Fang's row is drawn and the channel server has a connection.
 * The redo button is then pressed twice, and each prompt is found by its title and answered by
 * tap. The outcome is read in three places: the local Work table, the fake cloud's course and
 * answer JSON, and the orders the channel server received, filtered by redoMessages.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.common.db.DbUtil;
import com.zalnerex.greendao.WorkDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;

/**
 * A student asked to redo an answer from the course screen's answer list: answering is opened
 * first (declined, nothing is asked of the student), then the service takes the request and the
 * student gets the redo message over the channel.
 */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the prompts' click guard is one static flag, which another class's clicks can leave down
@Config(instrumentedPackages = "xh.com.trunk.course.review.ui.impl.AnswerRedoTest")
public class AnswerRedoTest {
    /**
     * Service path of the teacher's Fractions course. Its GET body is what the answerStatus
     * pattern below is matched against.
     */
    private static final String COURSE = "/api/v1/teachers/7/courses/50010001";
    private static final String ANSWERS = COURSE + "/questions/9001/answers/subject";
    /**
     * A new AppHost for every test, stopped in tearDown. Its servers field gives the cloud,
     * channel and push fakes.
     */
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
    public void aSubjectiveAnswerIsSentBackToItsStudent() throws Exception {
        // Null means the device-control dialog stopped the app, and the test then ends without
        // checking anything.
        Activity main = CourseReviewActivityTest.courseList();
        if (main == null) {
            return;
        }
        final CourseReviewActivity course = CourseReviewActivityTest.open(main, CourseReviewActivityTest.FRACTIONS).get();
        AppHost.runSync(); // the students' names, shown once the answers are fetched again
        course.btnRefreshWork.performClick();
        final ListView list = (ListView) course.findViewById(R.id.course_work_list_view);
        // The wait needs both a drawn row for the student and at least one channel connection,
        // because the redo message later has to go out over that channel. The 20 is handed to
        // AppHost.await as this wait's limit.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, "Wang Fang") != null && !host.servers.channel().connected().isEmpty();
            }
        }, 20);
        // tap compares the whole title with contentEquals, so this text must match the prompt's
        // title exactly.
        final String open = "重做前需要重新开放答题，是否将该小题答题重新开启？";

        // answering is closed: the list asks to open it first; declined, nothing changes
        row(list, "Wang Fang").findViewById(R.id.btn_rework).performClick();
        // R.id.back is the prompt's declining button.
        tap(open, R.id.back);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the prompt's window goes before the next is drawn
        // The pattern uses (?s) so that . crosses newlines, and [^}]* keeps the match inside one
        // JSON object. So answerStatus:true only counts when it sits in question 9001's own
        // object. Here the assertion is that it does not.
        assertFalse(host.cloud("GET", COURSE, null).matches("(?s).*\"questId\":\"9001\"[^}]*\"answerStatus\":true.*"));

        // opened, then the redo confirmed
        row(list, "Wang Fang").findViewById(R.id.btn_rework).performClick();
        // This time R.id.submit opens answering. The second prompt's title is built from the
        // student's name and the redo_topic string.
        tap(open, R.id.submit);
        tap("确定让Wang Fang" + course.getString(R.string.redo_topic), R.id.submit);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !redoMessages(host).isEmpty();
            }
        });
        assertEquals(course.getString(R.string.succeed_send), ShadowToast.getTextOfLatestToast());
        // unique() expects a single Work row for student 101. Its rework count must now be 1, even
        // though the declined first attempt came before.
        assertEquals(1, DbUtil.getWorkService().queryBuilder().where(WorkDao.Properties.StudentId.eq(101)).unique().getReworkCount());
        assertEquals(true, host.cloud("GET", COURSE, null).matches("(?s).*\"questId\":\"9001\"[^}]*\"answerStatus\":true.*"));
        String answers = host.cloud("GET", ANSWERS, null);
        // The body is passed as the failure message so a mismatch shows the whole answer list.
        // commitTimes 2 for student 101 is the service's record after the redo.
        assertTrue(answers, answers.contains("\"studentId\":101,\"commitTimes\":2,"));
        // split gives one more piece than there are markers when the body does not end with one.
        // So 2 pieces means exactly one answer carries redoCommit true; a second such answer would
        // give 3.
        assertEquals(answers, 2, answers.split("\"redoCommit\":true").length);
        JsonObject order = redoMessages(host).get(0);
        assertEquals("101", order.get("id").getAsString());
        // ct holds JSON as a string, and its payload is JSON in a string again. That is why
        // parsing happens twice before questId can be read.
        JsonObject ct = new JsonParser().parse(order.get("ct").getAsString()).getAsJsonObject();
        assertEquals("9001", new JsonParser().parse(ct.get("payload").getAsString()).getAsJsonObject().get("questId").getAsString());
        // Exactly one message, so the confirmed redo was sent once and the declined try sent
        // nothing.
        assertEquals(1, redoMessages(host).size());
    }

    /** The list's row showing the student's name. */
    static View row(ListView list, String name) {
        // The list is measured and laid out at an exact 1280 by 6000 before each search so that
        // ListView has created child views. Rows that fall outside that height are not children
        // and are not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.collect_stud_name_tv);
            // contentEquals compares against any CharSequence the TextView holds. The method
            // returns null when no drawn row shows the name.
            if (shown != null && name.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A click on the button of the prompt with that title, once it is up and drawn. */
    static void tap(final String title, int id) throws Exception {
        // A one-element array lets the anonymous Callable hand the dialog out, since captured
        // locals must be final.
        final Dialog[] prompt = new Dialog[1];
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every shown dialog is scanned, and when several showing ones match, the last one
                // wins.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    TextView shown = (TextView) dialog.findViewById(com.xh.view.R.id.title);
                    if (dialog.isShowing() && shown != null && title.contentEquals(shown.getText())) {
                        prompt[0] = dialog;
                    }
                }
                // Success needs the prompt's window to be attached, not just created, so that its
                // buttons are attached before the click.
                return prompt[0] != null && prompt[0].getWindow().getDecorView().isAttachedToWindow();
            }
        });
        Thread.sleep(1000); // the dialogs take one click a second
        // drawn, its buttons are attached: the click guard re-arms through them
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The button is looked up inside the matched prompt only.
        prompt[0].findViewById(id).performClick();
    }

    /** The redo messages (300012) the app sent to single users over the channel. */
    static List<JsonObject> redoMessages(AppHost host) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : host.servers.channel().received()) {
            // Only orders with cmd 2 and a ct whose text contains the quoted 300012 are kept.
            // has("ct") skips orders that carry no ct at all. Results come back in the order the
            // channel received them.
            if (order.get("cmd").getAsInt() == 2 && order.has("ct") && order.get("ct").getAsString().contains("\"300012\"")) {
                found.add(order);
            }
        }
        return found;
    }
}
