/*
 * Starts the help screen through its whole lifecycle, checks the address its web view loaded last,
 * then calls finish on the JavaScript bridge registered under HtmlView.JS_NAME, as the page itself
 * would, and expects the activity to be finishing.
 */
package xh.com.trunk.course.review.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.xh.common.util.JsInterface;
import com.xh.common.widget.HtmlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xh.com.trunk.R;

/** The help page: loaded into the screen's web view, whose page closes the screen through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class HelperActivityTest {

    @Test
    public void helpPageIsShownAndItsPageClosesTheScreen() {
        Activity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
        WebView page = (WebView) helper.findViewById(R.id.help_view);
        assertEquals("http://appstore.example/view/CA104001/", shadowOf(page).getLastLoadedUrl());

        ((JsInterface) shadowOf(page).getJavascriptInterface(HtmlView.JS_NAME)).finish();
        assertTrue(helper.isFinishing());
    }
}
