/*
 * Runs each class-group and student job from the platform hand-off to the screen's own controls.
 * Results are checked on screen, in the local greenDAO tables read through DbUtil, and in the
 * teacher's classes JSON fetched from the fake cloud server. fromMain does the start-up in every
 * test, runs the sync service by hand and waits for groups and students to be stored, then opens a
 * screen from the course list. next builds whichever activity was started last. Every tap waits a
 * second of both real and looper time, and rows are found by their text after scrolling and layout
 * create their view holders.
 */
package xh.com.trunk.tabone.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.zalnerex.greendao.StuGroupDao;
import com.zalnerex.service.control.ControlDialog;
import com.zalnerex.service.control.ControlServer;

import org.apache.commons.io.IOUtils;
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

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.other.model.impl.BusinessProcessService;
import xh.com.trunk.other.ui.impl.MainActivity;
import xh.com.trunk.other.ui.impl.SplashActivityActivity;

/**
 * The class-group and student jobs, each from the platform hand-off through the entry screen and
 * the course list to the screen's own controls, against the replacement service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", instrumentedPackages = "xh.com.trunk.tabone") // its own sandbox: the screens' static click guards keep other tests' times
public class ClassGroupJobsTest {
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
    public void createAGroupAndRefuseItsNameTwice() throws Exception {
        // cards counts the adapter's items before the add, including the add card that addGroup
        // taps as the last item.
        Activity groups = fromMain(R.id.main_groups);
        if (groups == null) {
            return;
        }
        ScreenAudit.assertUsable(groups.getWindow().getDecorView());
        final RecyclerView list = (RecyclerView) groups.findViewById(R.id.objectrecyclerview);
        int cards = list.getAdapter().getItemCount();
        addGroup(list, "Maths club");
        // The new group is awaited in the local table; the list then shows one more card, and the
        // server lists the name.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupDesc.eq("Maths club")).count() == 1;
            }
        });
        assertEquals(cards + 1, list.getAdapter().getItemCount());
        assertTrue(classes().contains("\"clazzName\":\"Maths club\""));

        // A second group with the same name is refused: the card count stays the same and the
        // already-exists toast shows.
        addGroup(list, "Maths club");
        assertEquals(cards + 1, list.getAdapter().getItemCount());
        assertEquals("创建失败，该班级已存在", toast());
    }

    @Test
    public void removeAStudentFromAGroupThroughItsSwipeMenu() throws Exception {
        Activity groups = fromMain(R.id.main_groups);
        if (groups == null) {
            return;
        }
        // The Class 8-2 card opens a screen listing its two students.
        final Activity info = openCard(groups, "Class 8-2");
        ScreenAudit.assertUsable(info.getWindow().getDecorView());
        final RecyclerView students = (RecyclerView) info.findViewById(R.id.rlv_students);
        layout(students);
        assertEquals(2, students.getAdapter().getItemCount());
        assertEquals("Chen Jing", text(students.getChildAt(0), R.id.class_studentname));
        // The first row's delete item is clicked directly, with no swipe; performClick runs its
        // listener even while the menu is off-screen.
        tap(menu(students.getChildAt(0), "删除"));
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return students.getAdapter().getItemCount() == 1;
            }
        });
        layout(students);
        assertEquals("Zhao Lei", text(students.getChildAt(0), R.id.class_studentname));
        // Group 302 keeps only id 105, and the server's record shows the same single member.
        assertEquals("105", group(302).getStdIdList());
        // The contains checks compare raw JSON text, so they depend on the server writing the
        // fields in exactly this order.
        assertTrue(classes(), classes().contains("\"clazzId\":302,\"clazzName\":\"Class 8-2\",\"createAt\":1600000500000,\"admin\":false,\"members\":[105]"));
    }

    @Test
    public void aSidewaysDragOnAStudentOpensItsMenu() throws Exception {
        Activity groups = fromMain(R.id.main_groups);
        if (groups == null) {
            return;
        }
        Activity info = openCard(groups, "Class 8-2");
        ShadowLooper.idleMainLooper();
        // The delete item starts with no visible area: getGlobalVisibleRect returns false while
        // the menu is off-screen.
        View row = ((RecyclerView) info.findViewById(R.id.rlv_students)).getChildAt(0);
        View delete = menu(row, "删除");
        Rect shown = new Rect();
        assertTrue(!delete.getGlobalVisibleRect(shown));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The drag runs along the row's vertical middle. It starts 10 pixels inside the right edge
        // and moves left in 10-pixel steps to the left edge, and each event's time rises by 10 ms
        // so it reads as a slide, not a jump.
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        info.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + row.getWidth() - 10, y, 0));
        for (int x = at[0] + row.getWidth() - 20; x > at[0]; x -= 10) {
            info.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        info.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, at[0], y, 0));
        // After the release the whole item is on screen: its visible width equals its full width.
        assertTrue(delete.getGlobalVisibleRect(shown));
        assertEquals(delete.getWidth(), shown.width());
    }

    @Test
    public void renameAGroupThenDeleteIt() throws Exception {
        Activity groups = fromMain(R.id.main_groups);
        if (groups == null) {
            return;
        }
        final Activity info = openCard(groups, "Class 8-2");
        // The title icon opens the group's settings screen.
        tap(info.findViewById(R.id.toolbar_title_ic));
        final Activity settings = next(info);
        ScreenAudit.assertUsable(settings.getWindow().getDecorView());
        EditText name = (EditText) settings.findViewById(R.id.et_class_name);
        // A name of one space is refused with the blank-name toast, and the settings screen stays
        // open.
        name.setText(" ");
        tap(settings.findViewById(R.id.layout_left_all));
        assertEquals("班级名称不能为空", toast());
        name.setText("Class 8-2 Maths");
        tap(settings.findViewById(R.id.layout_left_all));
        // The settings screen finishing marks the rename as saved. The group then carries the new
        // name locally, in the title of the group screen below and on the server.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        assertEquals("Class 8-2 Maths", group(302).getGroupDesc());
        assertEquals("Class 8-2 Maths", text(info.getWindow().getDecorView(), R.id.toolbar_title));
        assertTrue(classes(), classes().contains("\"clazzName\":\"Class 8-2 Maths\""));

        tap(info.findViewById(R.id.toolbar_title_ic));
        final Activity again = next(info);
        // toolbar_action_3 asks for deletion through a dialog. Confirming closes both the settings
        // screen and the group screen beneath it, and the group leaves the local table and the
        // server.
        tap(again.findViewById(R.id.toolbar_action_3));
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing() && info.isFinishing();
            }
        });
        // group returns null because unique() finds no row with id 302.
        assertEquals(null, group(302));
        assertTrue(classes(), !classes().contains("\"clazzId\":302"));
    }

    @Test
    public void renameAGroupMadeHere() throws Exception {
        Activity groups = fromMain(R.id.main_groups);
        if (groups == null) {
            return;
        }
        // The group is made in this run, so its row comes from the add flow, not from the sync.
        addGroup((RecyclerView) groups.findViewById(R.id.objectrecyclerview), "Drama club");
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupDesc.eq("Drama club")).count() == 1;
            }
        });
        Activity info = openCard(groups, "Drama club");
        tap(info.findViewById(R.id.toolbar_title_ic));
        final Activity settings = next(info);
        ((EditText) settings.findViewById(R.id.et_class_name)).setText("Film society");
        tap(settings.findViewById(R.id.layout_left_all));
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        // Exactly one stored row holds the new name.
        assertEquals(1, DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupDesc.eq("Film society")).count());
        assertTrue(classes(), classes().contains("\"clazzName\":\"Film society\""));
    }

    @Test
    public void addAStudentFromAnotherGroup() throws Exception {
        Activity groups = fromMain(R.id.main_groups);
        if (groups == null) {
            return;
        }
        final Activity info = openCard(groups, "Class 8-2");
        // toolbar_action_1 opens the screen for adding students from other groups; confirming
        // before any row is chosen gives the no_check_student toast.
        tap(info.findViewById(R.id.toolbar_action_1));
        final Activity add = next(info);
        ScreenAudit.assertUsable(add.getWindow().getDecorView());
        tap(add.findViewById(R.id.toolbar_action_0));
        assertEquals(add.getString(R.string.no_check_student), toast());
        RecyclerView students = (RecyclerView) add.findViewById(R.id.rv_student_list);
        // Tapping item_layout chooses that student's row.
        rowWith(students, R.id.stu_name, "Liu Yang").findViewById(R.id.item_layout).performClick();
        tap(add.findViewById(R.id.toolbar_action_0));
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        // The chosen student's id 103 is appended after the existing 104 and 105, and the group
        // screen below now lists three members.
        assertEquals("104,105,103", group(302).getStdIdList());
        assertEquals("添加学生成功", toast());
        RecyclerView members = (RecyclerView) info.findViewById(R.id.rlv_students);
        layout(members);
        assertEquals(3, members.getAdapter().getItemCount());
        assertTrue(classes(), classes().contains("\"clazzId\":302,\"clazzName\":\"Class 8-2\",\"createAt\":1600000500000,\"admin\":false,\"members\":[104,105,103]"));
    }

    @Test
    public void myStudentsByGroupRemoveOneAndRefuseAnAdministrativeClasssStudent() throws Exception {
        Activity groups = fromMain(R.id.main_groups);
        if (groups == null) {
            return;
        }
        // On the group list, toolbar_action_1 opens My students, which starts with three students
        // beside its class list.
        tap(groups.findViewById(R.id.toolbar_action_1));
        final Activity mine = next(groups);
        ScreenAudit.assertUsable(mine.getWindow().getDecorView());
        RecyclerView classes = (RecyclerView) mine.findViewById(R.id.rv_class_list);
        final RecyclerView students = (RecyclerView) mine.findViewById(R.id.rv_student_list);
        layout(classes);
        layout(students);
        assertEquals(3, students.getAdapter().getItemCount());
        // Deleting the first listed student is refused with a toast.
        tap(menu(students.getChildAt(0), mine.getString(R.string.delete)));
        assertEquals("行政班学生无法执行删除操作", toast());

        View bar = mine.findViewById(R.id.quickIndexBar);
        layout(bar);
        // The touch lands at 22.5/26 of the bar's height, the middle of the 23rd of 26 equal
        // bands, and the bar then shows W in tv_showLetter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 22.5f / 26, 0));
        assertEquals("W", text(mine.getWindow().getDecorView(), R.id.tv_showLetter));

        // Choosing Class 8-2 narrows the students to that group's members; row 1 is the second of
        // them.
        rowWith(classes, R.id.tv_class_name, "Class 8-2").findViewById(R.id.layout_bg).performClick();
        assertEquals("Zhao Lei", text(row(students, 1), R.id.stu_name));
        tap(menu(row(students, 1), mine.getString(R.string.delete)));
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // This delete is confirmed through a dialog, unlike the refused one above.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return students.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("Chen Jing", text(row(students, 0), R.id.stu_name));
        // Only id 104 is left in the group, both locally and on the server.
        assertEquals("104", group(302).getStdIdList());
        assertTrue(classes(), classes().contains("\"clazzId\":302,\"clazzName\":\"Class 8-2\",\"createAt\":1600000500000,\"admin\":false,\"members\":[104]"));
    }

    @Test
    public void myStudentsByGroupRemoveOneWhoseIdBeginsAnotherId() throws Exception {
        Activity groups = fromMain(R.id.main_groups);
        if (groups == null) {
            return;
        }
        // the group also lists 1051, an id with no stored student (not shown), which begins with Zhao Lei's 105
        StuGroup stored = group(302);
        // The stored list is rewritten so that the id being removed, 105, is also the start of
        // another entry, 1051.
        stored.setStdIdList("1051,104,105");
        DbUtil.getStuGroupService().insertOrUpdate(stored);
        tap(groups.findViewById(R.id.toolbar_action_1));
        Activity mine = next(groups);
        rowWith((RecyclerView) mine.findViewById(R.id.rv_class_list), R.id.tv_class_name, "Class 8-2").findViewById(R.id.layout_bg).performClick();
        RecyclerView students = (RecyclerView) mine.findViewById(R.id.rv_student_list);
        tap(menu(rowWith(students, R.id.stu_name, "Zhao Lei"), mine.getString(R.string.delete)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The await ends as soon as the stored list changes. The assert then shows that only the
        // exact entry 105 was removed, leaving "1051,104", and that one row remains.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"1051,104,105".equals(group(302).getStdIdList());
            }
        });
        assertEquals("1051,104", group(302).getStdIdList());
        assertEquals(1, students.getAdapter().getItemCount());
    }

    @Test
    public void assignAStudentToAGroupFromMyStudents() throws Exception {
        Activity groups = fromMain(R.id.main_groups);
        if (groups == null) {
            return;
        }
        tap(groups.findViewById(R.id.toolbar_action_1));
        Activity mine = next(groups);
        final RecyclerView students = (RecyclerView) mine.findViewById(R.id.rv_student_list);
        // Tapping a student's row on My students opens the divide screen for that student, whose
        // name is shown in dividerName.
        rowWith(students, R.id.stu_name, "Liu Yang").findViewById(R.id.item_layout).performClick();
        final Activity divide = next(mine);
        ScreenAudit.assertUsable(divide.getWindow().getDecorView());
        assertEquals("Liu Yang", text(divide.getWindow().getDecorView(), R.id.dividerName));
        RecyclerView names = (RecyclerView) divide.findViewById(R.id.recycler_names);
        CheckBox group = (CheckBox) rowWith(names, R.id.class_cb, "Class 8-2").findViewById(R.id.class_cb);
        assertTrue(!group.isChecked());
        group.performClick();
        divide.findViewById(R.id.divider_submit).performClick();
        // Submitting closes the divide screen at once, while the stored list changes later and is
        // awaited.
        assertTrue(divide.isFinishing());
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "104,105,103".equals(group(302).getStdIdList());
            }
        });
        assertTrue(classes(), classes().contains("\"clazzId\":302,\"clazzName\":\"Class 8-2\",\"createAt\":1600000500000,\"admin\":false,\"members\":[104,105,103]"));

        // taken out of Class 8-2 again with that group chosen: back on My students it lists him no more
        RecyclerView classes = (RecyclerView) mine.findViewById(R.id.rv_class_list);
        // With Class 8-2 chosen as the filter, unchecking the group and submitting returns the
        // list to "104,105". The student also drops out of the filtered list, leaving two rows.
        rowWith(classes, R.id.tv_class_name, "Class 8-2").findViewById(R.id.layout_bg).performClick();
        rowWith(students, R.id.stu_name, "Liu Yang").findViewById(R.id.item_layout).performClick();
        Activity again = next(mine);
        rowWith((RecyclerView) again.findViewById(R.id.recycler_names), R.id.class_cb, "Class 8-2").findViewById(R.id.class_cb).performClick();
        again.findViewById(R.id.divider_submit).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "104,105".equals(group(302).getStdIdList()) && students.getAdapter().getItemCount() == 2;
            }
        });
    }

    /** Taps the class card of that name on the group list and shows the screen it opens. */
    private static Activity openCard(Activity groups, String name) throws Exception {
        // The card is found by its tv_classname text and tapped with the one-second spacing.
        tap(rowWith((RecyclerView) groups.findViewById(R.id.objectrecyclerview), R.id.tv_classname, name).findViewById(R.id.card));
        return next(groups);
    }

    /** The row's menu item with that text. */
    private static View menu(View row, String label) {
        // findViewsWithText collects every view under the row that matches the label and takes the
        // first; with none, get(0) throws and the test fails.
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static StuGroup group(int groupId) {
        // unique() gives null when no group has that id, which the delete test relies on.
        return DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(groupId)).unique();
    }

    /** The text of the last tip shown. */
    private static String toast() {
        View tip = ShadowToast.getLatestToast().getView();
        // A toast with no view is read as plain text; otherwise the text comes from the
        // xh_view_tip_text view inside the custom tip.
        return tip == null ? ShadowToast.getTextOfLatestToast() : text(tip, com.xh.view.R.id.xh_view_tip_text);
    }

    /** Taps the add card, types the name and confirms. */
    private static void addGroup(RecyclerView list, String name) throws InterruptedException {
        // The add card is the last adapter item. The list is laid out first because
        // findViewHolderForAdapterPosition finds only rows that layout has created.
        layout(list);
        tap(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.card));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ScreenAudit.assertUsable(dialog.getWindow().getDecorView());
        ((EditText) dialog.findViewById(R.id.edit_obj)).setText(name);
        dialog.findViewById(R.id.btn_pos).performClick();
    }

    /** A tap a second after the last, as the screens take no faster ones (DoubleClick). */
    private static void tap(View view) throws InterruptedException {
        // Both clocks move a second before the click: real time by sleeping, and Robolectric's
        // scheduler by idling the main looper.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /** The row at that position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then laying out attaches the row, so findViewHolderForAdapterPosition does
        // not return null for a position that was off screen.
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row showing that text in that view. */
    private static View rowWith(RecyclerView list, int id, String shown) {
        // Each adapter position in turn is scrolled into view and read, so rows beyond the first
        // screen are found too; the match is fetched through row again for the return.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (shown.equals(text(row(list, i), id))) {
                return row(list, i);
            }
        }
        throw new AssertionError(shown + " not listed");
    }

    private static void layout(View view) {
        // A 4000-pixel height lets a long list attach many rows in a single layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 4000);
    }

    /** The teacher's classes as the replacement service holds them. */
    private String classes() throws Exception {
        // The contains checks above read this raw JSON text, fetched over HTTP from the fake cloud
        // server's address.
        return IOUtils.toString(new URL(host.servers.cloud().address() + "/api/v1/teachers/" + AppHost.TEACHER_ID + "/classes"), StandardCharsets.UTF_8);
    }

    /**
     * From the hand-off through the entry screen (its sync service run as the system would) to
     * the course list, then the screen its control opens; null inside the device-control hours,
     * where the control dialog stops the start.
     */
    private static Activity fromMain(int control) throws Exception {
        // This is read before the splash is built; a non-null control dialog means the start stops
        // at ControlDialog.
        boolean enforced = ControlServer.getInstance().getControlDialog(AppHost.context(),
                AppHost.context().getPackageName(), true, null) != null;
        final Activity splash = Robolectric.buildActivity(SplashActivityActivity.class, AppHost.handOff()).setup().get();
        if (enforced) {
            assertTrue(ShadowDialog.getLatestDialog() instanceof ControlDialog);
            return null;
        }
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash starts BusinessProcessService. Here the service is built from that started
        // intent, and handleIntent runs it on the test thread.
        Robolectric.buildIntentService(BusinessProcessService.class, shadowOf(splash).getNextStartedService()).create().handleIntent();
        // Main opens only after both groups and students are stored, since the job screens read
        // them from the local tables.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUtil.getStuGroupService().queryBuilder().count() > 0 && DbUtil.getStuListService().queryBuilder().count() > 0;
            }
        });
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Clicks the given control on the course list and returns the screen it started.
        main.findViewById(control).performClick();
        return next(main);
    }

    /** The screen the activity has just started, created and shown. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class named in the intent's component is loaded and must be an Activity, or
        // asSubclass throws.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
