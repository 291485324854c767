/*
 * Starts the crop screen directly with the extras IMGUtils.start gives a crop builder, and checks
 * two outcomes. A flat green 300×200 JPEG is turned a quarter and saved, and the result must be a
 * .JPG file of 200×300. A path to no file makes the screen finish at once with code -10001 and a
 * message in the data extra.
 */
package com.xh.image.code.crop.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.image.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** The crop screen checks its request, then saves the framed, turned part of the picked image as a file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IMGCropActivityTest {

    /** The intent IMGUtils.start builds for a crop builder. */
    private IMGCropActivity start(IMGCropBuilder builder) {
        // The builder goes into requestData whole, next to its own request code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGCropActivity.class)
                .putExtra("requestCode", builder.getRequestCode())
                .putExtra("requestData", builder);
        return Robolectric.buildActivity(IMGCropActivity.class, intent).setup().get();
    }

    @Test
    public void pickedImageIsCroppedIntoAJpegFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // size(80) goes to the screen, but the expected output below is the whole turned picture,
        // not 80 pixels.
        IMGCropActivity activity = start(IMGCropBuilder.init().path(picked.getPath()).size(80));

        // One quarter turn swaps width and height, so 300×200 becomes 200×300.
        activity.findViewById(R.id.iv_rotate_right).performClick();
        activity.findViewById(R.id.tv_right).performClick();
        // Up to 500 rounds of idling the main looper and sleeping 10 ms while the save runs. A
        // timeout shows up in the assertions below instead of here.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("data");
        // The saved name must end in upper-case .JPG, and the check is case-sensitive.
        assertTrue(path.endsWith(".JPG"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        // Turned a quarter, the whole picture (the frame covers it until the picture is shown).
        assertEquals(200, options.outWidth);
        assertEquals(300, options.outHeight);
    }

    @Test
    public void requestForAMissingFileEndsWithAnError() {
        // The bad path is rejected during setup, so the screen has already finished when build
        // returns.
        IMGCropActivity activity = start(IMGCropBuilder.init().path("/no/such/picture.jpg"));

        assertTrue(activity.isFinishing());
        // The failure comes back as a result rather than an exception. It has its own code, and
        // the message travels in the same data extra that carries the path on success.
        assertEquals(-10001, shadowOf(activity).getResultCode());
        assertEquals("文件路径错误", shadowOf(activity).getResultIntent().getStringExtra("data"));
    }
}
