/*
 * Drives one screen-sharing session under Robolectric and checks what reaches the students. open()
 * walks the platform hand-off, the business service and the course list to the course screen, and
 * waits until its PPT is stored. share() then confirms the share dialog and starts
 * SameVisionActivity. The test acts on that screen in turn: step and page, full screen, a stroke,
 * the student dialog, a student coming online, then closing. Each outgoing order is read back from
 * the AppHost channel through sent() and awaitSent(), so every check depends on the orders that
 * channel received.
 */
package xh.com.trunk.classroom.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.common.db.DbUtil;
import com.xh.common.widget.SameScreenStudentDialog;
import com.zalnerex.greendao.ClassRoomDao;
import com.zalnerex.service.control.ControlDialog;
import com.zalnerex.service.control.ControlServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.other.model.impl.BusinessProcessService;
import xh.com.trunk.other.ui.impl.MainActivity;
import xh.com.trunk.other.ui.impl.SplashActivityActivity;

/**
 * Sharing the screen with a course's students, from the platform hand-off through the course
 * list and the course screen, against the replacement channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SameVisionActivityTest {
    /**
     * Course id matched three ways: as courseId inside payloads, inside the tags of stroke orders,
     * and in the ClassRoom query open() polls.
     */
    private static final String COURSE = "50010001";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A fresh host per test, so the channel's received orders only hold what this test caused.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Runs even when the test returns early or fails, so no host outlives its test.
        host.stop();
    }

    @Test
    public void shareTheScreenStepDrawListTheOnlineStudentsThenStop() throws Exception {
        Activity review = open();
        // open() returns null only when the control server forces its dialog; it has already
        // asserted that dialog, and nothing is shared.
        if (review == null) {
            return;
        }
        SameVisionActivity share = share(review);
        ScreenAudit.assertUsable(share.findViewById(R.id.handView));
        // on: all strokes, the share and the full-screen state go to the course's students
        awaitSent(3, "300026", "\"courseId\":\"" + COURSE + "\"");
        // Counted after awaitSent saw the 300026 order, so an exact 1 shows each start-up order
        // went out once and was not repeated.
        assertEquals(1, sent(3, "300021", "\"sameVision\":1").size());
        assertEquals(1, sent(3, "300025", "").size());
        assertEquals(1, sent(3, "300026", "\"courseId\":\"" + COURSE + "\"").size());

        // the page reports a step and a page, and goes full screen
        share.sendCurrentTimeLine(2, 1, 0, false, 1234L);
        // 0x30000 is 196608, and 196608 >> 16 gives 3, which is why the expected payload holds
        // both pptIndex 3 and the raw value.
        share.switchPPTIndex(0x30000);
        awaitSent(3, "300023", "\"pptIndex\":3,\"pptIndexRaw\":196608");
        share.sendFullScreen(false);
        awaitSent(3, "300026", "\"opened\":false");
        // The step from sendCurrentTimeLine(2, 1, ...) is checked late, after two awaits have
        // given the channel time to receive it.
        assertEquals(1, sent(3, "300022", "\"index\":2,\"step\":1").size());
        assertEquals(1, sent(3, "300026", "\"opened\":false").size());

        // a stroke on the board
        View board = share.findViewById(R.id.handView);
        // All three events share one down time t and are 20 ms apart, forming a single
        // down-move-up stroke inside the board.
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 140, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 180, 0));
        awaitSent(3, "300024", "");
        // Stroke orders go to tags, and the course id among them shows the stroke is addressed to
        // this course's students.
        assertTrue(sent(3, "300024", "").get(0).get("tags").toString().contains(COURSE));
        // the eraser greys the colour, line and shapes tools in their places; the pen brings them back
        assertEquals("[曲线, 图形]", ScreenAudit.PenBar.eraseThenDraw(share.findViewById(R.id.btn_rubber),
                share.findViewById(R.id.btn_moreInput)));

        // the online students of the course, without the teacher
        share.findViewById(R.id.btn_studentStatistics).performClick();
        // The dialog is filled from the online-student list, so the test polls until it is the
        // latest dialog before reading it.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof SameScreenStudentDialog;
            }
        });
        assertEquals("[Wang Fang, Zhang Wei]", names(ShadowDialog.getLatestDialog()).toString());
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());

        // a student coming online gets the share, the strokes, the full-screen state and the step
        host.servers.channel().send("{\"cmd\":3,\"from\":\"104\",\"ct\":\"{\\\"msgType\\\":\\\"340000\\\"}\"}");
        // The replies to one student go as cmd 2; the step is awaited first, then the other
        // catch-up orders are counted.
        awaitSent(2, "300022", "\"index\":2,\"step\":1");
        // The order's id field carries the target user, so the share is replayed to 104 alone.
        assertEquals("104", sent(2, "300021", "\"sameVision\":1").get(0).get("id").getAsString());
        assertEquals(1, sent(2, "300025", "").size());
        assertEquals(1, sent(2, "300026", "\"opened\":false").size());

        // back once only warns; off tells the students and closes the screen
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(share.getString(R.string.samevision_close), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);
        share.findViewById(R.id.btn_cancelSameVision).performClick();
        awaitSent(3, "300021", "\"sameVision\":0");
        // Finishing follows the off order, so the screen closes only after the students were told.
        assertTrue(share.isFinishing());
    }

    /** Through the entry screen and the course list to the course screen, its PPT shown. */
    private Activity open() throws Exception {
        // Asks the control server whether this package is blocked; when it is, the splash shows a
        // ControlDialog instead of going on.
        boolean enforced = ControlServer.getInstance().getControlDialog(AppHost.context(),
                AppHost.context().getPackageName(), true, null) != null;
        final Activity splash = Robolectric.buildActivity(SplashActivityActivity.class, AppHost.handOff()).setup().get();
        if (enforced) {
            assertTrue(ShadowDialog.getLatestDialog() instanceof ControlDialog);
            return null;
        }
        // The splash finishing is the point after which its next activity and service intents are
        // queued and can be read.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric does not run started services by itself, so the business service is built
        // from the splash's intent and handled here on the test thread.
        Robolectric.buildIntentService(BusinessProcessService.class, shadowOf(splash).getNextStartedService()).create().handleIntent();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.main_course_list);
        // Waits for three things at once: a live channel connection, students in the local table,
        // and the course row bound in the list.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !host.servers.channel().connected().isEmpty() && DbUtil.getStuListService().queryBuilder().count() > 0
                        && course(list) != null;
            }
        });
        course(list).performClick();
        // started() consumes the next queued intent, so this is the course screen opened by the
        // click.
        Activity review = started(main);
        review.findViewById(R.id.btn_show_ppt).performClick();
        // The PPT counts as ready once the ClassRoom row for COURSE has a non-empty path; this
        // wait is given 20 instead of the default.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ClassRoom room = DbUtil.getClassRoomService().queryBuilder().where(ClassRoomDao.Properties.CourseId.eq(COURSE)).unique();
                return room.getPptPath() != null && !room.getPptPath().isEmpty();
            }
        }, 20);
        return review;
    }

    /** The course screen's share button, confirmed. */
    private static SameVisionActivity share(Activity review) throws Exception {
        // The share button opens a confirmation dialog; idling the main looper lets it show before
        // it is read as the latest dialog.
        review.findViewById(R.id.course_toolbar_action_screen).performClick();
        ShadowLooper.idleMainLooper();
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_same_vision_sure).performClick();
        return (SameVisionActivity) started(review);
    }

    /**
     * A RecyclerView binds no rows without a layout pass, so each call measures and lays it out at
     * 1280 by 4000, then returns the row titled Fractions or null for the await to retry.
     */
    private static View course(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.classroom_tv);
            if (name != null && "Fractions".contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Builds whatever activity the next started intent names and runs its lifecycle with setup();
     * each call consumes one queued intent.
     */
    private static Activity started(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The names the student dialog shows. */
    private static List<String> names(Dialog dialog) {
        // Each cell is asked from the adapter directly rather than read from the grid's children,
        // so every entry counts whatever the layout.
        GridView grid = (GridView) dialog.findViewById(R.id.same_screen_class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) cell.findViewById(R.id.same_screen_name)).getText().toString());
        }
        return names;
    }

    /** What the app sent with that command (3 to tags, 2 to one user) and message type, its payload holding the text. */
    private List<JsonObject> sent(int cmd, String type, String payload) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : host.servers.channel().received()) {
            if (order.get("cmd").getAsInt() != cmd || !order.has("ct")) {
                continue;
            }
            JsonObject ct = new JsonParser().parse(order.get("ct").getAsString()).getAsJsonObject();
            if (type.equals(ct.get("msgType").getAsString()) && ct.get("payload").getAsString().contains(payload)) {
                found.add(order);
            }
        }
        return found;
    }

    /**
     * Polls until at least one order matches; later exact counts are made separately with sent().
     */
    private void awaitSent(final int cmd, final String type, final String payload) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sent(cmd, type, payload).isEmpty();
            }
        });
    }
}
