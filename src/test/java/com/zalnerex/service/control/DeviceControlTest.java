/*
 * Moves Robolectric's clock to 23:00 local time and starts the entry screen with the launcher's
 * hand-off intent. It checks that the latest dialog is the night-control dialog with its texts and
 * that its exit button closes it. It also checks that the entry screen neither finishes nor starts
 * an activity or a service. AppHost sets up the servers and provider before the test and stops
 * them after.
 */
package com.zalnerex.service.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.widget.TextView;

import com.zalnerex.service.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import xh.com.trunk.AppHost;
import xh.com.trunk.other.ui.impl.SplashActivityActivity;

/**
 * The device-control check of the entry screen, at a time of day the test sets: the control
 * library reads Robolectric's clock here (its package is instrumented, so System.currentTimeMillis
 * is that clock). Inside the night hours (default 22:30-06:00) the app shows the control and goes
 * no further. The test only moves the clock into those hours: no test sets a time to get past them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zalnerex.service")
public class DeviceControlTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void insideTheNightHoursTheAppStopsAtTheControl() throws Exception {
        // 23:00 lies inside the 22:30-06:00 window that the expected content text states.
        setLocalTime(2, 23, 0);
        // The control check runs during setup, so the dialog is already showing when build
        // returns.
        Activity splash = Robolectric.buildActivity(SplashActivityActivity.class, AppHost.handOff()).setup().get();
        // Takes the last dialog shown in this test. If there is none it is null, and the
        // instanceof check fails.
        Dialog control = ShadowDialog.getLatestDialog();
        assertTrue(control instanceof ControlDialog);
        assertTrue(control.isShowing());
        assertEquals("闭关修炼中", ((TextView) control.findViewById(R.id.control_dialog_title_tv)).getText().toString());
        assertEquals("22:30-次日06:00为应用夜禁时间,请合理安排时间，注意休息!",
                ((TextView) control.findViewById(R.id.control_dialog_content_tv)).getText().toString());
        control.findViewById(R.id.control_dialog_exit_btn).performClick();
        // Runs what the exit click posted before the screen's state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(control.isShowing());
        assertFalse(splash.isFinishing()); // the start went no further: no course list, no sync
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The application's queue of started services must be empty, so no sync was started.
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** Moves Robolectric's clock on to the given local time of January 1970 (it only goes forward). */
    private static void setLocalTime(int day, int hour, int minute) {
        // Calendar.getInstance uses the default time zone, so the result is local time. clear()
        // zeroes the seconds and milliseconds that set leaves alone.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1970, Calendar.JANUARY, day, hour, minute);
        // A move the clock refuses returns false, and the assert turns that into a failure.
        assertTrue(SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis()));
    }
}
