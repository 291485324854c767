/*
 * Calls showDialogOrToast with two codes and checks what appears through Robolectric's dialog and
 * toast shadows. One code gives a single dialog that blocks further dialogs until its positive
 * button closes it; the other gives a long toast with no dialog.
 */
package com.xh.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import xh.com.trunk.R;

/** How CommonDialogUtil reports a failed request: server codes in a dialog, the rest in a toast. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogUtilTest {
    private Activity activity;

    @Before
    public void setUp() {
        // isShow is static and outlives a test, so it is reset before each one.
        CommonDialogUtil.isShow = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void serverCodeShowsOneDialogWithTheCodeUntilItIsClosed() {
        CommonDialogUtil.showDialogOrToast(activity, "", 20001, "班级不存在");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", text(dialog, R.id.title));
        assertEquals("班级不存在", text(dialog, R.id.xh_view_alert_content));
        assertEquals("错误码:10400320001", text(dialog, R.id.xh_view_alert_error));
        // The dialog offers only the positive button.
        assertEquals(View.GONE, dialog.findViewById(R.id.xh_view_alert_negative).getVisibility());

        CommonDialogUtil.showDialogOrToast(activity, "", 20002, "second");
        // While the first dialog is up, a second report opens nothing new.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(R.id.xh_view_alert_positive).performClick();
        // Runs the main-thread work queued by the click before the dialog is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Closing clears isShow, so the next report can open a dialog again.
        assertFalse(CommonDialogUtil.isShow);
    }

    @Test
    public void appCodeShowsAToastAndNoDialog() {
        CommonDialogUtil.showDialogOrToast(activity, "", 11001, "课堂盒子不可用");
        // Code 11001 leads to a toast only.
        assertNull(ShadowDialog.getLatestDialog());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("课堂盒子不可用", ((TextView) toast.getView().findViewById(R.id.xh_view_tip_text)).getText().toString());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
