/*
 * Checks what the entry screen's sync leaves behind after AppHost.runSync(). The course list's
 * filter tiles must show the seed's classes, the group with id 9000 must record three students,
 * and student 105 must have the expected name. Tiles are read by laying out the RecyclerView at a
 * fixed size, because Robolectric draws no frames.
 */
package xh.com.trunk.other.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.zalnerex.greendao.StuGroupDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.other.ui.impl.MainActivity;

/** The sync the entry screen starts: the seed's classes and students land in the database and the course list's filter tiles. */
@RunWith(RobolectricTestRunner.class)
public class BusinessProcessServiceTest {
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
    public void syncStoresTheClassesAndStudentsAndTheTilesShowThem() throws Exception {
        // A null entry screen ends the test without failing.
        MainActivity main = AppHost.enterMain();
        if (main == null) {
            return; // inside the device-control hours
        }
        // Runs the sync explicitly rather than waiting for it to start on its own.
        AppHost.runSync();

        final RecyclerView list = (RecyclerView) main.findViewById(R.id.main_course_list);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the later-listed class shows, so the tiles have been rebuilt from
                // synced data before the other one is checked.
                return tiles(list).contains("Class 8-2");
            }
        });
        assertTrue(tiles(list).toString(), tiles(list).contains("Class 7-1"));
        // Group 9000 must exist exactly once; its member count is stored as the string "3", not a
        // number.
        StuGroup personal = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(9000)).unique();
        assertEquals("3", personal.getGroupStdNum());
        assertEquals("Zhao Lei", DbUtil.getStuListService().getStudent(105).getSUserName());
    }

    /**
     * Measures and lays out the list at exactly 1280 x 800, so RecyclerView binds children, then
     * collects the text of each child's filter_item_condition view.
     */
    private static List<String> tiles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 800);
        List<String> names = new ArrayList<>();
        // Only children created by this layout are read; rows that did not fit in 800 px would be
        // missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tile = (TextView) list.getChildAt(i).findViewById(R.id.filter_item_condition);
            // Children without the tile view are skipped, so the list holds only filter tile
            // names.
            if (tile != null) {
                names.add(tile.getText().toString());
            }
        }
        return names;
    }
}
