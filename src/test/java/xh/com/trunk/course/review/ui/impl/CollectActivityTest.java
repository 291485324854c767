/*
 * Tests keeping a student's answer as a favourite from the answer list, then viewing and removing
 * it in CollectActivity, on a landscape tablet configuration. WorkBoardFragmentTest.answers gives
 * a course screen already showing question 9001's answers, and a null result ends the test. Each
 * step is checked in three places: the fake service's favourites endpoint through favorites(), the
 * local Collect rows through DbUtil, and what the lists draw. collectItem lays out the
 * RecyclerView again on every poll so that its first holder exists.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.xh.common.db.entity.Collect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;

/** The favourites of the Fractions course's subjective question, filled from its answer list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", // a classroom tablet
        instrumentedPackages = "xh.com.trunk.course.review.ui.impl.CollectActivity")
public class CollectActivityTest {
    /**
     * GET on this path returns a JSON array with one object per favourite of question 9001.
     */
    private static final String FAVORITES = "/api/v1/teachers/7/courses/50010001/questions/9001/answers/favorites";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // External storage is reported as mounted for every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Work the last clicks posted to the main looper runs before the host is stopped.
        ShadowLooper.idleMainLooper();
        host.stop();
    }

    private JsonArray favorites() throws Exception {
        // getAsJsonArray throws if the service's body is not an array.
        return new JsonParser().parse(host.cloud("GET", FAVORITES, null)).getAsJsonArray();
    }

    @Test
    public void anAnswerIsKeptListedAndRemovedFromTheFavourites() throws Exception {
        final CourseReviewActivity review = WorkBoardFragmentTest.answers();
        if (review == null) {
            return;
        }
        final ListView works = (ListView) review.findViewById(R.id.course_work_list_view);
        // The first drawn answer row is the one kept.
        works.getChildAt(0).findViewById(R.id.btn_favorite).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // once kept, the answer cannot be kept twice
                return favorites().size() == 1 && !works.getChildAt(0).findViewById(R.id.btn_favorite).isEnabled();
            }
        });
        // After the wait this is the only favourite at the service.
        JsonObject favorite = favorites().get(0).getAsJsonObject();
        final long student = favorite.get("studentId").getAsLong();
        assertEquals(1, favorite.get("version").getAsInt());
        // answer is a JSON array stored as a string, so it is parsed again. One element matches
        // the one picture checked in the list below.
        assertEquals(1, new JsonParser().parse(favorite.get("answer").getAsString()).getAsJsonArray().size());
        assertEquals(1, DbUtil.getCollectFunction().getCollectList(CourseReviewActivityTest.FRACTIONS, "9001").size());
        Collect kept = DbUtil.getCollectFunction().getCollectList(CourseReviewActivityTest.FRACTIONS, "9001").get(0);
        // Id and keeping time are saved to compare once CollectActivity has fetched the list
        // again.
        long keptId = kept.getId(), keptAt = kept.getCollectTime();

        // the question's favourites button opens the list: the student's name and the kept picture
        review.findViewById(R.id.course_review_question_content).findViewById(R.id.btn_favorite).performClick();
        // getNextStartedActivity takes the recorded intent, and the activity is then built by hand
        // from it with Robolectric.
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), next.getComponent().getClassName());
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, next).setup().get();
        // The RecyclerView sits inside the collect_recycler_view wrapper under the id
        // ultimate_list.
        final RecyclerView list = (RecyclerView) collect.findViewById(R.id.collect_recycler_view).findViewById(R.id.ultimate_list);
        final View[] item = new View[1];
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                item[0] = collectItem(list);
                return item[0] != null;
            }
        });
        // The drawn favourites list must pass ScreenAudit's usability checks.
        ScreenAudit.assertUsable(list);
        // the service's list updated the kept row in place: same row, same keeping time
        Collect stored = DbUtil.getCollectFunction().getCollectList(CourseReviewActivityTest.FRACTIONS, "9001").get(0);
        // An unchanged id and keeping time show the fetched list updated the existing local row
        // instead of deleting and inserting it again.
        assertEquals(keptId, (long) stored.getId());
        assertEquals(keptAt, stored.getCollectTime());
        // The expected name comes from the local student list, looked up by the studentId the
        // service returned.
        String name = DbUtil.getStuListService().getStudent(student).getSUserName();
        assertEquals(name, ((TextView) item[0].findViewById(R.id.item_collect_stud_name_tv)).getText().toString());
        // One child in the stroke layout, matching the one-element answer array above.
        assertEquals(1, ((ViewGroup) item[0].findViewById(R.id.item_collect_stoke_layout)).getChildCount());
        assertTrue(item[0].findViewById(R.id.item_collect_stoke_layout).isShown());

        // removed: gone at the service, locally and from the list; back on the answers it can be kept again
        Thread.sleep(1000); // the rows' click guard
        // The delete icon on the favourite row.
        item[0].findViewById(R.id.item_collect_del_iv).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Removal has to show everywhere: none at the service, no drawn row, and no local
                // Collect rows for the course and question.
                return favorites().size() == 0 && collectItem(list) == null
                        && DbUtil.getCollectFunction().getCollectList(CourseReviewActivityTest.FRACTIONS, "9001").isEmpty();
            }
        });
        // Going back finishes CollectActivity. The answers row's button must then become enabled
        // again.
        collect.onBackPressed();
        assertTrue(collect.isFinishing());
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row is checked for null because the answer list may not have a drawn first
                // child while it redraws.
                return works.getChildAt(0) != null && works.getChildAt(0).findViewById(R.id.btn_favorite).isEnabled();
            }
        });
    }

    @Test
    public void twoStudentsAnswersToOneQuestionAreBothKept() throws Exception {
        CourseReviewActivity review = WorkBoardFragmentTest.answers();
        if (review == null) {
            return;
        }
        ListView works = (ListView) review.findViewById(R.id.course_work_list_view);
        works.getChildAt(0).findViewById(R.id.btn_favorite).performClick();
        Thread.sleep(1000); // the rows' click guard
        // Measured and laid out at 1280 by 6000 so the ListView creates a child for the second row
        // as well.
        works.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        works.layout(0, 0, 1280, 6000); // the second row drawn too
        works.getChildAt(1).findViewById(R.id.btn_favorite).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Two favourites both at the service and locally, so keeping one student's answer
                // to question 9001 does not replace another student's.
                return favorites().size() == 2 && DbUtil.getCollectFunction().getCollectList(CourseReviewActivityTest.FRACTIONS, "9001").size() == 2;
            }
        });
    }

    /** The list's one favourite as drawn now, or null. */
    private static View collectItem(RecyclerView list) {
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, and layout then gives fixed 1280 by
        // 4000 bounds. This is what makes the adapter bind a holder for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1280, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // A holder whose view has no student-name view counts as no favourite, just as a missing
        // holder does.
        return holder == null || holder.itemView.findViewById(R.id.item_collect_stud_name_tv) == null ? null : holder.itemView;
    }
}
