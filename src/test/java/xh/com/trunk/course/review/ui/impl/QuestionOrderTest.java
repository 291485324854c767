/*
 * Robolectric test that reorders a course's two questions by drag and checks that the new order
 * reaches the service, the local database and both question bars. The drag does not send touch
 * events. It finds the touch helper's callback among the list's item decorations and calls onMove
 * and clearView directly. awaitOrder polls the service, the QtI-ordered local rows, and the
 * QuestionListFragment and QuestionPptFragment lists until all of them match. awaitAnswers is
 * package-visible and QuestionControlsTest uses it to wait until a given question's answers pane
 * has loaded.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.YolandaItemTouchHelper;

import com.xh.common.db.DbUtil;
import com.xh.common.tcp.TimeoutEvent;
import com.zalnerex.greendao.QuestionDao;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.bean.Question;

/** The questions of a course reordered by dragging, in the question list and in PPT mode's question bar. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox, as CourseReviewActivityTest: a prompt another class left up keeps more from showing
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", // a classroom tablet
        instrumentedPackages = "xh.com.trunk.course.review.ui.impl.QuestionPptFragment")
public class QuestionOrderTest {
    /**
     * Created anew for every test in setUp and stopped in tearDown; awaitOrder reads the service's
     * course detail through it.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Pending main-thread work runs while the host is still up, and the host is stopped only
        // after that.
        ShadowLooper.idleMainLooper();
        host.stop();
    }

    @Test
    public void aDraggedQuestionTakesItsNewPlaceAtTheServiceLocallyAndOnScreen() throws Exception {
        Activity main = CourseReviewActivityTest.courseList();
        // With no course list the test returns early and passes without any assertion.
        if (main == null) {
            return;
        }
        final CourseReviewActivity review = CourseReviewActivityTest.open(main, CourseReviewActivityTest.FRACTIONS).get();
        final RecyclerView list = (RecyclerView) review.findViewById(R.id.questList);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The drag needs view holders at positions 0 and 1, so the test waits until the
                // adapter holds both questions.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        // the second question dragged above the first in the question list, once the first's answers show
        awaitAnswers(review, "9001");
        ScreenAudit.assertUsable(list);
        // while the link is reported bad, a row is not moved
        TimeoutEvent link = new TimeoutEvent();
        // A TimeoutEvent posted on the default EventBus tells the screen the link is bad; onMove
        // then returns false and the rows stay put.
        link.setGood(false);
        EventBus.getDefault().post(link);
        assertFalse(drag(list, 1, 0));
        // The same event object is flipped to good and posted again, after which the same drag is
        // accepted.
        link.setGood(true);
        EventBus.getDefault().post(link);
        assertTrue(drag(list, 1, 0));
        awaitOrder(review, "9002", "9001");
        awaitAnswers(review, "9002");
        // After the move, 9002 is the shown question; the cast expects its content fragment to be
        // the objective kind.
        QuestionObjectiveFragment shown = (QuestionObjectiveFragment) review.getSupportFragmentManager()
                .findFragmentById(R.id.course_review_question_content);
        assertEquals("9002", shown.question.getQuestionId());

        // and back, in PPT mode's question bar
        review.findViewById(R.id.btn_show_ppt).performClick();
        assertTrue(drag((RecyclerView) review.findViewById(R.id.pptList), 1, 0));
        awaitOrder(review, "9001", "9002");
        awaitAnswers(review, "9001");
    }

    /** The answers to the shown question, as the screen lists them: works of a subjective one, statistics of an objective one. */
    static void awaitAnswers(final CourseReviewActivity review, final String questionId) throws Exception {
        // Polls until the answers pane belongs to questionId and its list has an adapter, so
        // callers know the question's answers have loaded.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment pane = review.getSupportFragmentManager().findFragmentById(R.id.course_review_question_work);
                if (pane instanceof QuestionSubjectiveWorkListFragment) {
                    QuestionSubjectiveWorkListFragment works = (QuestionSubjectiveWorkListFragment) pane;
                    return questionId.equals(works.question.getQuestionId()) && works.listView != null
                            && works.listView.getAdapter() != null;
                }
                // Any pane that is not the subjective work list is taken as the statistics
                // fragment; while the pane is still null, the check returns false and the wait
                // goes on.
                ObjectiveQuestionStatisticsMainFragment answers = (ObjectiveQuestionStatisticsMainFragment) pane;
                return answers != null && questionId.equals(answers.getQuestionId())
                        && answers.objectQuestionStatisticsRecycleView.getAdapter() != null;
            }
        });
    }

    /** A row dragged onto another's place, as the list's touch helper reports a drag to its callback. */
    private static boolean drag(RecyclerView rows, int from, int to) {
        // Scrolls to the top and lays out at 400 by 400 so both the from and to rows have view
        // holders; otherwise findViewHolderForAdapterPosition can return null.
        rows.scrollToPosition(0);
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 400);
        ItemTouchHelper.Callback callback = null;
        // The touch helper is registered as an item decoration, so the callback is found by
        // scanning the decorations; if several match, the last one wins.
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof YolandaItemTouchHelper) {
                callback = ((YolandaItemTouchHelper) rows.getItemDecorationAt(i)).getCallback();
            }
        }
        RecyclerView.ViewHolder held = rows.findViewHolderForAdapterPosition(from);
        // The return value is the callback's own verdict on the move, which is false while the
        // link is reported bad.
        boolean moved = callback.onMove(rows, held, rows.findViewHolderForAdapterPosition(to));
        // clearView ends the drag, as ItemTouchHelper does when a finger lifts; the new order is
        // only awaited after this call.
        callback.clearView(rows, held);
        return moved;
    }

    /** The service's order, the local order and both question bars of the screen, all as given. */
    private void awaitOrder(final CourseReviewActivity review, final String... ids) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The raw detail string is kept, and order at the service is judged by where each
                // quoted id first appears in it.
                String detail = host.cloud("GET", "/api/v1/teachers/" + AppHost.TEACHER_ID + "/courses/"
                        + CourseReviewActivityTest.FRACTIONS, null);
                List<String> local = new ArrayList<>();
                // Local order is the course's question rows sorted by QtI ascending.
                for (Question question : DbUtil.getClassReviewService().queryBuilder()
                        .where(QuestionDao.Properties.ClassId.eq(CourseReviewActivityTest.FRACTIONS))
                        .orderAsc(QuestionDao.Properties.QtI).list()) {
                    local.add(question.getQuestionId());
                }
                List<String> shown = new ArrayList<>();
                List<String> inPpt = new ArrayList<>();
                // Every fragment is walked. Because inPpt must match too, a QuestionPptFragment
                // already has to be present before PPT mode is opened, or the first awaitOrder
                // never passes.
                for (Fragment fragment : review.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof QuestionListFragment) {
                        for (Question question : ((QuestionListFragment) fragment).questionList) {
                            shown.add(question.getQuestionId());
                        }
                    } else if (fragment instanceof QuestionPptFragment) {
                        for (Question question : ((QuestionPptFragment) fragment).questionList) {
                            inPpt.add(question.getQuestionId());
                        }
                    }
                }
                // Only ids[0] and ids[1] are compared in the service detail. For ("9002", "9001"),
                // the text "9002" in quotes must come before "9001" in quotes.
                return shown.equals(Arrays.asList(ids)) && inPpt.equals(Arrays.asList(ids))
                        && detail.indexOf("\"" + ids[0] + "\"") < detail.indexOf("\"" + ids[1] + "\"")
                        && local.equals(Arrays.asList(ids));
            }
        });
    }
}
