/*
 * Exports a course by e-mail from its toolbar and checks what the fake push server receives. The
 * address is typed into the export dialog's EditText, which is found by a depth-first search of
 * the dialog's window. A second course is then created at the fake cloud with no students and
 * opened from a hand-built intent. Exporting it must show the empty-class toast and add no e-mail.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;

/**
 * A course sent by e-mail from its toolbar: the request goes over the TCP link (made to the saved
 * address once the service's own fails) and reaches the push server with the address typed; a
 * course with no students is refused with its own message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "xh.com.trunk.course.review.model.impl.StudentInfoModel") // its own sandbox: the TCP manager is a process singleton
public class CourseEmailTest {
    /**
     * A new AppHost for every test, stopped in tearDown.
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
    public void courseIsSentToTheAddressTyped() throws Exception {
        Activity main = CourseReviewActivityTest.courseList();
        if (main == null) {
            return;
        }
        CourseReviewActivity course = CourseReviewActivityTest.open(main, CourseReviewActivityTest.FRACTIONS).get();
        course.btnExport.performClick();
        // The latest dialog is cast to AlertDialog so its positive button can be reached.
        AlertDialog export = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(export).setText("li@school.example");
        export.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // 60 is the largest limit any wait in these tests is given. The e-mail has to travel over
        // the TCP link before the push server records it.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !host.servers.push().emails().isEmpty();
            }
        }, 60);
        List<JsonObject> emails = host.servers.push().emails();
        assertEquals("li@school.example", emails.get(0).get("emailAddress").getAsString());
        // classId must be the id of the course that was exported.
        assertEquals(CourseReviewActivityTest.FRACTIONS, emails.get(0).get("classId").getAsString());

        // a course with no students has nothing to send
        String empty = host.cloud("POST", "/api/v1/teachers/7/courses/", "{\"classDesc\":\"Empty\",\"subject\":\"2\"}").replace("\"", "").trim();
        // The id goes in the classid extra, the same extra CourseReviewActivity is opened with
        // here.
        final CourseReviewActivity emptyCourse = Robolectric.buildActivity(CourseReviewActivity.class,
                new Intent(AppHost.context(), CourseReviewActivity.class).putExtra("classid", empty)).setup().get();
        emptyCourse.btnExport.performClick();
        export = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(export).setText("li@school.example");
        export.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return emptyCourse.getString(R.string.MSG_ERROR_CLASS_IS_EMPTY).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Still one e-mail, so the refused export sent nothing to the push server.
        assertEquals(1, host.servers.push().emails().size());
    }

    private static EditText findEditText(Dialog dialog) {
        // The search starts at the window's decor view, so it covers every view the dialog shows.
        return find(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search: the view itself is checked first, then its children in index order, so
     * the first EditText found wins. It returns null when the tree holds none.
     */
    private static EditText find(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
