package com.google.webp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Replacement for the unserved libwebp JNI binding com.google.webp.libwebp (only the members the
 * app calls): the pixels are put into an ARGB_8888 Bitmap and encoded by
 * Bitmap.compress(WEBP, quality).
 */
public class libwebp {

    public static byte[] WebPEncodeRGBA(byte[] rgba, int width, int height, int stride, float quality) {
        return encode(rgba, width, height, stride, quality, 0, 2);
    }

    public static byte[] WebPEncodeBGRA(byte[] bgra, int width, int height, int stride, float quality) {
        return encode(bgra, width, height, stride, quality, 2, 0);
    }

    /**
     * red and blue give the byte offsets of those channels within a pixel; green is at 1, alpha
     * at 3.
     */
    private static byte[] encode(byte[] data, int width, int height, int stride, float quality, int red, int blue) {
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = y * stride + x * 4;
                colors[y * width + x] = ((data[p + 3] & 0xff) << 24) | ((data[p + red] & 0xff) << 16)
                        | ((data[p + 1] & 0xff) << 8) | (data[p + blue] & 0xff);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is cut to a whole number here, so 75.9 encodes as 75. libwebp's own encoder
        // takes the float quality factor as given.
        bitmap.compress(Bitmap.CompressFormat.WEBP, (int) quality, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
