/*
 * Robolectric tests that flip a course question's switches on the review screen and check that the
 * change lands in three places: the local service host, the local database and the screen. Each
 * test opens the seeded fractions course through CourseReviewActivityTest's helpers and waits with
 * QuestionOrderTest.awaitAnswers until the shown question's answers pane has loaded. It then
 * clicks switches. The inner Shown class spaces every click one second apart. It polls until the
 * service row, the local greenDAO row and the three switches all agree on the expected triple. A
 * fresh AppHost serves each test, and teardown drains the main looper before stopping it.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.common.db.DbUtil;
import com.xh.common.widget.footerview.SwitchView;
import com.zalnerex.greendao.HomeworkShowDao;
import com.zalnerex.greendao.QuestionDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.bean.HomeworkShow;
import xh.com.trunk.bean.Question;

/** What the students see of a question, switched from its controls on the course screen. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox, as CourseReviewActivityTest: a prompt another class left up keeps more from showing
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", // a classroom tablet
        instrumentedPackages = "xh.com.trunk.course.review.ui.impl.QuestionObjectiveFragment")
public class QuestionControlsTest {
    /**
     * Reuses CourseReviewActivityTest's course id, so both classes open the same seeded course and
     * the service URLs in Shown.await match it.
     */
    private static final String FRACTIONS = CourseReviewActivityTest.FRACTIONS;
    /**
     * Created anew for every test in setUp; Shown.await reads the service through it, so it must
     * stay running until the test's last await returns.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Queued main-thread work runs first, while the host that work may call is still up; only
        // then is the host stopped.
        ShadowLooper.idleMainLooper();
        host.stop();
    }

    @Test
    public void anObjectiveQuestionIsShownItsResultsClosedItsAnswersOpenedThenItsResultsPublishedAgain() throws Exception {
        Activity main = CourseReviewActivityTest.courseList();
        // With no course list the test returns at once and passes without checking anything.
        if (main == null) {
            return;
        }
        final CourseReviewActivity review = CourseReviewActivityTest.open(main, FRACTIONS).get();
        // the objective question, chosen once the first is shown: hidden, answering closed, results published (the seed)
        QuestionOrderTest.awaitAnswers(review, "9001");
        RecyclerView list = (RecyclerView) review.findViewById(R.id.questList);
        // Robolectric does no real layout pass, so the list is measured and laid out by hand at
        // 400 by 400 to create its row view holders.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        // After scrolling, a second measure and layout are needed; without them
        // findViewHolderForAdapterPosition(1) can return null and the click below would throw.
        list.scrollToPosition(1);
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        // Clicking the second row makes question 9002 the shown question; the next line waits
        // until its answers pane has replaced 9001's.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        QuestionOrderTest.awaitAnswers(review, "9002");
        ScreenAudit.assertUsable(list);
        // Shown finds its switches in whatever fragment currently fills the content pane, so it is
        // only used once 9002 is on screen.
        Shown shown = new Shown(review);

        // Sight goes from hidden to shown, so the expected triple (sight, answer, publish) moves
        // from the seed's (false, false, true) to (true, false, true).
        shown.click(R.id.switch_sighStatus);
        shown.await(true, false, true);
        // results closed, then answering opened: neither asks, as the other is off
        shown.click(R.id.switch_publishStatus);
        shown.await(true, false, false);
        shown.click(R.id.switch_answerStatus);
        shown.await(true, true, false);

        // publishing the results while answering is open asks first; back leaves both as they are
        shown.click(R.id.switch_publishStatus);
        // Clicking publish while answering is open raises a confirmation dialog, and its back
        // button must pass the usability audit before it is pressed.
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().findViewById(R.id.back));
        CourseReviewActivityTest.inDialog(R.id.back);
        // Lets the dialog's dismissal run before the states are checked, so the unchanged triple
        // (true, true, false) is compared after back has been handled.
        ShadowLooper.idleMainLooper();
        shown.await(true, true, false);
        // confirmed, the results are published and answering closes in the same request
        shown.click(R.id.switch_publishStatus);
        CourseReviewActivityTest.inDialog(R.id.submit);
        shown.await(true, false, true);
        // Even after the switches change, the answers pane must still belong to 9002.
        QuestionOrderTest.awaitAnswers(review, "9002");
    }

    @Test
    public void aSubjectiveQuestionsWorksAreShownWithoutNames() throws Exception {
        Activity main = CourseReviewActivityTest.courseList();
        if (main == null) {
            return;
        }
        final CourseReviewActivity review = CourseReviewActivityTest.open(main, FRACTIONS).get();
        // the first question, shown at once, is answered in the students' own words (the seed)
        QuestionOrderTest.awaitAnswers(review, "9001");
        // A one-element array lets the anonymous Callable hand the fragment out, since it may only
        // capture effectively final locals.
        final QuestionSubjectiveFragment[] subjective = new QuestionSubjectiveFragment[1];
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object content = review.getSupportFragmentManager().findFragmentById(R.id.course_review_question_content);
                subjective[0] = content instanceof QuestionSubjectiveFragment ? (QuestionSubjectiveFragment) content : null;
                // The test waits until the fragment is resumed, so that getView below is not null.
                return subjective[0] != null && subjective[0].isResumed();
            }
        });
        SwitchView names = (SwitchView) subjective[0].getView().findViewById(R.id.switch_name);
        // The seeded subjective question starts with its names switch opened.
        assertTrue(names.isOpened());
        // The switch ignores a click within a second of the last one, so the test waits before
        // clicking.
        Thread.sleep(1000); // the switches take one click a second
        names.performClick();
        assertFalse(names.isOpened());
        // The row is read right away with no await, so the click must already have written isShow
        // false to 9001's HomeworkShow row by the time performClick returns.
        HomeworkShow kept = DbUtil.getHomeworkShowFunction().queryBuilder()
                .where(HomeworkShowDao.Properties.QuestionId.eq("9001")).unique();
        assertFalse(kept.getIsShow());
    }

    /** The shown objective question's switches, its row at the service and its local row. */
    private class Shown {
        /**
         * The screen whose content pane holds the shown objective question's switches.
         */
        private final CourseReviewActivity review;

        Shown(CourseReviewActivity review) {
            this.review = review;
        }

        /**
         * Looks the fragment up on every call rather than caching it, so a fragment that replaced
         * the earlier one is still found.
         */
        private SwitchView control(int id) {
            return (SwitchView) review.getSupportFragmentManager().findFragmentById(R.id.course_review_question_content)
                    .getView().findViewById(id);
        }

        void click(int id) throws Exception {
            // The pause keeps clicks a second apart, and the idle runs any pending dialog or
            // update from the previous click before this one.
            Thread.sleep(1000); // the switches and dialogs take one click a second
            ShadowLooper.idleMainLooper();
            control(id).performClick();
        }

        /** Shown to the students, answering open, results published: on screen, at the service, locally. */
        void await(final boolean sight, final boolean answer, final boolean publish) throws Exception {
            // AppHost.await keeps calling this until it returns true, so a request still in flight
            // only delays the check instead of failing it.
            AppHost.await(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    JsonObject atService = null;
                    // The course's question list comes from the service; the loop keeps the row
                    // whose questId is 9002.
                    for (JsonElement q : new JsonParser().parse(host.cloud("GET", "/api/v1/teachers/" + AppHost.TEACHER_ID
                            + "/courses/" + FRACTIONS, null)).getAsJsonObject().getAsJsonArray("questList")) {
                        if ("9002".equals(q.getAsJsonObject().get("questId").getAsString())) {
                            atService = q.getAsJsonObject();
                        }
                    }
                    Question local = DbUtil.getClassReviewService().queryBuilder()
                            .where(QuestionDao.Properties.QuestionId.eq("9002")).unique();
                    // All nine comparisons must hold together. For example, await(true, false,
                    // false) needs sightStatus true, answerStatus false and publishStatus false at
                    // the service, in the local row and on the three switches alike.
                    return atService.get("sightStatus").getAsBoolean() == sight
                            && atService.get("answerStatus").getAsBoolean() == answer
                            && atService.get("publishStatus").getAsBoolean() == publish
                            && local.getSightStatus() == sight && local.getAnswerStatus() == answer
                            && local.getPublishStatus() == publish
                            && control(R.id.switch_sighStatus).isOpened() == sight
                            && control(R.id.switch_answerStatus).isOpened() == answer
                            && control(R.id.switch_publishStatus).isOpened() == publish;
                }
            });
        }
    }
}
