/*
 * Writes one JPEG of random pixels to external storage and indexes it in a media provider
 * registered under the MediaStore authority, so the picker's loader finds it. The caller starts
 * the picker through IMGUtils for one image with cropping. Each screen is then built from the
 * intent the previous one recorded. The test ticks the image in the grid, confirms, lets the crop
 * screen save, and passes the crop result back to the picker. The picker must finish with
 * RESULT_OK and a path under the crop folder whose file is a JPEG 160 pixels wide.
 */
package com.xh.image.code.camera.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.xh.common.entity.builder.IMGSingleSelectBuilder;
import com.xh.common.util.IMGUtils;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.image.R;
import com.xh.image.code.crop.ui.impl.IMGCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;

/** A device image is picked on the picker's grid, cropped, and comes back to the caller as a file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

    /** The device's media index: image rows in SQLite, queried with the caller's selection. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created in onCreate by SQLiteDatabase.create(null), an in-memory database, so each
         * provider the test sets up starts empty.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Only these columns exist, so a query that names any other column in its projection
            // or selection fails in SQLite.
            db.execSQL("create table images (_id integer primary key, _data text, _display_name text,"
                    + " date_modified integer, _size integer, mime_type text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The URI is ignored. Every query reads the one table, with projection, selection,
            // arguments and sort passed straight to SQLite and no grouping.
            return db.query("images", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended, so the first row gives the
            // images URI followed by /1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            // The picker flow needs no type, delete or update, so these report nothing and change
            // nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs the main looper until the condition holds (the loader and the crop save work on other threads). */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs at most 500 rounds of idling plus a 10 ms sleep, about five seconds plus the idle
        // time. It returns silently on timeout, so the next step's assertion or
        // NullPointerException is what reports it.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void pickedImageIsCroppedIntoAJpegFile() throws Exception {
        // The picked image and the crop output both live under external storage, which must read
        // as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        File picked = new File(dcim, "picked.jpg");
        Bitmap image = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same pixels on every run. OR-ing with 0xff000000 makes each pixel
        // opaque while its low 24 bits are a random colour.
        Random random = new Random(7);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                image.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATA, picked.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, picked.getName());
        // MediaStore keeps DATE_MODIFIED in seconds, hence the division of the milliseconds from
        // lastModified.
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, picked.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.SIZE, picked.length());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // Registered under MediaStore.AUTHORITY so the app's queries on the external images URI
        // reach this table. The row is inserted through the provider just created.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        // The caller starts the picker for one image with cropping, as the app's screens do.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IMGUtils.start(caller, IMGSingleSelectBuilder.init().crop());
        // IMGUtils.start only records the intent on the caller. The picker is built from that
        // intent so it receives the builder's extras.
        final ImageActivity picker = Robolectric.buildActivity(ImageActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final RecyclerView grid = picker.findViewById(R.id.rv_image_data);
        // The first grid cell exists only after the loader's query returns and the adapter binds
        // it, and waitFor runs the looper meanwhile.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);

        // The user checks the image and confirms; the picker hands it to the crop screen.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_local_image_check).performClick();
        // With cropping requested, confirming starts the crop screen for a result instead of
        // finishing the picker.
        picker.findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult cropRequest = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(IMGCropActivity.class.getName(), cropRequest.intent.getComponent().getClassName());
        final IMGCropActivity crop = Robolectric.buildActivity(IMGCropActivity.class, cropRequest.intent).setup().get();
        // the picture is shown and laid out: its crop frame is the picture less a tenth on each side
        final IMGCropImageView cropView = crop.findViewById(R.id.civ_crop_image);
        AppHost.await(() -> cropView.getWidth() > 0 && cropView.getDrawable() != null); // the looper's clock runs the layout
        crop.findViewById(R.id.tv_right).performClick();
        // The crop screen finishes once its save is done and its result is set.
        waitFor(crop::isFinishing);
        // Robolectric does not pass results between activities, so the crop screen's code and
        // intent are handed to the picker here. The request intent identifies which request they
        // answer.
        shadowOf(picker).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String path = shadowOf(picker).getResultIntent().getStringExtra("data");
        assertNotNull(path);
        assertTrue(path.startsWith(new File(Environment.getExternalStorageDirectory(), "zalnerex/Image/crop").getPath()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, which sets outWidth and outMimeType without decoding pixels.
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        // The picture is 200 wide and the frame leaves out a tenth, 20 pixels, on each side: 200 -
        // 20 - 20 = 160.
        assertEquals(160, options.outWidth);
    }
}
