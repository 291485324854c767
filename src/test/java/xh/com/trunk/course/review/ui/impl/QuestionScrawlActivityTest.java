/*
 * Robolectric tests of the scrawl screen, where a teacher draws over a question's content, reached
 * from the course review screen. Each test gets to the screen by clicking the question's content,
 * capturing the intent that click starts and building QuestionScrawlActivity from it by hand. The
 * test sends the drawing with submit, which waits for the screen to finish and returns the
 * question detail the service now holds. The tests then fetch the uploaded strokes and pictures
 * and read back the local QuestionLocalStroke row and the stroke files it names. scrawlOnPictures
 * seeds an image question at the service before the course is opened; draw feeds a short stroke to
 * any pen view.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.DECIMALS;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.awaitQuestions;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.courseList;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.inDialog;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.open;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.common.db.DbUtil;
import com.xh.common.util.FileUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.bean.QuestionLocalStroke;

/** A question's content drawn over on the scrawl screen, reached from the course's question. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", // a classroom tablet
        instrumentedPackages = "xh.com.trunk.course.review.ui.impl.QuestionScrawlActivity")
public class QuestionScrawlActivityTest {
    /**
     * Created anew for every test and stopped in tearDown; submit, scrawlOnPictures and the
     * picture URLs all go through it.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // External storage is marked mounted so the stroke files the screen keeps under FileUtil's
        // base paths can be written and read back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        host.stop();
    }

    @Test
    public void aQuestionWithNoContentIsDrawnOnAndItsStrokesUploadedAndKept() throws Exception {
        Activity main = courseList();
        // With no course list the test returns early and passes without any assertion.
        if (main == null) {
            return;
        }
        final CourseReviewActivity review = open(main, DECIMALS).get();
        // The decimals course starts with no questions.
        awaitQuestions(0);
        // A question is added through the two dialog choices, so the course ends up with exactly
        // one question, whose id is kept for the local row check.
        review.findViewById(R.id.btn_addQuestion).performClick();
        inDialog(R.id.none);
        inDialog(R.id.single);
        final String id = awaitQuestions(1).get(0).getQuestionId();

        // the question's blank content, tapped
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View none = review.findViewById(R.id.text_none);
                return none != null && none.isShown();
            }
        });
        // The content ignores taps within a second of the last one, so the test waits before
        // tapping.
        Thread.sleep(1000);
        review.findViewById(R.id.text_none).performClick();
        // Robolectric records the started intent instead of launching the activity, so the test
        // builds the scrawl screen from that intent itself.
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(QuestionScrawlActivity.class.getName(), next.getComponent().getClassName());
        final QuestionScrawlActivity scrawl = Robolectric.buildActivity(QuestionScrawlActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        ScreenAudit.assertUsable(scrawl.getWindow().getDecorView());
        // the eraser greys the colour, line and shapes tools in their places; the pen brings them back
        assertEquals("[曲线, 图形]", ScreenAudit.PenBar.eraseThenDraw(scrawl.findViewById(R.id.btn_rubber),
                scrawl.findViewById(R.id.btn_moreInput)));

        HandWritingView pen = (HandWritingView) scrawl.findViewById(R.id.none_view);
        // Three events share the down time t and come ten milliseconds apart, drawing one stroke
        // from (20, 50) through (100, 60) to (180, 70).
        long t = SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 180, 70, 0));
        final String strokes = pen.getStrokes();
        // at the service: the strokes and a picture of them as the question's content
        JsonObject detail = submit(scrawl);
        try (InputStream in = new URL(detail.get("strokeUrl").getAsString()).openStream()) {
            assertEquals(strokes, IOUtils.toString(in, "UTF-8"));
        }
        try (InputStream in = new URL(detail.get("imageScrawlUrl").getAsString()).openStream()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // No bitmap is needed; decodeStream fills outMimeType, and only that is checked.
            BitmapFactory.decodeStream(in, null, options);
            assertEquals("image/png", options.outMimeType);
        }
        // kept on the tablet: the question's local stroke row names the strokes' file
        List<QuestionLocalStroke> rows = DbUtil.getQuestionLocalStrokeFunction().queryBuilder().list();
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).getQuestionId());
        // The local row's questDetail is JSON text, and its strokePath gives the file name; the
        // file itself carries a _local suffix in the stroke_scrawl folder.
        String path = new JsonParser().parse(rows.get(0).getQuestDetail()).getAsJsonObject().get("strokePath").getAsString();
        assertEquals(strokes, FileUtils.readFileToString(
                new File(FileUtil.getBaseStrokePath("stroke_scrawl"), path + "_local"), "UTF-8"));

        // opened again: sending before the board is laid out is refused, then the strokes come back
        ActivityController<QuestionScrawlActivity> again = Robolectric.buildActivity(QuestionScrawlActivity.class, next)
                .create().start().resume();
        again.get().findViewById(R.id.toolbar_action_submit).performClick();
        // The refusal is shown as this toast text.
        assertEquals("正在加载笔迹，请稍候重试", ShadowToast.getTextOfLatestToast());
        // Once the screen is visible and the looper idles, the saved strokes are loaded back into
        // the board.
        again.visible();
        ShadowLooper.idleMainLooper();
        assertEquals(strokes, ((HandWritingView) again.get().findViewById(R.id.none_view)).getStrokes());
    }

    @Test
    public void anImageQuestionIsDrawnOnWithItsWhiteBoardAndBothLayersUploaded() throws Exception {
        // The seeded file the service should still list as the page's url after the upload.
        String picture = host.servers.files().address() + "/seed/files/answer-101.png";
        final QuestionScrawlActivity scrawl = scrawlOnPictures("answer-101");
        // A null screen means the course list did not start; the test then passes without any
        // assertion.
        if (scrawl == null) {
            return;
        }

        // ink on the picture, then on the white board laid over it
        AdapterObj shown = scrawl.adapter.objs.get(0);
        draw(shown.hwView);
        scrawl.findViewById(R.id.btn_white_board).performClick();
        // The white board button makes the board's pen layer visible, so it can be drawn on.
        assertEquals(View.VISIBLE, shown.whiteBoardHwview.getVisibility());
        draw(shown.whiteBoardHwview);
        final String ink = shown.hwView.getStrokes();
        final String board = shown.whiteBoardHwview.getStrokes();

        // at the service: both layers' strokes and pictures under the page's picture
        JsonObject sent = submit(scrawl).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(picture, sent.get("url").getAsString());
        assertEquals(ink, fetch(sent.get("strokeUrl").getAsString()));
        assertEquals(board, fetch(sent.get("whiteBoardStrokeUrl").getAsString()));
        // The fetch reads bytes as ISO-8859-1, which maps each byte to one char, so the PNG
        // signature byte 0x89 arrives as the char 0089.
        assertTrue(fetch(sent.get("imageScrawlUrl").getAsString()).startsWith("\u0089PNG"));
        assertTrue(fetch(sent.get("whiteBoardUrl").getAsString()).startsWith("\u0089PNG"));
        // kept on the tablet: the files the local stroke row names
        JsonObject kept = new JsonParser().parse(DbUtil.getQuestionLocalStrokeFunction().queryBuilder().unique()
                .getQuestDetail()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(ink, FileUtils.readFileToString(new File(FileUtil.getBaseStrokePath("stroke_scrawl"),
                kept.get("strokePath").getAsString() + "_local"), "UTF-8"));
        // The white board's strokes are kept in their own white_board_stroke_scrawl folder, under
        // the name in whiteBoardStrokePath plus _local.
        assertEquals(board, FileUtils.readFileToString(new File(FileUtil.getBaseStrokePath("white_board_stroke_scrawl"),
                kept.get("whiteBoardStrokePath").getAsString() + "_local"), "UTF-8"));
    }

    @Test
    public void anImageQuestionOfFourPicturesOpenedOnItsFirstIsSent() throws Exception {
        // every page's picture comes in, not only those beside the first, so the screen can send
        final QuestionScrawlActivity scrawl = scrawlOnPictures("answer-101", "answer-102", "answer-103", "answer-101");
        if (scrawl == null) {
            return;
        }
        draw(scrawl.adapter.objs.get(0).hwView);
        JsonArray sent = submit(scrawl).getAsJsonArray("data");
        assertEquals(4, sent.size());
        assertTrue(fetch(sent.get(0).getAsJsonObject().get("imageScrawlUrl").getAsString()).startsWith("\u0089PNG"));
    }

    /**
     * Sends the drawing, waits for the screen to close and returns the content of the course's
     * question as the service now holds it.
     */
    private JsonObject submit(final QuestionScrawlActivity scrawl) throws Exception {
        // After the click, the test waits until the screen finishes, which happens only once
        // sending is done.
        scrawl.findViewById(R.id.toolbar_action_submit).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scrawl.isFinishing();
            }
        });
        // questionDetail is stored as a JSON string inside the course JSON, so it is parsed twice;
        // get(0) assumes the course holds a single question.
        return new JsonParser().parse(new JsonParser().parse(host.cloud("GET", "/api/v1/teachers/"
                + AppHost.TEACHER_ID + "/courses/" + DECIMALS, null)).getAsJsonObject().getAsJsonArray("questList")
                .get(0).getAsJsonObject().get("questionDetail").getAsString()).getAsJsonObject();
    }

    /**
     * An image question of the course with these seeded pictures, set at the service, opened on the
     * scrawl screen from its first picture, with every page's picture in; null while the device
     * control stops the start.
     */
    private QuestionScrawlActivity scrawlOnPictures(String... names) throws Exception {
        // Each page is an entry in data with the picture's URL on the files server and fromWhere
        // set to from_net.
        JsonObject detail = new JsonObject();
        detail.add("data", new JsonArray());
        for (String name : names) {
            JsonObject image = new JsonObject();
            image.addProperty("url", host.servers.files().address() + "/seed/files/" + name + ".png");
            image.addProperty("fromWhere", "from_net");
            detail.getAsJsonArray("data").add(image);
        }
        JsonObject question = new JsonObject();
        question.addProperty("questType", 2);
        question.addProperty("ifActiveQuest", true);
        question.addProperty("sightStatus", true);
        question.addProperty("questionDetail", detail.toString());
        // The question is posted before the course is opened, so the review screen loads it along
        // with the course.
        host.cloud("POST", "/api/v1/teachers/" + AppHost.TEACHER_ID + "/courses/" + DECIMALS + "/questions", question.toString());
        Activity main = courseList();
        if (main == null) {
            return null;
        }
        final CourseReviewActivity review = open(main, DECIMALS).get();
        awaitQuestions(1);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View image = review.findViewById(R.id.content_list);
                // The test waits until the content list shows and has children, so that a page
                // view exists to click.
                return image != null && image.isShown() && ((android.view.ViewGroup) image).getChildCount() > 0;
            }
        });
        // Page clicks are also limited to one a second, so the test waits before clicking.
        Thread.sleep(1000);
        android.view.ViewGroup content = (android.view.ViewGroup) review.findViewById(R.id.content_list);
        // The first page is the first child of the content list's first child.
        View page = ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        page.performClick();
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(QuestionScrawlActivity.class.getName(), next.getComponent().getClassName());
        // the window's focus, which the screen waits for to size its pages (Robolectric gives none by itself)
        final QuestionScrawlActivity scrawl = Robolectric.buildActivity(QuestionScrawlActivity.class, next).setup()
                .windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen is returned only after its adapter reports every page's picture as
                // loaded; before that, sending could not include them all.
                return scrawl.adapter != null && scrawl.adapter.isLoaded();
            }
        });
        return scrawl;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // ISO-8859-1 turns each byte into exactly one char, so stroke text compares as sent
            // and binary data such as PNG headers survives intact.
            return IOUtils.toString(in, "ISO-8859-1");
        }
    }

    private static void draw(View pen) {
        // A short three-event stroke from (4, 4) to (28, 26), small enough to fall inside any
        // laid-out page.
        long t = SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 4, 4, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 14, 16, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 28, 26, 0));
    }
}
