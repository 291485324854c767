/*
 * Starts SplashActivityActivity as the platform would and checks three outcomes. A full hand-off
 * ends on the course list with the servers' courses, an intent with no extras raises the
 * platform-login prompt, and a hand-off after the platform user record is wiped raises a prompt to
 * re-enter. The device-control check is read before the splash is built, because inside its hours
 * the splash shows only ControlDialog and the rest of the test cannot run.
 */
package xh.com.trunk.other.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.xh.common.util.CommonDialogUtil;
import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.service.control.ControlDialog;
import com.zalnerex.service.control.ControlServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.course.review.adapter.RecycleViewAdapter;

/** The app opened from the platform: the entry screen, the registry, then the course list. */
@RunWith(RobolectricTestRunner.class)
public class StartFromPlatformTest {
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
    public void handOffOpensTheCourseListWithTheServersCourses() throws Exception {
        // the device-control check stays in force: inside its hours the app shows it and stops
        boolean enforced = ControlServer.getInstance().getControlDialog(AppHost.context(),
                AppHost.context().getPackageName(), true, null) != null;
        final Activity splash = Robolectric.buildActivity(SplashActivityActivity.class, AppHost.handOff()).setup().get();
        if (enforced) {
            assertTrue(ShadowDialog.getLatestDialog() instanceof ControlDialog);
            return;
        }
        // The splash finishes once it has moved on, and the activity it started must be the course
        // list.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The course list is built from the splash's own intent. At least two courses are awaited
        // because they arrive from the fake servers after setup.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.main_course_list);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courses(list).size() >= 2;
            }
        });
        assertTrue(courses(list).toString(), courses(list).containsAll(Arrays.asList("Fractions", "Decimals")));
    }

    @Test
    public void withoutUsidThePlatformLoginPromptShowsAndClosesTheScreens() {
        // A bare Intent carries no usid, so the splash shows the platform-login prompt at once.
        Activity splash = Robolectric.buildActivity(SplashActivityActivity.class, new Intent()).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.login_from_platform),
                ((TextView) prompt.findViewById(R.id.txt_del_msg)).getText().toString());

        ((Button) prompt.findViewById(R.id.btn_pos)).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAPlatformRecordTheEntryScreenAsksToComeBackIn() {
        // Both provider tables and the in-memory CPVDUserData cache are cleared, so no platform
        // user is found in any of them.
        AppHost.context().getContentResolver().delete(CPVDConstants.URI_USER, null, null);
        AppHost.context().getContentResolver().delete(CPVDConstants.URI_CACHE, null, null);
        CPVDUserData.clearCache();
        // The static isShow flag is reset before the splash is built, since static fields keep
        // their values between tests.
        CommonDialogUtil.isShow = false;
        Robolectric.buildActivity(SplashActivityActivity.class, AppHost.handOff()).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // A ControlDialog here means the device-control check came first and the record prompt
        // never showed.
        if (prompt instanceof ControlDialog) {
            return; // inside the device-control hours
        }
        assertEquals("获取平台用户信息为空，请退出重新进入",
                ((TextView) prompt.findViewById(R.id.xh_view_alert_content)).getText().toString());
    }

    /**
     * Titles come from the adapter's data, skipping entries with a null classDesc.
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
