/*
 * Follows a typed question on the Decimals course screen. It is added from the input screen, then
 * its text on the course screen is tapped to open ShowTopicInputActivity. There the unchanged text
 * is refused with a toast and a changed text is saved. Last, an edit made after the question was
 * deleted at the service leaves the screen open behind the failure dialog. Each save is checked at
 * the file server through textUrl, in the service's questionDetail and in the locally stored
 * question. The static helpers of CourseReviewActivityTest supply the course list, opening the
 * course, dialog choices and the waits for questions.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.DECIMALS;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.awaitQuestions;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.courseList;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.inDialog;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.open;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;

/** A typed question's text edited from its content on the course screen; the service's refusal shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", // a classroom tablet
        instrumentedPackages = "xh.com.trunk.course.review.ui.impl.ShowTopicInputActivity")
public class ShowTopicInputActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Drains queued main-thread work before the host stops, so callbacks posted by the last
        // clicks run while the host is still up.
        ShadowLooper.idleMainLooper();
        host.stop();
    }

    /**
     * Reads the latest toast's text however it was built: a custom view is read through its
     * xh_view_tip_text TextView, and a plain toast through ShadowToast. It must only be called
     * after a toast was shown, since getLatestToast is dereferenced directly.
     */
    private static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(com.xh.view.R.id.xh_view_tip_text)).getText().toString();
    }

    /** The question's detail as the service holds it. */
    private String serviceDetail() throws Exception {
        // Reads the course from the service under AppHost.TEACHER_ID and takes the first question
        // of questList, which is the only question once one has been added.
        JsonObject course = new JsonParser().parse(host.cloud("GET", "/api/v1/teachers/" + AppHost.TEACHER_ID
                + "/courses/" + DECIMALS, null)).getAsJsonObject();
        return course.getAsJsonArray("questList").get(0).getAsJsonObject().get("questionDetail").getAsString();
    }

    @Test
    public void aTypedQuestionsTextIsEditedAndSent() throws Exception {
        Activity main = courseList();
        if (main == null) {
            return;
        }
        final CourseReviewActivity review = open(main, DECIMALS).get();
        // Confirms the course starts with no questions, so index 0 later always refers to the
        // question added here.
        awaitQuestions(0);
        review.findViewById(R.id.btn_addQuestion).performClick();
        inDialog(R.id.input);
        AddTopicInputActivity input = Robolectric.buildActivity(AddTopicInputActivity.class,
                shadowOf(review).getNextStartedActivity()).setup().get();
        ScreenAudit.assertUsable(input.getWindow().getDecorView());
        ((EditText) input.findViewById(R.id.edit)).setText("Write 0.5 as a fraction");
        input.findViewById(R.id.toolbar_action_1).performClick();
        inDialog(R.id.single);
        awaitQuestions(1);

        // the question's text on the course screen, tapped
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView text = (TextView) review.findViewById(R.id.textQTypeText);
                return text != null && "Write 0.5 as a fraction".equals(text.getText().toString());
            }
        });
        // Spaces this tap from the earlier clicks; elsewhere in these tests the click guard is
        // given as one tap a second.
        Thread.sleep(1000);
        review.findViewById(R.id.textQTypeText).performClick();
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(ShowTopicInputActivity.class.getName(), next.getComponent().getClassName());
        final ShowTopicInputActivity edit = Robolectric.buildActivity(ShowTopicInputActivity.class, next).setup().get();
        EditText text = (EditText) edit.findViewById(R.id.edit);
        ScreenAudit.assertUsable(edit.getWindow().getDecorView());
        assertEquals("Write 0.5 as a fraction", text.getText().toString());

        // the same text is refused, a new one sent
        edit.findViewById(R.id.toolbar_action_0).performClick();
        // The refusal is checked straight after the click with no wait, so the unchanged text is
        // caught before anything is sent.
        assertEquals(edit.getString(R.string.input_new), toast());
        text.setText("Write 0.25 as a fraction");
        Thread.sleep(1000); // the header takes one tap a second
        // Lets UI work posted by setText run before the second save is tapped.
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.toolbar_action_0).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // the new text at the file server, under the address the question names at the service and locally
        String detail = serviceDetail();
        try (InputStream in = new URL(new JsonParser().parse(detail).getAsJsonObject().get("textUrl").getAsString()).openStream()) {
            assertEquals("Write 0.25 as a fraction", IOUtils.toString(in, "UTF-8"));
        }
        // The whole detail string must match the locally stored question's detail, so the local
        // copy holds exactly what the service holds.
        assertEquals(detail, awaitQuestions(1).get(0).getQuestDetail());
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView text = (TextView) review.findViewById(R.id.textQTypeText);
                return text != null && "Write 0.25 as a fraction".equals(text.getText().toString());
            }
        });

        // edited again after the question was deleted elsewhere: the service's refusal is shown
        Thread.sleep(1000);
        review.findViewById(R.id.textQTypeText).performClick();
        // Opened while the question still exists, so this screen carries the old question's id
        // into the save below.
        final ShowTopicInputActivity late = Robolectric.buildActivity(ShowTopicInputActivity.class,
                shadowOf(review).getNextStartedActivity()).setup().get();
        String id = awaitQuestions(1).get(0).getQuestionId();
        // The delete goes straight to the service and bypasses the app, so the local question is
        // still present when the save is tried.
        host.cloud("DELETE", "/api/v1/teachers/" + AppHost.TEACHER_ID + "/courses/" + DECIMALS + "/questions/" + id, null);
        ((EditText) late.findViewById(R.id.edit)).setText("Write 0.75 as a fraction");
        late.findViewById(R.id.toolbar_action_0).performClick();
        // Waits for a showing dialog whose com.xh.view title holds the expected failure title. The
        // edit screen must then still be open, as asserted below.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog shown = ShadowDialog.getLatestDialog();
                TextView title = shown == null ? null : (TextView) shown.findViewById(com.xh.view.R.id.title);
                return title != null && shown.isShowing() && "更新失败".equals(title.getText().toString());
            }
        });
        assertFalse(late.isFinishing());
    }
}
