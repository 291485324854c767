/*
 * Drives the new-course screen in a Robolectric sandbox sized as a 1280 by 800 landscape mdpi
 * screen, attaches a PPT by one of two routes and checks what the fake servers behind AppHost
 * recorded. Each test gets a fresh AppHost from setUp, stops it in tearDown and reads results back
 * through host.servers and host.cloud. newCourse walks from the course list to an edit screen with
 * a section committed, and pptFrom opens the PPT source menu. submit presses submit and waits for
 * the screen to finish. When newCourse returns null, the device-control check is in force and the
 * test ends without assertions.
 */
package xh.com.trunk.other.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.xh.common.widget.AlertOpeateDialogHelpDialog;
import com.xh.common.widget.OnlinePptDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.course.review.ui.impl.PptSelectActivity;

/** A PPT attached to a new course: a local file picked and uploaded, or one from the resource centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EditClassRoomPptTest {
    /**
     * Built anew in setUp for every test and stopped in tearDown, so server state such as stored
     * files does not carry from one test to the next.
     */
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
    public void localPptIsPickedAndUploadedWithTheCourse() throws Exception {
        // Two files go in the folder, a .pptx and a .txt, and the single row asserted below shows
        // that the picker lists only the PPT.
        File folder = new File(Environment.getExternalStorageDirectory(), "zalnerex/docs");
        folder.mkdirs();
        Files.write(new File(folder, "Halves.pptx").toPath(), "slides".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "notes.txt").toPath(), "not a ppt".getBytes(StandardCharsets.UTF_8));
        EditClassRoomActivity edit = newCourse();
        if (edit == null) {
            return; // inside the device-control hours
        }
        pptFrom(edit, R.id.ppt_from_local);
        // The picker is started for a result, so its intent is kept: it builds PptSelectActivity
        // here and goes back with the result later.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        final PptSelectActivity select = Robolectric.buildActivity(PptSelectActivity.class, pick).setup().get();
        final RecyclerView files = (RecyclerView) select.findViewById(R.id.pptrecyclerview);
        // The list is read only once it has an adapter, because before that the layout and child
        // count below would find nothing.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return files.getAdapter() != null;
            }
        });
        // Robolectric does not lay views out by itself, and a RecyclerView has no child views
        // until it is measured and laid out.
        layout(files);
        assertEquals(1, files.getChildCount());
        ScreenAudit.assertUsable(files);
        files.getChildAt(0).findViewById(R.id.item_layout).performClick();
        select.findViewById(R.id.toolbar_action_1).performClick();
        ShadowActivity picked = shadowOf(select);
        // Activities built separately in Robolectric pass no results to each other, so the
        // picker's result code and intent are handed to the edit screen by hand. The visible PPT
        // label then shows the choice was taken.
        shadowOf(edit).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.label_ppt).getVisibility());

        submit(edit);
        // Exactly one stored file carries the picked name, and the newest course's pptUrl ends in
        // the file server's download path for it.
        assertEquals(Collections.singletonList("Halves.pptx"), host.servers.files().storedNames());
        assertTrue(newestPpt(), newestPpt().endsWith("/XHFileServer/file/download/1/Halves.pptx"));
    }

    @Test
    public void onlinePptIsChosenFromTheResourceCentre() throws Exception {
        EditClassRoomActivity edit = newCourse();
        if (edit == null) {
            return; // inside the device-control hours
        }
        pptFrom(edit, R.id.ppt_from_online);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof OnlinePptDialog;
            }
        });
        Dialog online = ShadowDialog.getLatestDialog();
        online.findViewById(R.id.online_ppt_sure).performClick(); // nothing chosen: no PPT
        assertTrue(edit.findViewById(R.id.label_ppt).getVisibility() != View.VISIBLE);

        // Pending main-thread work runs before the second attempt. The await below also asks for
        // isShowing, since the latest dialog could still be the one just confirmed.
        ShadowLooper.idleMainLooper();
        pptFrom(edit, R.id.ppt_from_online);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof OnlinePptDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        online = ShadowDialog.getLatestDialog();
        RecyclerView resources = (RecyclerView) online.findViewById(R.id.online_ppt_list);
        layout(resources);
        ScreenAudit.assertUsable(resources);
        View first = resources.getChildAt(0);
        // The first resource row must carry the seeded title before it is picked and confirmed.
        assertEquals("Fractions lesson", ((TextView) first.findViewById(R.id.resource_name_tv)).getText().toString());
        first.findViewById(R.id.resource_item_layout).performClick();
        online.findViewById(R.id.online_ppt_sure).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.label_ppt).getVisibility());

        submit(edit);
        // The course's pptUrl is the address the file server resolves for the seeded resource, so
        // nothing new was uploaded.
        assertEquals(host.servers.files().resolve("seed:ppt/lesson.zip"), newestPpt());
    }

    /**
     * Lists the teacher's courses through the fake cloud API and returns the pptUrl of the first
     * entry in content, which the tests take to be the course just submitted.
     */
    private String newestPpt() throws Exception {
        return new JsonParser().parse(host.cloud("GET", "/api/v1/teachers/7/courses", null)).getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject().get("pptUrl").getAsString();
    }

    /**
     * Null means enterMain met the device-control check. After a sync, the add tile inside the
     * course list is tapped, so the list is laid out first to create it. The started intent builds
     * the edit screen, whose section picker is opened and committed.
     */
    private EditClassRoomActivity newCourse() throws Exception {
        MainActivity main = AppHost.enterMain();
        if (main == null) {
            return null;
        }
        AppHost.runSync();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.main_course_list);
        layout(list);
        list.findViewById(R.id.layout_add).performClick();
        EditClassRoomActivity edit = Robolectric.buildActivity(EditClassRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The main looper is idled before each tap so that work posted by the previous step has
        // already run.
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.section_name).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.section_commit).performClick();
        return edit;
    }

    /** The add button, the help shown the first time (its button waits ten seconds), then the source. */
    private static void pptFrom(EditClassRoomActivity edit, int source) {
        edit.findViewById(R.id.btn_ppt_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertOpeateDialogHelpDialog) {
            // Eleven seconds of looper time carry past the ten-second wait before the help's
            // button is pressed.
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            ScreenAudit.assertUsable(dialog.getWindow().getDecorView());
            dialog.findViewById(R.id.dialog_opreate_ppt_help_sure).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Whether or not the help appeared, the latest dialog is now the source menu, and the
        // chosen source is tapped on it.
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
    }

    /**
     * Pending main-thread work runs first so the form holds every earlier choice; isFinishing then
     * marks the end of the submit.
     */
    private static void submit(final EditClassRoomActivity edit) throws Exception {
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.submit).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
    }

    /**
     * Measures and lays out the list at exactly 1280 by 800 pixels. At mdpi, one pixel per dp,
     * this matches the configured w1280dp-h800dp screen.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 800);
    }
}
