/*
 * Fills the fake cloud with twenty courses and puts one course in the classroom box. It then
 * checks that the course list shows a page of twenty, fetches more on a scroll, and narrows to one
 * course when a class tile is tapped. Main is entered twice: the first time runs the sync, and the
 * second list is built with the box already known. courses reads titles from the adapter's data,
 * so it counts loaded entries, not rows on screen.
 */
package xh.com.trunk.other.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.course.review.adapter.RecycleViewAdapter;

/** The course list: pages from the service and the classroom box merged, a page more at the end, a class tile as filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainActivityTest {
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
    public void listMergesTheBoxPagesAndFiltersByClass() throws Exception {
        // Each POST creates a course titled "Lesson i" for class 301, giving twenty courses from
        // the service.
        for (int i = 1; i <= 20; i++) {
            if (i == 11) {
                Thread.sleep(1100); // the list keeps update times in seconds; two seconds' worth
            }
            host.cloud("POST", "/api/v1/teachers/7/courses", "{\"classDesc\":\"Lesson " + i + "\",\"subject\":\"2\",\"groupIdList\":[{\"clazzId\":301}]}");
        }
        host.servers.classroom().moveCourse("50020002", true); // "Decimals" is in the classroom box
        // Null means the device-control check is in force, and the test stops here.
        if (AppHost.enterMain() == null) {
            return; // inside the device-control hours
        }
        AppHost.runSync();
        // the teacher comes back from the launcher; the box is known now
        MainActivity main = AppHost.enterMain();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.main_course_list);
        // The first page holds twenty titled entries.
        assertEquals(20, courses(list).size());
        ScreenAudit.assertUsable(list);
        // Scrolling far past the end asks for the next page. The 22 awaited are the twenty posted
        // lessons plus the two named courses checked below, neither of which is a posted title.
        list.scrollBy(0, 5000);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courses(list).size() == 22;
            }
        });
        assertTrue(courses(list).containsAll(Arrays.asList("Decimals", "Fractions", "Lesson 1", "Lesson 20")));

        // Tapping the class tile leaves exactly the one course awaited below.
        tile(list, "Class 8-2").performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courses(list).equals(Collections.singletonList("Decimals"));
            }
        });
    }

    /**
     * Scrolls to position 0 and lays the list out, then searches only the rows now attached. Rows
     * with no filter_item_condition view are skipped, and no match fails the test with an
     * AssertionError.
     */
    private static View tile(RecyclerView list, String name) {
        list.scrollToPosition(0);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tile = (TextView) list.getChildAt(i).findViewById(R.id.filter_item_condition);
            if (tile != null && name.equals(tile.getText().toString())) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 800);
    }

    /**
     * Entries whose classDesc is null are left out, so the counts above cover titled courses only.
     */
    private static List<String> courses(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (ClassRoom room : ((RecycleViewAdapter) list.getAdapter()).getDataList()) {
            if (room.getClassDesc() != null) {
                titles.add(room.getClassDesc());
            }
        }
        return titles;
    }
}
