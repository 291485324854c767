/*
 * Builds two questions from a course's question list under Robolectric, using helpers shared with
 * CourseReviewActivityTest. In the first, the test records audio in AddTopicAudioActivity by
 * writing the recorder's output file itself, plays it back and sends it. In the second, it puts a
 * photo in the media index, picks it in ImageActivity, crops it in IMGCropActivity and submits it
 * from AddTopicImageActivity. Results are passed back between these activities by hand. Each flow
 * ends by awaiting one stored Question and downloading its file from the URL in the question's
 * detail JSON.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.DECIMALS;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.awaitQuestions;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.courseList;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.inDialog;
import static xh.com.trunk.course.review.ui.impl.CourseReviewActivityTest.open;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Environment;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import com.xh.image.code.camera.ui.impl.ImageActivity;
import com.xh.image.code.camera.ui.impl.ImageActivityTest;
import com.xh.image.code.crop.ui.impl.IMGCropActivity;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;

/** Questions with recorded audio and with picked images, created from a course's question list. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox, with AddTopicImageActivity instrumented: Robolectric makes its System.loadLibrary("webp")
// a no-op there, the encoder being the Java replacement com.google.webp.libwebp
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", // a classroom tablet
        instrumentedPackages = {"xh.com.trunk.course.review.ui.impl.AddTopicImageActivity",
        "xh.com.trunk.course.review.ui.impl.AddTopicAudioActivity"})
public class AddTopicMediaTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A fresh host per test; its services receive the uploads the assertions download again.
        host = new AppHost();
        // The recording folder and the picked photo both sit under the external storage directory,
        // which is reported as mounted here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Posted main-thread work runs before the host stops.
        ShadowLooper.idleMainLooper();
        host.stop();
    }

    /** The recording folder the audio screen writes its pieces to, newest piece last. */
    private static File[] recordings() {
        // listFiles gives null when the folder does not exist yet; an empty array lets counts
        // start at zero.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Anhry/xh.com.trunk/Record").listFiles();
        return files == null ? new File[0] : files;
    }

    private static String toast() {
        // The app's own toast sets a view holding its text in xh_view_tip_text; a plain toast has
        // no view, so its text comes from the shadow.
        android.view.View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(com.xh.view.R.id.xh_view_tip_text)).getText().toString();
    }

    @Test
    public void anAudioQuestionIsRecordedPlayedAndUploaded() throws Exception {
        Activity main = courseList();
        // courseList() returns null in the same blocked case as the sharing test, and the test
        // ends there.
        if (main == null) {
            return;
        }
        CourseReviewActivity review = open(main, DECIMALS).get();
        // The list starts empty, so the question awaited at the end is the new one.
        awaitQuestions(0);
        review.findViewById(R.id.btn_addQuestion).performClick();
        inDialog(R.id.audio);
        Intent next = shadowOf(review).getNextStartedActivity();
        // The audio choice in the add-question dialog must lead to the audio screen as the next
        // started activity.
        assertEquals(AddTopicAudioActivity.class.getName(), next.getComponent().getClassName());
        final AddTopicAudioActivity audio = Robolectric.buildActivity(AddTopicAudioActivity.class, next).setup().get();
        ScreenAudit.assertUsable(audio.getWindow().getDecorView());

        // recording: the microphone's sound goes to the recorder's output file (Robolectric's recorder writes none)
        audio.findViewById(R.id.play).performClick();
        // The recorder is read by reflection from persenter, as the test needs its output path.
        MediaRecorder recorder = ReflectionHelpers.getField(audio.persenter, "mRecorder");
        // An AMR-style header followed by plain text; the download at the end must return these
        // exact bytes.
        byte[] sound = "#!AMR\n0123456789abcdef".getBytes("UTF-8");
        // The shadow recorder writes nothing, so the test puts the sound into the output file
        // itself.
        try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
            out.write(sound);
        }
        ScreenAudit.assertUsable(audio.getWindow().getDecorView()); // with its playback button
        // sending while it records is refused
        audio.findViewById(R.id.toolbar_action_1).performClick();
        assertEquals("正在录制中", toast());
        final TextView clock = (TextView) audio.findViewById(R.id.recorder_time);
        // Waits for the clock to show one second, so the recording is long enough for the
        // audioLength check below.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "00:01".equals(clock.getText().toString());
            }
        });
        // A short real pause and an idle let the timer's pending updates run before recording
        // stops.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        audio.findViewById(R.id.play).performClick();
        // Stopping the recording shows the go_on button.
        assertEquals(android.view.View.VISIBLE, audio.findViewById(R.id.go_on).getVisibility());

        // played back: the recording joined into a new file is what the player opens; Robolectric's
        // player decodes nothing, so it is given the recording's length (one second)
        ShadowLooper.idleMainLooper(); // the binders take a next click once the main looper has run
        // Playback joins the recorded pieces into a new file, so the folder must hold exactly one
        // more file after the click.
        final int before = recordings().length;
        // Every data source reports a 1000 ms duration with no preparation delay, so playback has
        // a length the looper can run past.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        audio.findViewById(R.id.course).performClick();
        assertEquals(before + 1, recordings().length);

        Thread.sleep(1000); // the header takes one tap a second
        // Idling two seconds runs past the one-second playback, letting its completion reset the
        // button.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS); // the playback ends
        // The button's background goes back to btn_courseware_activation once playback has ended.
        assertEquals(R.mipmap.btn_courseware_activation,
                shadowOf(audio.findViewById(R.id.course).getBackground()).getCreatedFromResId());
        // Sending works now that recording has stopped, and the screen finishes when sending is
        // done.
        audio.findViewById(R.id.toolbar_action_1).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return audio.isFinishing();
            }
        });
        inDialog(R.id.single);
        Question question = awaitQuestions(1).get(0);
        assertEquals(CourseReviewPresenter.QUESTION_TYPE_AUDIO, question.getQuestType());
        JsonObject detail = new JsonParser().parse(question.getQuestDetail()).getAsJsonObject();
        // The detail JSON is the failure message, so a missing or short audioLength shows what was
        // stored.
        assertTrue(detail.toString(), detail.get("audioLength").getAsInt() >= 1);
        // audioURL is an array; its first entry must serve exactly the bytes written to the
        // recorder, so nothing was added or re-encoded on the way.
        String url = detail.get("audioURL").getAsJsonArray().get(0).getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(new String(sound, "UTF-8"), IOUtils.toString(in, "UTF-8"));
        }
    }

    // Native graphics mode gives Bitmaps real pixels, so the JPEG has real content and the
    // downloaded WebP can be decoded and measured.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageQuestionIsPickedCroppedAndUploadedAsWebP() throws Exception {
        // a photo in the device's media index, as the picker reads it
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/board.jpg");
        // The DCIM folder may not exist on a fresh sandbox, so it is created first.
        picked.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(7); // a picture of some size: the picker lists none under 5 KB
        // Seeded random pixels keep the JPEG from compressing below the picker's size limit, and
        // seed 7 makes that size the same on every run.
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The row carries the columns the picker reads; DATE_MODIFIED is in seconds, hence the
        // division by 1000, and SIZE is the real file length the size filter checks.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATA, picked.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, picked.getName());
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, picked.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.SIZE, picked.length());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // The test provider is registered under the MediaStore authority, so the picker's queries
        // reach the row inserted here.
        Robolectric.setupContentProvider(ImageActivityTest.MediaProvider.class, MediaStore.AUTHORITY).insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        Activity main = courseList();
        if (main == null) {
            return;
        }
        CourseReviewActivity review = open(main, DECIMALS).get();
        awaitQuestions(0);
        review.findViewById(R.id.btn_addQuestion).performClick();
        inDialog(R.id.image);
        // Two choices, image then image_text, lead to the image screen.
        inDialog(R.id.image_text);
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(AddTopicImageActivity.class.getName(), next.getComponent().getClassName());
        final AddTopicImageActivity screen = Robolectric.buildActivity(AddTopicImageActivity.class, next).setup().get();

        // the picker: the photo checked on its grid and confirmed
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        final ImageActivity picker = Robolectric.buildActivity(ImageActivity.class, pick.intent).setup().get();
        final RecyclerView grid = (RecyclerView) picker.findViewById(com.xh.image.R.id.rv_image_data);
        final android.view.View[] check = new android.view.View[1];
        // Images load asynchronously, so each poll lays the grid out again and keeps the first
        // check box it finds; the one-element array lets the anonymous class hand it back.
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Zero specs are UNSPECIFIED; the fixed layout that follows sets the grid's
                // bounds.
                grid.measure(0, 0);
                grid.layout(0, 0, 1280, 2000);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    check[0] = grid.getChildAt(i).findViewById(com.xh.image.R.id.cb_local_image_check);
                    if (check[0] != null) {
                        return true;
                    }
                }
                return false;
            }
        });
        check[0].performClick();
        ScreenAudit.assertUsable(picker.getWindow().getDecorView());
        picker.findViewById(com.xh.image.R.id.tv_right).performClick();
        assertTrue(picker.isFinishing());
        // Separately built activities do not pass results to each other, so the picker's code and
        // intent are delivered to the screen by hand.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // One picked photo gives exactly one page.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        ScreenAudit.assertUsable(screen.getWindow().getDecorView());

        // cropped: the crop screen's file replaces the page
        screen.findViewById(R.id.edit).performClick();
        ShadowActivity.IntentForResult cropping = shadowOf(screen).getNextStartedActivityForResult();
        // Built from the screen's crop request; a right rotation, then confirm.
        final IMGCropActivity crop = Robolectric.buildActivity(IMGCropActivity.class, cropping.intent).setup().get();
        ScreenAudit.assertUsable(crop.getWindow().getDecorView());
        crop.findViewById(com.xh.image.R.id.iv_rotate_right).performClick();
        crop.findViewById(com.xh.image.R.id.tv_right).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return crop.isFinishing();
            }
        });
        // Delivered by hand as with the picker; the crop screen returns its output file's path in
        // the data extra.
        shadowOf(screen).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The cropped file is decoded here so its size can be compared with the uploaded image.
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("data"));

        // sent: encoded as WebP, uploaded, then asked as a subjective question
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.submit).performClick();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        inDialog(R.id.single);
        Question question = awaitQuestions(1).get(0);
        assertEquals(CourseReviewPresenter.QUESTION_TYPE_IMAGE, question.getQuestType());
        // The image URL sits at data[0].url in the question detail.
        String url = new JsonParser().parse(question.getQuestDetail()).getAsJsonObject().get("data").getAsJsonArray()
                .get(0).getAsJsonObject().get("url").getAsString();
        // Decoding fills outMimeType, which proves the upload was encoded as WebP.
        BitmapFactory.Options options = new BitmapFactory.Options();
        try (InputStream in = new URL(url).openStream()) {
            Bitmap sent = BitmapFactory.decodeStream(in, null, options);
            assertEquals("image/webp", options.outMimeType);
            // the cropped picture, not the picked one
            assertEquals(cropped.getWidth(), sent.getWidth());
            assertEquals(cropped.getHeight(), sent.getHeight());
        }
    }
}
