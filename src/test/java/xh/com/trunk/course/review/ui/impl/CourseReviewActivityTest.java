/*
 * Drives CourseReviewActivity on a tablet configuration against AppHost's fake services. It also
 * supplies helpers that the other test classes in this package reuse: courseList goes from the
 * splash screen to MainActivity, open clicks a course's card, and inDialog and awaitQuestions wait
 * on dialogs and local questions. Each test starts from the course list, opens FRACTIONS or
 * DECIMALS, and works the screen's buttons. Results are checked in the local greenDAO tables
 * through DbUtil, in the fake cloud's JSON, and in toasts and dialogs. Timing is handled by
 * polling with AppHost.await, idling the main looper, and sleeping a second before clicks the app
 * guards against repeating.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.pelnotor.xh_handwriting.HandWritingView;
import com.zalnerex.greendao.ClassPptDao;
import com.zalnerex.greendao.QuestionDao;

import com.google.gson.JsonParser;
import com.xh.common.db.DbUtil;
import com.xh.common.widget.ApptQuestionTitleDialog;
import com.zalnerex.service.control.ControlDialog;
import com.zalnerex.service.control.ControlServer;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.bean.ClassPpt;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.classroom.ui.impl.PptFragment;
import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.adapter.RecycleViewAdapter;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;
import xh.com.trunk.other.ui.impl.MainActivity;
import xh.com.trunk.other.ui.impl.SplashActivityActivity;

/** A course opened from the course list: its questions and PPT on CourseReviewActivity. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: a prompt left up by another test class keeps CommonDialogUtil from showing more
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", // a classroom tablet
        instrumentedPackages = "xh.com.trunk.course.review.ui.impl.CourseReviewActivity")
public class CourseReviewActivityTest {
    /**
     * Course ids seeded at the fake service; the other test classes refer to them too.
     */
    static final String FRACTIONS = "50010001";
    static final String DECIMALS = "50020002";
    /**
     * A new AppHost for every test, stopped in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // the tablet's storage, where the uploads are written first
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // what the last clicks posted (the binders re-arm their click guard so) runs before the next test
        ShadowLooper.idleMainLooper();
        // Stopped only after the looper has run what was posted.
        host.stop();
    }

    /** The hand-off, the entry screen, then the course list (null inside the device-control hours). */
    static Activity courseList() throws Exception {
        // inside the device-control hours the app stops at its dialog (see StartFromPlatformTest)
        boolean enforced = ControlServer.getInstance().getControlDialog(AppHost.context(),
                AppHost.context().getPackageName(), true, null) != null;
        // The splash screen is started with AppHost's hand-off intent. Whether control is enforced
        // is worked out before this, by asking ControlServer whether it would return a dialog.
        final Activity splash = Robolectric.buildActivity(SplashActivityActivity.class, AppHost.handOff()).setup().get();
        if (enforced) {
            // Under enforcement the last dialog shown must be the ControlDialog, and null is
            // returned so callers end their test.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ControlDialog);
            return null;
        }
        // The splash screen finishes once it has started the main screen. MainActivity is then
        // built from that recorded intent.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** A click on the course's card in the course list, below the class filters the sync brought. */
    static ActivityController<CourseReviewActivity> open(Activity main, final String courseId) throws Exception {
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.main_course_list);
        final RecycleViewAdapter adapter = (RecycleViewAdapter) list.getAdapter();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait lasts until the sync has brought the course into the adapter's data
                // list.
                return position(adapter.getDataList(), courseId) >= 0;
            }
        });
        // Rows before the data are the class filters, and their count is the item count minus the
        // data size. For example, 8 items with 5 courses give 3 filter rows, so a course at data
        // index 2 sits at adapter row 5.
        int row = adapter.getItemCount() - adapter.getDataList().size() + position(adapter.getDataList(), courseId);
        list.scrollToPosition(row);
        list.measure(0, 0);
        // Scrolling, an UNSPECIFIED measure and a 1280 by 4000 layout make the RecyclerView bind a
        // holder for that row before it is clicked.
        list.layout(0, 0, 1280, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The card must start the course screen for a result. The same intent also being next in
        // the plain started list is asserted, and aCourseIsCopiedThenDeletedFromItsToolbar later
        // hands MainActivity the result.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(intent, shadowOf(main).getNextStartedActivity());
        // The controller is returned after setup, so callers can still drive the screen's
        // lifecycle, as with pause.
        return Robolectric.buildActivity(CourseReviewActivity.class, intent).setup();
    }

    /**
     * Linear search that returns the first matching index, or -1 when the course is absent.
     */
    private static int position(List<ClassRoom> rows, String courseId) {
        for (int i = 0; i < rows.size(); i++) {
            if (courseId.equals(rows.get(i).getCourseId())) {
                return i;
            }
        }
        return -1;
    }

    /** The prompt up with the given text on a title or button. */
    private static Dialog prompt(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) dialog.findViewById(com.xh.view.R.id.title);
            TextView positive = (TextView) dialog.findViewById(com.xh.view.R.id.xh_view_alert_positive);
            // A showing dialog with a title view matches when either its title or its positive
            // button reads the text.
            if (dialog.isShowing() && title != null && (text.equals(title.getText().toString())
                    || text.equals(positive.getText().toString()))) {
                return dialog;
            }
        }
        return null;
    }

    static List<String> localQuestions(String courseId) {
        List<String> ids = new ArrayList<>();
        for (Question question : DbUtil.getClassReviewService().queryBuilder().list()) {
            if (courseId.equals(question.getClassId())) {
                // Entries take the form questionId@order, for example 9002@7. All questions are
                // loaded and filtered in memory by class id.
                ids.add(question.getQuestionId() + "@" + question.getQuestionOrde());
            }
        }
        return ids;
    }

    @Test
    public void openingACourseTakesItsQuestionsFromTheServiceAndClosesWhenItIsDeleted() throws Exception {
        // a question the service no longer has, and one whose local order differs from the service's
        Question stale = new Question(null, true, 0, true, true, true, "{}", FRACTIONS, 1, 5, "8999", "old", 1, 0);
        // After the course opens, exactly two local questions must remain, and 9002 must still
        // read order 7.
        Question known = new Question(null, true, 0, true, true, true, "{}", FRACTIONS, 3, 0, "9002", "old", 7, 0);
        DbUtil.getClassReviewService().insertOrUpdate(stale);
        DbUtil.getClassReviewService().insertOrUpdate(known);

        Activity main = courseList();
        if (main == null) {
            return;
        }
        CourseReviewActivity review = open(main, FRACTIONS).get();
        final RecyclerView questions = (RecyclerView) review.findViewById(R.id.questList);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two adapter items means the service's question list has been applied.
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
        // A second screen from the same intent opens the deleted course and must fail fetching its
        // questions.
        final CourseReviewActivity again = Robolectric.buildActivity(CourseReviewActivity.class, review.getIntent()).setup().get();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prompt("获取问题列表失败") != null;
            }
        });
        // Its positive button closes the screen, and the course is no longer in the local
        // ClassRoom table.
        prompt("获取问题列表失败").findViewById(com.xh.view.R.id.xh_view_alert_positive).performClick();
        assertTrue(again.isFinishing());
        assertNull(DbUtil.getClassRoomService().query(FRACTIONS));
    }

    @Test
    public void thePptIsDownloadedUnpackedShownAndDrawnOnPerPage() throws Exception {
        Activity main = courseList();
        if (main == null) {
            return;
        }
        ActivityController<CourseReviewActivity> screen = open(main, FRACTIONS);
        CourseReviewActivity review = screen.get();
        review.findViewById(R.id.btn_show_ppt).performClick();
        final WebView web = (WebView) review.findViewById(R.id.webview_ppt);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A loaded URL containing index.html means the package was downloaded and
                // unpacked.
                String url = shadowOf(web).getLastLoadedUrl();
                return url != null && url.contains("index.html");
            }
        });
        ClassRoom course = DbUtil.getClassRoomService().query(FRACTIONS);
        // index.html must exist inside the unpacked folder recorded as the course's pptPath.
        assertTrue(new File(course.getPptPath(), "index.html").isFile());
        ScreenAudit.assertUsable(web);

        // a stroke on the first page, then the page turned: the first page's ink is kept
        PptFragment ppt = (PptFragment) review.getSupportFragmentManager().findFragmentById(R.id.course_review_ppt);
        // Page 0 is selected and the looper run, so the pen view draws on that page.
        ppt.switchPPTIndex(0);
        ShadowLooper.idleMainLooper();
        HandWritingView pen = (HandWritingView) review.findViewById(R.id.handView);
        long t = SystemClock.uptimeMillis();
        // One horizontal stroke at y 50 from x 20 to x 180: down, move and up events 0, 10 and 20
        // ms after t.
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 180, 50, 0));
        // the eraser greys the colour, line and shapes tools in their places; the pen brings them back
        assertEquals("[曲线, 图形]", ScreenAudit.PenBar.eraseThenDraw(ppt.getView().findViewById(R.id.btn_rubber),
                ppt.getView().findViewById(R.id.btn_moreInput)));
        // 1 << 16 is 65536, an index well past the pages, passed to move off page 0.
        ppt.switchPPTIndex(1 << 16);
        ShadowLooper.idleMainLooper();
        // sending the PPT to the class needs the course's setting first
        review.findViewById(R.id.btn_sendPPT).performClick();
        // Without the course's send setting, the send button only toasts this text.
        assertEquals("请先在设置课堂页面开启发送PPT", toast());
        // The screen is paused before the stored pages are read back.
        screen.pause();
        // The course's non-fullscreen pages, ordered by index, so page 0 comes first.
        List<ClassPpt> pages = DbUtil.getClassPptFunction().queryBuilder()
                .where(ClassPptDao.Properties.ClassId.eq(FRACTIONS), ClassPptDao.Properties.FullScreen.eq(false))
                .orderAsc(ClassPptDao.Properties.PptIndex).list();
        assertTrue(pages.size() >= 2);
        // initStroke is called before getStroke is read. Page 0 holds the ink and page 1 an empty
        // string.
        pages.get(0).initStroke();
        pages.get(1).initStroke();
        assertTrue(pages.get(0).getStroke(), pages.get(0).getStroke().length() > 0);
        assertEquals("", pages.get(1).getStroke());

        // the 7z package of the other course: a failed download offers a retry
        ClassRoom decimals = DbUtil.getClassRoomService().query(DECIMALS);
        final String url = decimals.getPptUrl();
        // The URL is broken with a suffix and stored, so the other course's download fails when
        // its screen is opened.
        decimals.setPptUrl(url + ".gone");
        DbUtil.getClassRoomService().insertOrUpdate(decimals);
        review = open(main, DECIMALS).get();
        review.findViewById(R.id.btn_show_ppt).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prompt("重试") != null;
            }
        });
        // The negative button declines the retry prompt, which leaves the screen's own retry view
        // showing.
        prompt("重试").findViewById(com.xh.view.R.id.xh_view_alert_negative).performClick();
        View retry = review.findViewById(R.id.ppt_fail_down_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The good URL is stored back before the inline retry is clicked.
        decimals.setPptUrl(url);
        DbUtil.getClassRoomService().insertOrUpdate(decimals);
        retry.performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String path = DbUtil.getClassRoomService().query(DECIMALS).getPptPath();
                // The 7z package counts as unpacked once pptPath is set and holds index.html.
                return path != null && new File(path, "index.html").isFile();
            }
        });
    }

    @Test
    public void questionsOfEachKindAreCreated() throws Exception {
        Activity main = courseList();
        if (main == null) {
            return;
        }
        final CourseReviewActivity review = open(main, DECIMALS).get();
        // DECIMALS starts with no local questions.
        awaitQuestions(0);
        // no content, subjective
        review.findViewById(R.id.btn_addQuestion).performClick();
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().findViewById(R.id.none));
        // Each dialog is checked with ScreenAudit before its button is clicked through inDialog.
        inDialog(R.id.none);
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().findViewById(R.id.single));
        inDialog(R.id.single);
        awaitQuestions(1);

        // typed text, objective with three sub-questions; an empty text is refused first
        review.findViewById(R.id.btn_addQuestion).performClick();
        inDialog(R.id.input);
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(AddTopicInputActivity.class.getName(), next.getComponent().getClassName());
        final AddTopicInputActivity input = Robolectric.buildActivity(AddTopicInputActivity.class, next).setup().get();
        // Submitting with no text must toast the input_topic_content string, and no question is
        // created.
        input.findViewById(R.id.toolbar_action_1).performClick();
        assertEquals(input.getString(R.string.input_topic_content), toast());
        ((EditText) input.findViewById(R.id.edit)).setText("Write 0.5 as a fraction");
        // The second submit is spaced a second after the first.
        Thread.sleep(1000);
        input.findViewById(R.id.toolbar_action_1).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait lasts until the type dialog for the typed text, holding R.id.multy, is
                // the latest one shown.
                return ShadowDialog.getLatestDialog().findViewById(R.id.multy) != null;
            }
        });
        inDialog(R.id.multy);
        Dialog numbers = ShadowDialog.getLatestDialog();
        ScreenAudit.assertUsable(numbers.getWindow().getDecorView());
        ((NumberPicker) numbers.findViewById(R.id.number_picker)).setValue(3);
        inDialog(R.id.number_sure);
        // Sorted by QtI, the typed-text question is the second one created.
        List<Question> questions = awaitQuestions(2);
        Question text = questions.get(1);
        assertEquals(3, text.getTopicNum());
        assertEquals(CourseReviewPresenter.QUESTION_TYPE_TEXT, text.getQuestType());
        // the typed text is at the file server, under the address the question names
        String textUrl = new JsonParser().parse(text.getQuestDetail()).getAsJsonObject().get("textUrl").getAsString();
        try (InputStream in = new URL(textUrl).openStream()) {
            assertEquals("Write 0.5 as a fraction", IOUtils.toString(in, "UTF-8"));
        }
    }

    /** A click in the dialog that holds the view, once it is drawn (the binders' click guard re-arms through the view). */
    static void inDialog(final int id) throws Exception {
        // A one-element array carries the view out of the Callable.
        final View[] view = new View[1];
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && dialog.findViewById(id) != null) {
                        // When several showing dialogs hold the id, the last one scanned is
                        // clicked.
                        view[0] = dialog.findViewById(id);
                    }
                }
                return view[0] != null;
            }
        });
        Thread.sleep(1000); // the dialogs take one click a second, counted across them all
        // The looper is run before clicking, so work posted by earlier clicks has already
        // happened.
        ShadowLooper.idleMainLooper();
        view[0].performClick();
    }

    private static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // The app's toasts may use a custom view with the xh_view_tip_text view. When getView is
        // null, the plain toast text is read instead.
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(com.xh.view.R.id.xh_view_tip_text)).getText().toString();
    }

    static List<Question> awaitQuestions(final int count) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Always counts DECIMALS, whatever course the caller opened. The list returned is
                // sorted by QtI.
                return localQuestions(DECIMALS).size() == count;
            }
        });
        return DbUtil.getClassReviewService().queryBuilder().where(QuestionDao.Properties.ClassId.eq(DECIMALS))
                .orderAsc(QuestionDao.Properties.QtI).list();
    }

    @Test
    public void aQuestionsTitleIsEditedInThePptQuestionBar() throws Exception {
        Activity main = courseList();
        if (main == null) {
            return;
        }
        final CourseReviewActivity review = open(main, FRACTIONS).get();
        final RecyclerView questions = (RecyclerView) review.findViewById(R.id.questList);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2;
            }
        });
        review.findViewById(R.id.btn_show_ppt).performClick();
        RecyclerView bar = (RecyclerView) review.findViewById(R.id.pptList);
        // Up to three taps on the first PPT bar row, stopping as soon as the title dialog shows.
        // If none appears, titleDialog returns null.
        for (int tap = 0; tap < 3 && titleDialog() == null; tap++) {
            Thread.sleep(1000); // one tap a second passes the rows' guard
            // The bar is laid out again before each tap so the holder at position 0 is bound.
            bar.measure(0, 0);
            bar.layout(0, 0, 400, 2000);
            bar.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper();
        }
        Dialog title = titleDialog();
        ScreenAudit.assertUsable(title.getWindow().getDecorView());
        ((EditText) title.findViewById(R.id.ppt_set_tetle)).setText("Halves");
        // Submitting the dialog must send the new title to the service.
        title.findViewById(R.id.submit).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polled through the service's own course detail.
                return serviceQuestions(FRACTIONS).contains("\"title\":\"Halves\"");
            }
        });
    }

    private static Dialog titleDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Returns the first showing ApptQuestionTitleDialog, or null when none is showing.
            if (dialog instanceof ApptQuestionTitleDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** The course's detail as the service answers it. */
    String serviceQuestions(String courseId) throws Exception {
        // A plain GET of the fake cloud's course detail, as a string for contains and matches
        // checks.
        try (InputStream in = new URL(host.servers.cloud().address() + "/api/v1/teachers/" + AppHost.TEACHER_ID
                + "/courses/" + courseId).openStream()) {
            return IOUtils.toString(in, "UTF-8");
        }
    }

    @Test
    public void aQuestionIsOpenedForAnswersAndDeletedFromThePptQuestionBar() throws Exception {
        Activity main = courseList();
        if (main == null) {
            return;
        }
        final CourseReviewActivity review = open(main, FRACTIONS).get();
        final RecyclerView questions = (RecyclerView) review.findViewById(R.id.questList);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2;
            }
        });
        // the objective question, chosen once the first is shown, opened for answers: its results are published, so it asks first
        QuestionOrderTest.awaitAnswers(review, "9001");
        // Laid out, scrolled, then laid out again, so the holder for position 1 exists before the
        // click.
        questions.measure(0, 0);
        questions.layout(0, 0, 400, 400);
        questions.scrollToPosition(1);
        questions.measure(0, 0);
        questions.layout(0, 0, 400, 400);
        questions.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object shown = review.getSupportFragmentManager().findFragmentById(R.id.course_review_question_content);
                View open = review.findViewById(R.id.switch_answerStatus);
                // Ready once the objective fragment is showing and its answering switch is shown.
                return shown instanceof QuestionObjectiveFragment && open != null && open.isShown();
            }
        });
        review.findViewById(R.id.switch_answerStatus).performClick();
        // The switch asks for confirmation first, and submitting it opens answering at the
        // service.
        inDialog(R.id.submit);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The same one-object pattern as in AnswerRedoTest, applied to question 9002.
                return serviceQuestions(FRACTIONS).matches("(?s).*\"questId\":\"9002\"[^}]*\"answerStatus\":true.*");
            }
        });
        review.findViewById(R.id.btn_show_ppt).performClick();
        RecyclerView bar = (RecyclerView) review.findViewById(R.id.pptList);
        bar.measure(0, 0);
        bar.layout(0, 0, 400, 2000);
        // A long click on the second bar row shows its delete button.
        bar.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ShadowLooper.idleMainLooper();
        // Laid out again after the looper ran, so the holder reflects the long click.
        bar.measure(0, 0);
        bar.layout(0, 0, 400, 2000);
        View delete = bar.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_delete_bt);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        inDialog(R.id.submit);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Both must hold: the service body no longer mentions 9002, and one local question
                // is left.
                return !serviceQuestions(FRACTIONS).contains("\"9002\"") && localQuestions(FRACTIONS).size() == 1;
            }
        });
        // back in the default mode, the question list has it no more
        review.findViewById(R.id.btn_show_ppt).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, questions.getAdapter().getItemCount());
    }

    @Test
    public void aCourseIsCopiedThenDeletedFromItsToolbar() throws Exception {
        Activity main = courseList();
        if (main == null) {
            return;
        }
        final CourseReviewActivity course = open(main, FRACTIONS).get();
        // The course screen's whole window must pass ScreenAudit before the toolbar is used.
        ScreenAudit.assertUsable(course.getWindow().getDecorView());
        course.btnCopyClass.performClick();
        Thread.sleep(1000); // the dialogs take one click a second, counted across them all
        ShadowLooper.idleMainLooper();
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Confirms the copy in the dialog that was just checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return course.getString(R.string.course_review_copy_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // split drops only trailing empty pieces, and the body ends in JSON brackets, so the
        // pieces minus one count the occurrences. Two quoted Fractions names mean the original
        // plus its copy.
        assertEquals(2, host.cloud("GET", "/api/v1/teachers/7/courses/?page=1&clazzIds=0", null).split("\"Fractions\"").length - 1);

        course.btnRemoveClass.performClick();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Confirms the removal, after which the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return course.isFinishing();
            }
        });
        // The course row is gone from the local ClassRoom table.
        assertEquals(null, DbUtil.getClassRoomService().query(FRACTIONS));
        // MainActivity started the screen for a result, so the result is handed back by hand with
        // the screen's result code.
        shadowOf(main).receiveResult(course.getIntent(), shadowOf(course).getResultCode(), null);
        final RecycleViewAdapter courses = (RecycleViewAdapter) ((RecyclerView) main.findViewById(R.id.main_course_list)).getAdapter();
        // The deleted course's id is no longer in the course list.
        assertEquals(-1, position(courses.getDataList(), FRACTIONS));
        // the copy, made at the service, is fetched on the way back
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The copy's id is given by the service and not known here, so it is recognised by
                // the name Fractions.
                for (ClassRoom room : courses.getDataList()) {
                    if ("Fractions".equals(room.getClassDesc())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
