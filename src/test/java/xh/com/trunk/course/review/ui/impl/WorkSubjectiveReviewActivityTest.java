/*
 * Drives one subjective answer through the correction screen, then sends a second one in bulk from
 * the course screen. The course screen's subjective list opens the answer, and the test checks the
 * Intent it starts before building that screen from it. The helpers pen, draw and tool do the
 * drawing and tool taps. The test then checks three places: the local Work rows, the service's
 * answers of QUESTION (through answer), and the stroke file behind each Work's stroke URL. The
 * stroke JSON read from the pen before sending must match the uploaded file exactly, and the
 * second answer is only committed by the course screen's send-all button.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.common.widget.ProgressDialog;
import com.xh.common.db.DbUtil;
import com.zalnerex.greendao.WorkDao;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.bean.Work;

/**
 * An answer of the Fractions course's subjective question opened from the course screen's list and
 * corrected on its own screen (colour, width, eraser, zoom) and sent; the next answer corrected
 * and, back on the course screen, all corrections sent at once with their progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", // a classroom tablet
        instrumentedPackages = "xh.com.trunk.course.review.ui.impl.WorkSubjectiveReviewActivity")
public class WorkSubjectiveReviewActivityTest {
    /**
     * Service path of the question whose answers are corrected; answer() appends
     * "/answers/subject" to it.
     */
    private static final String QUESTION = "/api/v1/teachers/7/courses/" + CourseReviewActivityTest.FRACTIONS + "/questions/9001";
    /**
     * Fresh per test in setUp and stopped in tearDown, so no state is shared between test runs.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Reports external storage as mounted, so code that checks the storage state before
        // writing finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper before host.stop(), so no posted task
        // is left behind when the host goes down.
        ShadowLooper.idleMainLooper();
        host.stop();
    }

    /** The pen layer of the page shown, once its picture is in. */
    static HandWritingView pen(final ViewPager pager) throws Exception {
        // A one-slot array, because the anonymous Callable can only write to an effectively final
        // variable.
        final HandWritingView[] pen = new HandWritingView[1];
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager may keep neighbouring pages as children too; only the one whose left
                // edge equals currentItem * width counts, e.g. item 1 at width 1280 needs left
                // 1280.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getChildAt(i);
                    ViewGroup hand = (ViewGroup) page.findViewById(R.id.hand_layout);
                    // the current item's page (Robolectric draws no frames, so the pager's glide does not run)
                    if (page.getLeft() == pager.getCurrentItem() * pager.getWidth() && hand.getChildCount() > 0) {
                        // The pen layer is taken as the last child of hand_layout; a page whose
                        // hand_layout is still empty is skipped until the picture has loaded.
                        pen[0] = (HandWritingView) hand.getChildAt(hand.getChildCount() - 1);
                    }
                }
                // Polling continues, up to the limit of 20 passed to AppHost.await, until some
                // pass finds a matching page.
                return pen[0] != null;
            }
        }, 20);
        return pen[0];
    }

    /** A stroke across the pen layer at height y. */
    static void draw(View pen, int y) {
        // All three events share one down time t and move 10 ms apart, so they form one gesture
        // from x=20 through 100 to 180 at a fixed y.
        long t = SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 180, y, 0));
    }

    /** A tap on a tool of the correction screen, then on the option of its popup (0: none). */
    static void tool(WorkSubjectiveReviewActivity single, int button, int option) throws Exception {
        // Without the pause, the second of two quick taps would be dropped and the chosen option
        // would not take effect.
        Thread.sleep(1000); // the tools take one tap a second
        single.findViewById(button).performClick();
        if (option != 0) {
            // The popup is only audited and clicked when an option id is given; option 0 means the
            // tool acts on its own tap.
            ScreenAudit.assertUsable(single.window.getContentView());
            single.window.getContentView().findViewById(option).performClick();
        }
        // Lets the click's posted work run, so the pen's colour, size or eraser state can be
        // asserted straight after.
        ShadowLooper.idleMainLooper();
    }

    /** The student's answer as the service has it. */
    private JsonObject answer(long studentId) throws Exception {
        // Fetches the question's subjective answers from the service and scans its "changes" array
        // for the entry whose studentId matches.
        for (JsonElement change : new JsonParser().parse(host.cloud("GET", QUESTION + "/answers/subject", null))
                .getAsJsonObject().getAsJsonArray("changes")) {
            if (change.getAsJsonObject().get("studentId").getAsLong() == studentId) {
                return change.getAsJsonObject();
            }
        }
        // Returns null when no change carries that student, so the callers' get("correct") would
        // throw.
        return null;
    }

    @Test
    public void anAnswerIsCorrectedAndSentThenAllTheOthers() throws Exception {
        // A null course list ends the test early without failing.
        Activity main = CourseReviewActivityTest.courseList();
        if (main == null) {
            return;
        }
        CourseReviewActivity review = CourseReviewActivityTest.open(main, CourseReviewActivityTest.FRACTIONS).get();
        // Waits for the subjective list through SubjectiveWorkListTest.rows with 3 before the
        // first row is tapped.
        ListView list = SubjectiveWorkListTest.rows(review, 3);
        // The pause keeps the image tap from being dropped.
        Thread.sleep(1000);
        list.getChildAt(0).findViewById(R.id.work_image).performClick();
        // The tap only records the Intent under Robolectric; the screen is built from that Intent
        // below, so it gets the same extras, including WORK_ID.
        final Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(WorkSubjectiveReviewActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WorkSubjectiveReviewActivity> screen = Robolectric.buildActivity(WorkSubjectiveReviewActivity.class, next).setup();
        final WorkSubjectiveReviewActivity single = screen.get();
        final ViewPager pager = (ViewPager) single.findViewById(R.id.viewpager);
        // Waits for the first page's pen layer; its picture must be loaded before strokes can be
        // dispatched.
        HandWritingView pen = pen(pager);
        ScreenAudit.assertUsable(single.getWindow().getDecorView());

        // blue, the thick pen: a stroke in them; the eraser, which greys the colour, line and
        // shapes tools in their places, then back to the pen
        tool(single, R.id.btn_moreColor, R.id.option2);
        assertEquals(single.getResources().getColor(R.color.util_color_blue), pen.getPenColor());
        tool(single, R.id.btn_moreInput, R.id.option2);
        draw(pen, 50);
        ScreenAudit.PenBar bar = new ScreenAudit.PenBar(single.findViewById(R.id.btn_rubber));
        tool(single, R.id.btn_rubber, 0);
        assertTrue(pen.isRubber());
        assertEquals("[曲线, 图形]", bar.standIns().toString());
        draw(pen, 300);
        tool(single, R.id.btn_moreInput, 0);
        assertFalse(pen.isRubber());
        assertEquals("[]", bar.standIns().toString());
        // Captured before sending; the same text must later come back byte for byte from the file
        // server.
        String strokes = pen.getStrokes();
        // The first stroke must carry the current pen colour, size 8.0 and eraser false, and the
        // second must be marked as an eraser stroke.
        assertTrue(strokes, strokes.contains("\"color\":" + pen.getPenColor() + ",\"size\":8.0,\"eraser\":false"));
        assertTrue(strokes, strokes.contains("\"eraser\":true"));
        // zoomed: the picture opens in the viewer
        tool(single, R.id.btn_zoom, 0);
        // The zoom tool starts the image viewer; building it from that Intent checks it opens
        // usable.
        Intent zoom = shadowOf(single).getNextStartedActivity();
        assertEquals(QuestionImageViewerActivity.class.getName(), zoom.getComponent().getClassName());
        ScreenAudit.assertUsable(Robolectric.buildActivity(QuestionImageViewerActivity.class, zoom).setup().get().getWindow().getDecorView());

        // sent: the strokes at the file server, the correction at the service, the answer sent here
        Thread.sleep(1000);
        // toolbar_action_0 is the send button; its text changing to work_btn_send_already is the
        // only signal waited on.
        final TextView send = (TextView) single.findViewById(R.id.toolbar_action_0);
        send.performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return single.getString(R.string.work_btn_send_already).equals(send.getText().toString());
            }
        }, 20);
        // Finds the local Work by the WORK_ID extra; the default 0 would match no row, and
        // unique() then returns null.
        Work sent = DbUtil.getWorkService().queryBuilder().where(WorkDao.Properties.Id.eq(next.getLongExtra("WORK_ID", 0))).unique();
        assertEquals(Work.STATE_COMMIT_RESPONSE, sent.getState());
        JsonObject answer = answer(sent.getStudentId());
        // The service keeps "correct" as a JSON string; its submitTime must equal the local
        // check-info update time, tying the upload to this Work.
        assertEquals(sent.getCheckInfoUpDateTime(), new JsonParser().parse(answer.get("correct").getAsString())
                .getAsJsonObject().get("submitTime").getAsLong());
        // Reads the uploaded stroke file from the URL stored on the Work and closes the stream
        // with try-with-resources.
        try (InputStream in = new URL(sent.getStrokeUrl()).openStream()) {
            assertEquals(strokes, IOUtils.toString(in, "UTF-8"));
        }

        // the next answer corrected, not sent; back on the course screen all are sent at once
        Thread.sleep(1000);
        // Moves the pager to the next answer; the await has no limit argument, so AppHost.await
        // uses its own default.
        single.findViewById(R.id.rightArrow).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getCurrentItem() == 1;
            }
        });
        // A new pen lookup is needed, because page 1 has its own pen layer.
        draw(pen(pager), 80);
        Thread.sleep(1000);
        single.findViewById(R.id.toolbar_back).performClick();
        assertTrue(single.isFinishing());
        // Runs the correction screen through pause, stop and destroy, so anything it does on those
        // steps happens before the course screen is checked.
        screen.pause().stop().destroy();
        SubjectiveWorkListTest.rows(review, 3);
        // Exactly one Work must be in STATE_CORRECT: the second answer, drawn on but not sent.
        assertEquals(1, DbUtil.getWorkService().queryBuilder().where(WorkDao.Properties.State.eq(Work.STATE_CORRECT)).count());
        QuestionSubjectiveFragment tools = (QuestionSubjectiveFragment) review.getSupportFragmentManager()
                .findFragmentById(R.id.course_review_question_content);
        Thread.sleep(1000);
        // The send-all button sits in the QuestionSubjectiveFragment hosted in
        // course_review_question_content.
        tools.getView().findViewById(R.id.btn_sendCorrect).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The progress dialog shows the count still pending, here the one unsent correction.
        assertEquals("还有1条待发送", ((TextView) progress.findViewById(R.id.progress_text)).getText().toString());
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Done only when both Works are committed and the latest dialog has closed;
                // checking just one could pass while sending is still in progress.
                return DbUtil.getWorkService().queryBuilder().where(WorkDao.Properties.State.eq(Work.STATE_COMMIT_RESPONSE)).count() == 2
                        && !ShadowDialog.getLatestDialog().isShowing();
            }
        }, 20);
        assertEquals("批改发送成功", ShadowToast.getTextOfLatestToast());
        // The committed Work other than the first; unique() requires exactly one such row.
        Work other = DbUtil.getWorkService().queryBuilder().where(WorkDao.Properties.Id.notEq(sent.getId()),
                WorkDao.Properties.State.eq(Work.STATE_COMMIT_RESPONSE)).unique();
        // The service's correction for that student must reference the stroke URL stored on its
        // Work.
        assertTrue(answer(other.getStudentId()).get("correct").getAsString().contains(other.getStrokeUrl()));
    }
}
