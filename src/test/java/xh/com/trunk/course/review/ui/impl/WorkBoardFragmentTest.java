/*
 * Tests the showcase board fed from the first row of the Fractions answer list. Each step is
 * checked in three places: the service's displays endpoint, the local WorkBoard rows for question
 * 9001 and the board's RecyclerView. answers() prepares the course screen and waits until the
 * first row's board button has a listener. The first test puts that answer on the board, opens the
 * board and shows all names. It then hides the one item's name, removes the item and closes the
 * board. The second test opens an empty board and checks the refusal toast from its show-names
 * button. displays(), awaitShowName and boardItem re-read their state on every poll.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.WorkBoard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;

/** The showcase board of the Fractions course's subjective question, from its answer list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", // a classroom tablet
        instrumentedPackages = "xh.com.trunk.course.review.ui.impl.WorkBoardFragment")
public class WorkBoardFragmentTest {
    /**
     * Service path listing what is on the board for question 9001; every call of displays()
     * fetches it fresh.
     */
    private static final String DISPLAYS = "/api/v1/teachers/7/courses/50010001/questions/9001/answers/displays";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        host.stop();
    }

    /** The course screen of the Fractions course with its first answer's buttons ready (null inside the device-control hours). */
    static CourseReviewActivity answers() throws Exception {
        // A null from courseList is passed on, so callers return early without checking anything.
        Activity main = CourseReviewActivityTest.courseList();
        if (main == null) {
            return null;
        }
        final CourseReviewActivity review = CourseReviewActivityTest.open(main, CourseReviewActivityTest.FRACTIONS).get();
        AppHost.runSync(); // the students' names
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) review.findViewById(R.id.course_work_list_view);
                View row = list == null ? null : list.getChildAt(0);
                // the row's buttons are wired once its picture is in
                return row != null && row.findViewById(R.id.btn_board).hasOnClickListeners();
            }
        }, 20);
        Thread.sleep(1000); // the rows' click guard
        return review;
    }

    private JsonArray displays() throws Exception {
        return new JsonParser().parse(host.cloud("GET", DISPLAYS, null)).getAsJsonArray();
    }

    @Test
    public void anAnswerIsPutOnTheBoardItsNamesShownAndHiddenThenRemoved() throws Exception {
        final CourseReviewActivity review = answers();
        if (review == null) {
            return;
        }
        final View row = ((ListView) review.findViewById(R.id.course_work_list_view)).getChildAt(0);
        row.findViewById(R.id.btn_board).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Finished when the service lists exactly one display and the row's board button
                // has been disabled.
                return displays().size() == 1 && !row.findViewById(R.id.btn_board).isEnabled();
            }
        });
        JsonObject display = displays().get(0).getAsJsonObject();
        final long student = display.get("studentId").getAsLong();
        // A new display starts with its name hidden; this matches local status 0, checked further
        // down.
        assertEquals(false, display.get("showName").getAsBoolean());
        // the answer as drawn in the list (picture and correction), uploaded: version 1, a list of pictures
        assertEquals(1, display.get("version").getAsInt());
        JsonArray pictures = new JsonParser().parse(display.get("answer").getAsString()).getAsJsonArray();
        assertEquals(1, pictures.size());
        try (InputStream in = new URL(pictures.get(0).getAsString()).openStream()) {
            // read() returning at least 0 only proves the uploaded picture has one byte or more.
            assertTrue(in.read() >= 0);
        }

        // the board opened over the list: the answer with the student's name, hidden
        Thread.sleep(1000);
        review.findViewById(R.id.btn_expand).performClick();
        final RecyclerView board = (RecyclerView) review.findViewById(R.id.work_board_recycle_view).findViewById(R.id.ultimate_list);
        // A one-element array lets the anonymous Callable hand the found view back, since the
        // locals it captures must be final.
        final View[] item = new View[1];
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                item[0] = boardItem(board);
                return item[0] != null;
            }
        });
        ScreenAudit.assertUsable(board);
        // The expected name comes from the local student list for the display's studentId, which
        // the sync in answers() stored.
        String name = DbUtil.getStuListService().getStudent(student).getSUserName();
        assertEquals(name, ((TextView) item[0].findViewById(R.id.item_work_board_name_tv)).getText().toString());
        // One child in the content view, matching the single picture in the display's answer.
        assertEquals(1, ((ViewGroup) item[0].findViewById(R.id.work_board_content_iv)).getChildCount());
        List<WorkBoard> local = DbUtil.getWorkBoardFunction().getWorkBoardList(CourseReviewActivityTest.FRACTIONS, "9001");
        assertEquals(1, local.size());
        // Status 0 goes with showName false; awaitShowName below pairs status 1 with true and
        // status 0 with false.
        assertEquals(0, local.get(0).getStatus());

        // all names shown, then this one hidden from its eye
        review.findViewById(R.id.work_board_show_username).performClick();
        awaitShowName(true, 1);
        Thread.sleep(1000);
        // The item is looked up again after each change instead of reusing the earlier view.
        item[0] = boardItem(board);
        item[0].findViewById(R.id.item_work_board_show_iv).performClick();
        awaitShowName(false, 0);

        // removed from the board: gone at the service, locally and on screen
        Thread.sleep(1000);
        item[0] = boardItem(board);
        item[0].findViewById(R.id.item_work_board_delete_iv).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Removal must be seen at the service, on screen (no answer item at position 0)
                // and in the local rows together.
                return displays().size() == 0 && boardItem(board) == null
                        && DbUtil.getWorkBoardFunction().getWorkBoardList(CourseReviewActivityTest.FRACTIONS, "9001").isEmpty();
            }
        });

        // the board closed again from its own button: the list and its board button back
        Thread.sleep(1000);
        assertTrue(review.findViewById(R.id.btn_shrink).isShown());
        review.findViewById(R.id.btn_shrink).performClick();
        assertEquals(View.GONE, review.findViewById(R.id.board_content_layout).getVisibility());
        assertEquals(View.VISIBLE, review.findViewById(R.id.btn_container).getVisibility());
    }

    @Test
    public void anEmptyBoardOpensWithNoNamesToShow() throws Exception {
        CourseReviewActivity review = answers();
        if (review == null) {
            return;
        }
        review.findViewById(R.id.btn_expand).performClick();
        // Waits until no ProgressDialog is showing, taken as the end of the board's request to the
        // service.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the board asked the service
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
        review.findViewById(R.id.work_board_show_username).performClick();
        // With no items on the board, the show-names button only gives this toast; no wait is
        // used, so the toast is shown synchronously.
        assertEquals("展板列表无数据，无法执行该操作", ShadowToast.getTextOfLatestToast());
    }

    private void awaitShowName(final boolean shown, final int status) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polls until the service's first display has showName equal to shown and the
                // first local row has the given status. Both index 0 lookups need the item to
                // still be on the board.
                return displays().get(0).getAsJsonObject().get("showName").getAsBoolean() == shown
                        && DbUtil.getWorkBoardFunction().getWorkBoardList(CourseReviewActivityTest.FRACTIONS, "9001").get(0).getStatus() == status;
            }
        });
    }

    /** The board's one answer as drawn now, or null. */
    private static View boardItem(RecyclerView board) {
        // Measures with UNSPECIFIED specs and lays the board out at 1280 by 4000, so position 0
        // gets a holder. The result is null when there is no holder, or when its view lacks
        // item_work_board_name_tv.
        board.measure(0, 0);
        board.layout(0, 0, 1280, 4000);
        RecyclerView.ViewHolder holder = board.findViewHolderForAdapterPosition(0);
        return holder == null || holder.itemView.findViewById(R.id.item_work_board_name_tv) == null ? null : holder.itemView;
    }
}
