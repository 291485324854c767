/*
 * Builds ControlDialog over a plain activity with its chained setters, the way the curfew check
 * does. It then checks what the dialog shows and what each button does. The callback records sure
 * or exit in calls. Setting only a cancel button leaves the sure button hidden, while setting both
 * shows both. Either button dismisses the dialog and reports only its own event.
 */
package com.zalnerex.service.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnerex.service.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The curfew dialog as ControlServer builds it: what it shows and what its two buttons do. */
@RunWith(RobolectricTestRunner.class)
public class ControlDialogTest {
    private Activity activity;
    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> calls = new ArrayList<>();
    private final ControlDialog.ControlCallBack callBack = new ControlDialog.ControlCallBack() {
        @Override
        public void onSure() {
            calls.add("sure");
        }

        @Override
        public void onExit() {
            calls.add("exit");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void inCurfewShowsOnlyTheExitButtonWhichDismissesAndReportsExit() {
        // No sure button is set, so only the exit button may show. This form of setCancelBtn, with
        // a drawable, goes with exit text colour #7f5f47, while the plain form in the next test
        // gives #999999.
        ControlDialog dialog = new ControlDialog(activity, callBack)
                .setImageView(R.mipmap.ic_control_diglog_night)
                .setTitle("闭关修炼中")
                .setContent("22:00-次日06:00为应用夜禁时间")
                .setCancelBtn("确定", R.drawable.control_dialog_btn);
        dialog.show();

        assertEquals("闭关修炼中", text(dialog, R.id.control_dialog_title_tv));
        assertEquals("22:00-次日06:00为应用夜禁时间", text(dialog, R.id.control_dialog_content_tv));
        // With no sure text set, the sure button is GONE, not just invisible.
        assertEquals(View.GONE, dialog.findViewById(R.id.control_dialog_sure_btn).getVisibility());
        Button exit = (Button) dialog.findViewById(R.id.control_dialog_exit_btn);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(Color.parseColor("#7f5f47"), exit.getCurrentTextColor());

        // One click on exit both dismisses the dialog and calls onExit once.
        exit.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[exit]", calls.toString());
    }

    @Test
    public void warningBeforeCurfewHasBothButtonsAndSureOnlyReportsSure() {
        // No content and no image are set here, and the content view is then GONE.
        ControlDialog dialog = new ControlDialog(activity, callBack)
                .setTitle("5分钟后限制使用")
                .setSureBtn("知道了")
                .setCancelBtn("退出应用");
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.control_dialog_content_tv).getVisibility());
        assertEquals("知道了", text(dialog, R.id.control_dialog_sure_btn));
        Button exit = (Button) dialog.findViewById(R.id.control_dialog_exit_btn);
        assertEquals("退出应用", exit.getText().toString());
        assertEquals(Color.parseColor("#999999"), exit.getCurrentTextColor());
        // Still showing before any click, so the dismissal below comes from the sure click alone.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.control_dialog_sure_btn).performClick();
        assertFalse(dialog.isShowing());
        // Only onSure is reported, though the dialog closes just as it does on exit.
        assertEquals("[sure]", calls.toString());
    }

    /**
     * The cast is to TextView, so the helper reads a button's text as well.
     */
    private static String text(ControlDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
