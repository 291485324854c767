/*
 * Displays a drawable through a matrix that centres, turns and scales it into the view. It keeps
 * the shown image's bounds in imageRect and the crop frame in frame, both in view pixels. fit()
 * rebuilds both whenever the drawable, the view size or the turn changes, so any frame the user
 * set is lost then. Touch handling moves or resizes frame inside imageRect. startCrop turns frame
 * into fractions of imageRect and applies them to the full-size photo from photoPath on a
 * background thread, returning the results through mainHandler.
 */
package com.xh.common.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.xh.common.util.BitmapUtils;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the photo fitted and turned by quarter turns, with a crop frame the user moves by
 * dragging inside it and resizes by dragging its corners. startCrop cuts the frame out of the
 * photo file (upright by its EXIF orientation and the turns) and saves it as JPEG.
 */
public class IMGCropImageView extends ImageView {

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    /**
     * Posts both callbacks of startCrop to the main thread; the crop result is posted before the
     * save starts, so it always arrives first.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    /**
     * 24 dp, used as the hit distance around a corner, as the smallest frame side and, divided by
     * 12, as the frame's stroke width.
     */
    private final float touchSize;
    private String photoPath;
    private int compressQuality = 60;
    /**
     * Total turn in degrees, always 0, 90, 180 or 270.
     */
    private int degrees;
    /** -1 none, 0 to 3 corners left-top, right-top, right-bottom, left-bottom, 4 moving. */
    private int dragging = -1;
    private float lastX, lastY;

    public IMGCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        touchSize = 24 * getResources().getDisplayMetrics().density;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /** JPEG quality of the saved crop, 1 to 100. */
    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }

    public void rotateImage(RotateDegrees rotate) {
        // The double modulo keeps the result positive: 0 turned by -90 gives (-90 + 360) % 360 =
        // 270.
        degrees = ((degrees + rotate.value) % 360 + 360) % 360;
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Fits the turned image into the view and resets the frame to the image less a margin. */
    private void fit() {
        Drawable d = getDrawable();
        // There is nothing to fit before layout or without a drawable of known size; frame then
        // keeps its previous value.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        boolean turned = degrees % 180 != 0;
        // The fit scale uses the turned size: a 2000 x 1000 drawable at 90 degrees in a 1080 x
        // 1920 view gives min(1080 / 1000, 1920 / 2000) = 0.96, so it shows at 960 x 1920.
        float scale = Math.min(getWidth() / (turned ? dh : dw), getHeight() / (turned ? dw : dh));
        Matrix m = new Matrix();
        // Order matters: the image centre is moved to the origin so that rotate and scale act
        // about it, and only then moved to the view centre.
        m.postTranslate(-dw / 2, -dh / 2);
        m.postRotate(degrees);
        m.postScale(scale, scale);
        m.postTranslate(getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(m);
        imageRect.set(0, 0, dw, dh);
        m.mapRect(imageRect);
        frame.set(imageRect);
        // The frame starts a tenth of the image size in from each side, which is 96 and 192 pixels
        // in the example above.
        frame.inset(imageRect.width() / 10, imageRect.height() / 10);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four bands darken everything outside the frame: full-width bands above and below it, and
        // side bands only as tall as the frame, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(touchSize / 12);
        canvas.drawRect(frame, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corners = {frame.left, frame.top, frame.right, frame.top,
                        frame.right, frame.bottom, frame.left, frame.bottom};
                // A touch inside the frame starts a move; the corner checks come after it, so a
                // touch within touchSize of a corner resizes instead, even just outside the frame.
                dragging = frame.contains(x, y) ? 4 : -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[i * 2]) < touchSize && Math.abs(y - corners[i * 2 + 1]) < touchSize) {
                        dragging = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 4) {
                    // The move is clamped so the frame stays inside the image: with frame.left
                    // 110, imageRect.left 100 and a drag of -30, dx is -10.
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (dragging >= 0) {
                    // The dragged corner follows the finger clamped to the image, and each side
                    // stops touchSize short of the opposite one; corners 0 and 3 move the left
                    // side, corners 0 and 1 the top.
                    float cx = Math.max(imageRect.left, Math.min(imageRect.right, x));
                    float cy = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
                    if (dragging == 0 || dragging == 3) frame.left = Math.min(cx, frame.right - touchSize);
                    else frame.right = Math.max(cx, frame.left + touchSize);
                    if (dragging < 2) frame.top = Math.min(cy, frame.bottom - touchSize);
                    else frame.bottom = Math.max(cy, frame.top + touchSize);
                }
                invalidate();
                break;
            default:
                // Any other action, such as finger-up, cancel or a second finger going down, ends
                // the drag.
                dragging = -1;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Cuts the frame out of the photo on a worker thread; cropCallback gets the cut bitmap (or
     * onError when the photo can't be read), then saveCallback the saved file's Uri (or onError
     * when it can't be written).
     */
    public void startCrop(final Uri saveUri, final IMGCropCallback cropCallback, final IMGSaveCallback saveCallback) {
        // The frame as fractions of the shown (turned) image; the whole image before it is shown.
        final float[] part = imageRect.isEmpty() ? new float[]{0, 0, 1, 1} : new float[]{
                (frame.left - imageRect.left) / imageRect.width(), (frame.top - imageRect.top) / imageRect.height(),
                (frame.right - imageRect.left) / imageRect.width(), (frame.bottom - imageRect.top) / imageRect.height()};
        // Path, turn and quality are copied on the calling thread, so later setter or rotateImage
        // calls do not change a crop that is already running.
        final String path = photoPath;
        final int turn = degrees;
        final int quality = compressQuality;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped;
                // Any exception here, such as a missing file, a null path or a photo that decodes
                // to null, ends in cropCallback.onError, and no save is attempted.
                try (InputStream in = new FileInputStream(path)) {
                    Bitmap source = BitmapFactory.decodeStream(in);
                    Matrix m = new Matrix();
                    // The photo is turned by the rotation BitmapUtils.readPictureDegree reports
                    // for the file plus degrees, before the fractions are applied.
                    m.postRotate(BitmapUtils.readPictureDegree(path) + turn);
                    Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
                    int w = upright.getWidth(), h = upright.getHeight();
                    // Fractions become pixels of the turned bitmap: part 0.1 to 0.9 of a
                    // 2000-pixel width gives left 200 and width 1800 - 200 = 1600; the width is
                    // kept between 1 and what fits within w.
                    int left = Math.round(part[0] * w), top = Math.round(part[1] * h);
                    cropped = Bitmap.createBitmap(upright, left, top,
                            Math.max(1, Math.min(w, Math.round(part[2] * w)) - left),
                            Math.max(1, Math.min(h, Math.round(part[3] * h)) - top));
                } catch (Exception e) {
                    e.printStackTrace();
                    post(cropCallback, null);
                    return;
                }
                post(cropCallback, cropped);
                boolean saved;
                // The JPEG is written to the path part of saveUri; compress returning false or any
                // write exception reports saveCallback.onError.
                try (OutputStream out = new FileOutputStream(saveUri.getPath())) {
                    saved = cropped.compress(Bitmap.CompressFormat.JPEG, quality, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    saved = false;
                }
                final boolean ok = saved;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            saveCallback.onSuccess(saveUri);
                        } else {
                            saveCallback.onError();
                        }
                    }
                });
            }
        }).start();
    }

    private void post(final IMGCropCallback cropCallback, final Bitmap cropped) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cropped != null) {
                    cropCallback.onSuccess(cropped);
                } else {
                    cropCallback.onError();
                }
            }
        });
    }
}
