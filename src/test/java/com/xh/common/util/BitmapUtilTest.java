/*
 * Combines a 100 by 50 scrawl with a 200 by 100 picture under id "q1" and checks that the result
 * is cached by that id. A second combine returns the cached bitmap, and remove empties the entry.
 */
package com.xh.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BitmapUtil keeps the composed scrawl picture in the memory cache under its id. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

    @Test
    public void composedPictureIsCachedUnderItsIdUntilRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap point = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Bitmap scrawl = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);

        Bitmap combined = BitmapUtil.scrawlCombine(activity, scrawl, point, "q1");
        assertSame(combined, BitmapUtil.getBit("q1"));
        // The same instance comes back, so the second call is served from the cache; the result
        // uses RGB_565.
        assertSame(combined, BitmapUtil.scrawlCombine(activity, scrawl, point, "q1"));
        assertEquals(Bitmap.Config.RGB_565, combined.getConfig());

        BitmapUtil.remove("q1");
        assertNull(BitmapUtil.getBit("q1"));
    }
}
