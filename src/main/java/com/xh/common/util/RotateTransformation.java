/*
 * Reads the photo's angle once, in the constructor, from its file, and applies it to whatever
 * bitmap Glide decoded. getId joins the path and the angle, so Glide caches the turned result
 * separately for each file and angle.
 */
package com.xh.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A Glide transformation that turns a photo upright by the EXIF orientation of its file.
 */
public class RotateTransformation extends BitmapTransformation {
    private final String path;
    private final int degree;

    public RotateTransformation(Context context, String path) {
        super(context);
        this.path = path;
        // Reading EXIF here touches the file on the thread that builds the transformation, before
        // any load starts.
        this.degree = BitmapUtils.readPictureDegree(path);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (degree == 0) {
            // Returning the input itself tells Glide there is no new bitmap for this load.
            return toTransform;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // outWidth and outHeight are not used; the result keeps the decoded size, only turned, so
        // 90 degrees swaps its width and height.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // Path "/a.jpg" at 90 degrees gives "RotateTransformation:/a.jpg:90".
        return "RotateTransformation:" + path + ":" + degree;
    }
}
