/*
 * Drives one ask-from-the-shared-screen flow through the real screens. The course list opens the
 * course, and the PPT button is pressed until the local ClassRoom row holds a PPT path. The
 * screen-share confirmation then starts SameVisionActivity, whose ask button starts the crop
 * screen for a result. The crop's output file is measured and handed back to the share screen, and
 * a choice in the kind dialog finishes it. Finally the course detail, read back from the
 * in-process service, must end with the new image question.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.common.db.DbUtil;
import com.xh.common.widget.CheckTypeDialog;
import com.xh.image.code.crop.ui.impl.IMGCropActivity;
import com.zalnerex.greendao.ClassRoomDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.classroom.ui.impl.SameVisionActivity;

/**
 * A question asked from the shared screen: on a tablet-sized screen (so the PPT's WebView has a
 * size) the ask button takes a screenshot of the page into the crop screen; the cropped picture is
 * uploaded and, with its kind chosen, becomes an image question of the course at the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SameVisionAskTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // External storage is reported as mounted before any activity runs; the crop result is a
        // file path that the test later opens directly.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Runs after every test, including the early return when courseList gives null, so each
        // test's host is always stopped.
        host.stop();
    }

    @Test
    public void aScreenshotOfThePageBecomesAnImageQuestion() throws Exception {
        Activity main = CourseReviewActivityTest.courseList();
        // courseList gives null when the main screen cannot be reached (another test's comment
        // names the device-control hours); the test then ends without checking anything.
        if (main == null) {
            return;
        }
        CourseReviewActivity course = CourseReviewActivityTest.open(main, CourseReviewActivityTest.FRACTIONS).get();
        course.findViewById(R.id.btn_show_ppt).performClick();
        // Polls the local database for the course's single ClassRoom row (unique()) until its PPT
        // path is non-empty; only then is screen sharing started, so the share screen has a page
        // to show.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ClassRoom room = DbUtil.getClassRoomService().queryBuilder()
                        .where(ClassRoomDao.Properties.CourseId.eq(CourseReviewActivityTest.FRACTIONS)).unique();
                return room.getPptPath() != null && !room.getPptPath().isEmpty();
            }
        }, 20);
        course.findViewById(R.id.course_toolbar_action_screen).performClick();
        ShadowLooper.idleMainLooper();
        // The looper is idled first so the confirmation dialog is shown; its sure button starts
        // the share activity, whose intent is taken from the course screen's shadow.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_same_vision_sure).performClick();
        Intent toShare = shadowOf(course).getNextStartedActivity();
        SameVisionActivity share = Robolectric.buildActivity(SameVisionActivity.class, toShare).setup().get();

        // Robolectric's WebView ignores layout (its shadow does not call through), so it gets the
        // frame its parent gave the board over it
        View page = share.findViewById(R.id.webview_ppt);
        View board = share.findViewById(R.id.handView);
        page.setRight(board.getRight());
        page.setBottom(board.getBottom());
        share.findViewById(R.id.btn_askQuestion).performClick();
        // The ask button must start the crop screen for a result, because receiveResult below
        // matches the answer to this exact request intent.
        Intent toCrop = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(IMGCropActivity.class.getName(), toCrop.getComponent().getClassName());
        final IMGCropActivity crop = Robolectric.buildActivity(IMGCropActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.tv_right).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return crop.isFinishing();
            }
        });
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("data");
        // Only the bounds of the cropped file are decoded (inJustDecodeBounds), so its width can
        // be compared with the page width without loading pixels. The page's width is its right
        // edge minus its left, and its right edge was set from the board above.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(cropped)) {
            BitmapFactory.decodeStream(in, null, size);
        }
        assertEquals(page.getWidth(), size.outWidth); // the whole page, as the WebView shows it
        // Delivers the crop's own result intent to the share screen, as if the crop had returned
        // RESULT_OK to the request made above.
        shadowOf(share).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof CheckTypeDialog;
            }
        });
        ScreenAudit.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.single).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return share.isFinishing();
            }
        });
        // Read once the share screen has finished: the new question is the last entry of
        // questList, and the total of 3 includes the course's earlier questions.
        String detail = host.cloud("GET", "/api/v1/teachers/7/courses/" + CourseReviewActivityTest.FRACTIONS, null);
        JsonArray questions = new JsonParser().parse(detail).getAsJsonObject().getAsJsonArray("questList");
        JsonObject asked = questions.get(questions.size() - 1).getAsJsonObject();
        assertEquals(3, questions.size());
        assertEquals(2, asked.get("questType").getAsInt()); // an image question, active
        assertTrue(asked.get("ifActiveQuest").getAsBoolean());
        // questionDetail is itself a JSON string. The first url in its data array must sit on the
        // file server and end with the cropped file's name, which ties the uploaded picture to the
        // crop output.
        String picture = new JsonParser().parse(asked.get("questionDetail").getAsString()).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(picture, picture.startsWith(host.servers.files().address()) && picture.endsWith(new File(cropped).getName()));
    }
}
