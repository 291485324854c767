/*
 * Builds and caches a composite of a scrawl bitmap and a base image, and exposes the shared
 * MemoryCache through lookup, removal, clearing and size. On a cache miss for the id,
 * scrawlCombine scales the base image to the shorter side of the activity window and scales the
 * scrawl to fit inside that result. It then paints both onto a white RGB_565 bitmap and stores
 * that bitmap under the id. remove, getBit and clear act on the same cache, so composite ids and
 * paths share one key space.
 */
package com.xh.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.xh.xhcore.common.util.XHLog;

import java.math.BigDecimal;

public class BitmapUtil {
    private static MemoryCache memoryCache = MemoryCache.getInstance();
    /**
     * Returns the input unchanged; the size arguments are not used.
     */
    public static Bitmap getBitmapThumbnail(Bitmap point, int PointW, int PointH)
    {
        return point;
    }

    public static Bitmap scrawlCombine(Activity activity, Bitmap scrawl, Bitmap point, String id) {
        Bitmap newbit = memoryCache.get(id);
        if(newbit == null || newbit.isRecycled()) {
            // Without a usable scrawl the uncombined base image is returned, and nothing is
            // cached, so the next call tries again.
            if(scrawl == null || scrawl.isRecycled()) {
                return point;
            }
            int width = activity.getWindow().getDecorView().getWidth();
            int height = activity.getWindow().getDecorView().getHeight();
            // Keeps the shorter window side, so the composite targets portrait width even in
            // landscape.
            if(width > height){
                width = height;
            }

            Bitmap bitmap = null;
            int pw = point.getWidth();
            BigDecimal b1=new BigDecimal(Double.toString(width));
            BigDecimal b2=new BigDecimal(Double.toString(pw));
            // Example: a 1080x1920 window gives width 1080; a base image 540 wide gives scale 2.0
            // and a 1080-wide scaled image.
            double scale = b1.divide(b2, 100, BigDecimal.ROUND_HALF_UP).doubleValue();
            int DstW = (int)(pw*scale);
            int DstH = (int)(point.getHeight() * scale);
            try {
                bitmap = Bitmap.createScaledBitmap(point, DstW,DstH, false);
            }catch (Exception e){
                bitmap = null;
            }

            if(bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int w1 = scrawl.getWidth();
            int h1 = scrawl.getHeight();
            BigDecimal widthScale = new BigDecimal(Double.toString(w)).divide(new BigDecimal(Double.toString(w1)), 100, BigDecimal.ROUND_HALF_UP);
            BigDecimal heightScale = new BigDecimal(Double.toString(h)).divide(new BigDecimal(Double.toString(h1)), 100, BigDecimal.ROUND_HALF_UP);
            // Taking the smaller ratio fits the scrawl inside the scaled base image. Example: base
            // 1080x1440 and scrawl 720x1280 give ratios 1.5 and 1.125, so the scrawl becomes
            // 810x1440.
            scale =  Math.min(widthScale.doubleValue(), heightScale.doubleValue());
            DstW =  (int)(w1 * scale);
            DstH =  (int)(h1 * scale);
            Bitmap bs = null;
            try {
                bs = Bitmap.createScaledBitmap(scrawl, DstW,DstH, false);
            }catch (Exception e){
                bs = null;
            }

            if(bs == null || bs.isRecycled()) {
                return null;
            }

            try {
                newbit = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            }catch (Exception e){
                XHLog.v("BitmapUtil","BitmapUtil>>>getBitmapThumbnail>>>"+e);
                return null;
            }
            Canvas canvas = new Canvas(newbit);
            canvas.drawColor(Color.WHITE);
            if(bs == null || bs.isRecycled()) {
                return null;
            }
            try {
                // Centres the scrawl horizontally against the window-derived width and aligns it
                // to the top edge.
                canvas.drawBitmap(bs, (width - bs.getWidth())/2, 0, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            try {
                // The base image is drawn second, so it lies over the scrawl wherever it has
                // pixels.
                canvas.drawBitmap(bitmap, 0, 0, null);
            } catch (Exception e) {
                XHLog.v("BitmapUtil","BitmapUtil>>>getBitmapThumbnail>>>"+e);
            }

            // Intermediates that are not the caller's own bitmaps are recycled once drawn; only
            // newbit stays alive, owned by memoryCache under id.
            if(bs != scrawl) bs.recycle();
            if(bitmap != point) bitmap.recycle();
            memoryCache.put(id,newbit);
        }
        return newbit;
    }

    public static void remove(String path) {
        if(path !=null && !"".equals(path)) {
            memoryCache.remove(path);
        }
    }

    public static void clear(){
        memoryCache.clear();
    }

    public static Bitmap getBit(String path){
        Bitmap bit = memoryCache.get(path);
        // A recycled cached entry is reported as absent, so callers never receive a recycled
        // bitmap from this method.
        if(bit != null && !bit.isRecycled()) {
            bit = memoryCache.get(path);
        }else {
            bit = null;
        }
        return bit;
    }

    public static String getSize() {
        return ""+memoryCache.getSize();
    }
}
