/*
 * Checks objective-question statistics across three screens. The statistics helper opens the
 * Fractions course from the course list, syncs students, taps the question at a given row and
 * waits for the per-sub-question list. The layout helper forces a fixed size so view holders
 * exist, and text flattens a view tree into its texts, which the assertions compare as strings.
 * The first test goes from the sub-question rows to one sub-question's chart and its list form,
 * then to one student's answers, a credit award and a redo, checked against the cloud endpoints
 * and channel messages. The second test expects no screen to open for an unanswered sub-question.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;

/**
 * The objective question 9002 of the Fractions course (3 sub-questions, answered by students 101-103
 * of its class): its statistics per sub-question on the course screen, one sub-question's bar chart
 * with the students of each answer, then one student's answers, given the question's
 * credits and sent back to redo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", // a classroom tablet
        instrumentedPackages = "xh.com.trunk.course.review.ui.impl.ObjectiveQuestionStatisticsActivity")
public class ObjectiveStatisticsTest {
    /**
     * A fresh host for every test, stopped in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Tasks already posted to the main thread run before the host stops, while the servers can
        // still answer them.
        ShadowLooper.idleMainLooper();
        host.stop();
    }

    @Test
    public void statisticsChartAndOneStudentsAnswers() throws Exception {
        // Row 1 of the question list is question 9002.
        final CourseReviewActivity review = statistics(1);
        if (review == null) {
            return; // inside the device-control hours
        }
        ScreenAudit.assertUsable(review.getWindow().getDecorView());
        // one row per sub-question: its number, its answers' shares, answered of the class
        RecyclerView rows = ((UltimateRecyclerView) review.findViewById(R.id.object_question_statistics_recycle_view)).mRecyclerView;
        layout(rows);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Flattened row: sub-question number, each answer with its share, then answered over class
        // size; 2 of 3 students choosing A gives 66.7%, shown as 67%, and 1 of 3 choosing B gives
        // 33%.
        assertEquals("1 A 67% B 33% 3 / 3", text(rows.findViewHolderForAdapterPosition(0).itemView));
        assertEquals("2 B 67% C 33% 3 / 3", text(rows.findViewHolderForAdapterPosition(1).itemView));
        assertEquals("3 C 100% 3 / 3", text(rows.findViewHolderForAdapterPosition(2).itemView));

        // the second sub-question's chart: its most chosen answer first, with the students who chose it
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The chart activity is built from the intent the row's click started; no started intent
        // would give null here.
        final ObjectiveQuestionStatisticsActivity chart = Robolectric.buildActivity(ObjectiveQuestionStatisticsActivity.class,
                shadowOf(review).getNextStartedActivity()).setup().get();
        // The student grid gets its adapter once the chart's data has loaded.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View grid = chart.findViewById(R.id.studentGrid_gv);
                return grid != null && ((GridView) grid).getAdapter() != null;
            }
        });
        ScreenAudit.assertUsable(chart.getWindow().getDecorView());
        View page = chart.findViewById(R.id.statistics_old);
        layout(page);
        // Sub-question 2, 3 of 3 answered, its answers B and C, and the students of B, the most
        // chosen answer, shown first.
        assertEquals("2 3/3 B C Wang Fang Liu Yang", text(page));
        ViewGroup answers = (ViewGroup) chart.findViewById(R.id.answerContent_ll);
        // The second answer, C, shows its own student in the grid.
        answers.getChildAt(1).findViewById(R.id.answerText_tv).performClick();
        GridView students = (GridView) chart.findViewById(R.id.studentGrid_gv);
        layout(students);
        assertEquals("Zhang Wei", text(students));

        // switched to the list of all its answers, each with its share and students
        chart.findViewById(R.id.bt_switch).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = chart.findViewById(R.id.objective_question_answer_recycle_view);
                return list != null && ((UltimateRecyclerView) list).getAdapter() != null;
            }
        });
        final RecyclerView list = ((UltimateRecyclerView) chart.findViewById(R.id.objective_question_answer_recycle_view)).mRecyclerView;
        // Laid out again on every poll, because text reads the view tree as it stands; the wait
        // ends once C's student closes the page's text.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(chart.findViewById(R.id.statistics_old));
                return text(chart.findViewById(R.id.statistics_old)).endsWith("Zhang Wei");
            }
        });
        assertEquals("2 3/3 67% B Wang Fang Liu Yang 33% C Zhang Wei", text(chart.findViewById(R.id.statistics_old)));
        ScreenAudit.assertUsable(chart.getWindow().getDecorView());

        // Zhang Wei's answers to the three sub-questions; no credits yet, then the question's credits
        ViewGroup names = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_answer_username_grid);
        names.getChildAt(0).performClick();
        final ObjectiveUserAnswerActivity student = Robolectric.buildActivity(ObjectiveUserAnswerActivity.class,
                shadowOf(chart).getNextStartedActivity()).setup().get();
        final RecyclerView mine = ((UltimateRecyclerView) student.findViewById(R.id.objective_user_answer_recycle_view)).mRecyclerView;
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three items, one answer per sub-question.
                return mine.getAdapter() != null && mine.getAdapter().getItemCount() == 3;
            }
        });
        ScreenAudit.assertUsable(student.getWindow().getDecorView());
        layout(mine);
        // A, C and C match the shares above, where Zhang Wei is the one student who chose C for
        // sub-question 2.
        assertEquals("1 A 2 C 3 C", text(mine));
        assertEquals("Zhang Wei", ((TextView) student.findViewById(R.id.toolbar_title)).getText().toString());
        final TextView credits = (TextView) student.findViewById(R.id.toolbar_title_right);
        assertEquals("0", credits.getText().toString());
        student.findViewById(R.id.toolbar_title_ic).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(credits.getText().toString());
            }
        });
        // The award is stored on the cloud for student 102 with the question's 2 credits.
        assertTrue(host.cloud("GET", "/api/v1/teachers/7/courses/50010001/questions/9002/students/102/answers/object", null)
                .contains("\"credits\":2"));

        // redo: answering is opened again first, then the redo is sent to the student
        student.findViewById(R.id.toolbar_action_0).performClick();
        // The same submit id confirms both prompts, so the order of these calls follows the order
        // the prompts appear.
        CourseReviewActivityTest.inDialog(R.id.submit);
        CourseReviewActivityTest.inDialog(R.id.submit);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String answers = host.cloud("GET", "/api/v1/teachers/7/courses/50010001/questions/9002/answers/subject", null);
                // The pattern needs studentId 102 and redoCommit true before the next closing
                // brace, so both must sit in the same answer object.
                return !student.showSendRedoDialog.isShowing()
                        && answers.matches("(?s).*\"studentId\":102,[^}]*\"redoCommit\":true.*");
            }
        });
        // The course record must mark question 9002 with answerStatus true, again within a single
        // object.
        assertTrue(host.cloud("GET", "/api/v1/teachers/7/courses/50010001", null)
                .matches("(?s).*\"questId\":\"9002\"[^}]*\"answerStatus\":true.*"));
        // and the student is told over the channel
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AnswerRedoTest.redoMessages(host).isEmpty();
            }
        });
        // The first redo message names student 102, as a string.
        assertEquals("102", AnswerRedoTest.redoMessages(host).get(0).get("id").getAsString());
        // back to the statistics, which are told to reload
        student.findViewById(R.id.toolbar_back).performClick();
        assertTrue(student.isFinishing());
        // Going back both finishes the screen and leaves RESULT_REDO for the statistics screen.
        assertEquals(ObjectiveUserAnswerActivity.RESULT_REDO, shadowOf(student).getResultCode());
    }

    @Test
    public void aSubQuestionNobodyAnsweredOpensNoChart() throws Exception {
        // a question of six sub-questions: the seeded students give five answers each
        host.cloud("POST", "/api/v1/teachers/7/courses/50010001/questions", "{\"title\":\"Six\",\"topicNum\":6}");
        final CourseReviewActivity review = statistics(2);
        if (review == null) {
            return; // inside the device-control hours
        }
        RecyclerView rows = ((UltimateRecyclerView) review.findViewById(R.id.object_question_statistics_recycle_view)).mRecyclerView;
        // Scrolled before layout so the 2000-pixel layout creates a holder for the sixth row.
        rows.scrollToPosition(5);
        layout(rows);
        View sixth = rows.findViewHolderForAdapterPosition(5).itemView;
        // No answer shares at all, and 0 of the class's 3 students answered.
        assertEquals("6 0 / 3", text(sixth));
        sixth.performClick();
        // A null intent means the click started no activity.
        assertNull(shadowOf(review).getNextStartedActivity());
    }

    /**
     * The Fractions course opened from the course list and its question at the given row chosen,
     * once its statistics are shown (null inside the device-control hours).
     */
    private static CourseReviewActivity statistics(final int question) throws Exception {
        // enterMain is called again below for the activity passed to open.
        if (AppHost.enterMain() == null) {
            return null;
        }
        AppHost.runSync(); // the class's students, whose names the statistics show
        final CourseReviewActivity review = CourseReviewActivityTest.open(AppHost.enterMain(), CourseReviewActivityTest.FRACTIONS).get();
        final RecyclerView questions = (RecyclerView) review.findViewById(R.id.questList);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must exceed the row index, e.g. row 2 needs at least 3 questions, or
                // the row would not exist to tap.
                return questions.getAdapter() != null && questions.getAdapter().getItemCount() > question;
            }
        });
        // Scrolled, then laid out, so the chosen row has a view holder to click.
        questions.scrollToPosition(question);
        layout(questions);
        questions.findViewHolderForAdapterPosition(question).itemView.performClick();
        // The statistics list gets its adapter once the question's statistics are shown.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = review.findViewById(R.id.object_question_statistics_recycle_view);
                return list != null && ((UltimateRecyclerView) list).getAdapter() != null;
            }
        });
        return review;
    }

    private static void layout(View view) {
        // Exactly 1280 by 2000; at mdpi one dp is one pixel, so 1280 matches the tablet width the
        // qualifiers set.
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 2000);
    }

    /** The texts shown in the view, in order, separated by spaces. */
    private static String text(View view) {
        // Buttons extend TextView, so their labels count too; leading and trailing spaces are
        // trimmed.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder texts = new StringBuilder();
        // Views that are neither TextView nor ViewGroup give an empty string, and empty parts are
        // skipped, so single spaces fall only between texts that are shown.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.append(texts.length() == 0 ? "" : " ").append(text);
            }
        }
        return texts.toString();
    }
}
