/*
 * Does two separate jobs: drawing a laid-out view into a bitmap, and decoding a photo file and
 * rotating it by its EXIF tag. getTwist gets its angle from readPictureDegree, which
 * RotateTransformation also uses, so both paths turn photos the same way. The methods are static
 * and keep no state.
 */
package com.xh.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import java.io.IOException;

/**
 * Bitmaps drawn from views and photos turned upright.
 */
public class BitmapUtils {

    public static Bitmap createBitmapFromView(View view) {
        return createBitmapFromView(view, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws the view as laid out, over white, into a new bitmap of its size.
     */
    public static Bitmap createBitmapFromView(View view, Bitmap.Config config) {
        // The view must already be laid out, because a width or height of 0 makes
        // Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent parts of the view come out white in the
        // bitmap instead of transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The photo at path, turned by the rotation its EXIF orientation names; null if it can't be
     * decoded.
     */
    public static Bitmap getTwist(String path) {
        // Decodes the whole file at full size with no sampling, so a large photo needs its full
        // pixel memory here.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 degrees the width and height swap, so a 4000x3000 photo comes back
        // 3000x4000; passing true filters the pixels while turning.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself. Recycling the source only when it differs
        // frees the unrotated pixels without recycling the bitmap being returned.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * The rotation in degrees that the EXIF orientation of the image at path asks for.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A file with no orientation tag reads as normal and gives 0. Mirrored and transposed
            // orientations also fall to the default, so they are not turned.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
