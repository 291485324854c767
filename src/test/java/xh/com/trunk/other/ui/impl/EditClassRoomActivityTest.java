/*
 * Creates a course from the course list's add tile, checks it locally and at the service, then
 * reopens it by course id and renames it. Submitting without a subject must be refused with a
 * toast. A subject is picked from the section dialog, one class is ticked on the classes tab and
 * one student on the students tab, and the sign switch is turned on. The new course must appear in
 * the list titled with today's date. Its ClassRoom row and the service's course record must match
 * the choices, and the rename must reach both the list and the service.
 */
package xh.com.trunk.other.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.common.db.DbUtil;
import com.xh.common.widget.footerview.SwitchView;
import com.zalnerex.greendao.ClassRoomDao;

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

import java.util.Calendar;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.course.review.adapter.RecycleViewAdapter;

/** A course created from the course list's add tile (today's date as title, a subject required), then edited. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EditClassRoomActivityTest {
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
    public void createWithTodaysTitleThenRename() throws Exception {
        MainActivity main = AppHost.enterMain();
        if (main == null) {
            return; // inside the device-control hours
        }
        // The synced classes and students are needed to fill the classes and students tabs.
        AppHost.runSync();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.main_course_list);
        // Robolectric draws no frames, so the list is laid out by hand before its add tile can be
        // found.
        layout(list);
        list.findViewById(R.id.layout_add).performClick();
        EditClassRoomActivity edit = Robolectric.buildActivity(EditClassRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        tap(edit, R.id.submit);
        // Submit is refused until a subject is chosen.
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
        tap(edit, R.id.section_name);
        ShadowLooper.idleMainLooper();
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Commits whatever the section dialog has selected, so either of two subjects is accepted
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.section_commit).performClick();
        String subject = ((TextView) edit.findViewById(R.id.section_name)).getText().toString();
        assertTrue(subject, subject.equals("数学") || subject.equals("物理"));
        // the classes tab, then the students tab, before anything is chosen
        ScreenAudit.assertUsable(edit.findViewById(R.id.submit));
        tap(edit, R.id.check_person);
        ScreenAudit.assertUsable(edit.findViewById(R.id.submit));
        tap(edit, R.id.check_class);
        RecyclerView classes = (RecyclerView) edit.findViewById(R.id.classes);
        layout(classes);
        // Ticks only the class whose checkbox text matches; layout() must run first, or the list
        // has no children.
        for (int i = 0; i < classes.getChildCount(); i++) {
            TextView box = (TextView) classes.getChildAt(i).findViewById(R.id.class_cb);
            if ("Class 8-2".contentEquals(box.getText())) {
                box.performClick();
            }
        }
        tap(edit, R.id.check_person);
        // Lets the students tab fill its list before it is laid out and read.
        ShadowLooper.idleMainLooper();
        RecyclerView students = (RecyclerView) edit.findViewById(R.id.list_view);
        layout(students);
        // The first student row is ticked; its text is reused below to check the stored student
        // id.
        CheckBox student = (CheckBox) students.getChildAt(0).findViewById(R.id.class_cb);
        student.performClick();
        // Turns the open switch on, which is checked as signStatus 1 locally and at the service.
        tap(edit, R.id.open_iv);
        tap(edit, R.id.submit);
        finished(edit);

        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1; a MONTH of 0 gives "1" in the title.
        String title = today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DATE) + "日";
        ClassRoom created = shown(list, title);
        // Only one class was ticked, so the id list holds a single id.
        assertEquals("302", created.getGroupIdList());
        assertEquals(student.getText().toString(),
                DbUtil.getStuListService().getStudent(Long.parseLong(created.getStdIdList())).getSUserName());
        assertEquals(1, created.getSignStatus());
        JsonObject atServer = course(created.getCourseId());
        // The service stores the subject as a code: "2" when the chosen subject was the first one
        // accepted above, otherwise "7".
        assertEquals(subject.equals("数学") ? "2" : "7", atServer.get("subject").getAsString());
        assertEquals(1, atServer.get("signStatus").getAsInt());

        // the course screen's settings button opens the same screen on the course
        edit = Robolectric.buildActivity(EditClassRoomActivity.class, new Intent(AppHost.context(), EditClassRoomActivity.class)
                .putExtra(EditClassRoomActivity.KEY_COURSE_ID, created.getCourseId())).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.room_title);
        // Reopened, the screen must load the stored title and switch state.
        assertEquals(title, name.getText().toString());
        assertTrue(((SwitchView) edit.findViewById(R.id.open_iv)).isOpened());
        name.setText("Halves");
        tap(edit, R.id.submit);
        finished(edit);
        // The existing list picks up the new title without being opened again.
        shown(list, "Halves");
        assertEquals("Halves", course(created.getCourseId()).get("classDesc").getAsString());
    }

    private static void tap(EditClassRoomActivity edit, int id) {
        // Each tap first idles the looper, so one tap per looper turn is not dropped.
        ShadowLooper.idleMainLooper(); // ButterKnife takes one tap per turn of the looper
        edit.findViewById(id).performClick();
    }

    /**
     * Waits until the screen finishes, which is taken as the end of the submit.
     */
    private static void finished(final EditClassRoomActivity edit) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
    }

    /** The course of this title, once the course list shows it. */
    private static ClassRoom shown(final RecyclerView list, final String title) throws Exception {
        // Matches the title against the adapter's data and then loads that course's ClassRoom row
        // by courseId; a later match overwrites an earlier one.
        final ClassRoom[] found = new ClassRoom[1];
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ClassRoom room : ((RecycleViewAdapter) list.getAdapter()).getDataList()) {
                    if (title.equals(room.getClassDesc())) {
                        found[0] = DbUtil.getClassRoomService().queryBuilder().where(ClassRoomDao.Properties.CourseId.eq(room.getCourseId())).unique();
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Reads the teacher's course record from the service as JSON.
     */
    private JsonObject course(String courseId) throws Exception {
        return new JsonParser().parse(host.cloud("GET", "/api/v1/teachers/7/courses/" + courseId, null)).getAsJsonObject();
    }

    /**
     * Measures and lays out at exactly 1280 x 800 so the RecyclerView binds the children that fit.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 800);
    }
}
