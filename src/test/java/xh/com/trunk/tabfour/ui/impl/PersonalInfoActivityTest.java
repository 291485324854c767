/*
 * Opens the profile screen from the course list and changes the nickname through its dialog. The
 * result is checked on the screen, on the fake classroom server and in the local nickname table.
 * The nickname text arrives after setup, so it is awaited before it is used. Every confirm goes
 * through tap, and each click on the nickname view also follows an idle of the main looper.
 */
package xh.com.trunk.tabfour.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.common.widget.ChangeNickNameDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.ScreenAudit;
import xh.com.trunk.other.ui.impl.MainActivity;

/** The teacher's profile from the course list, and a new nickname through ChangeNickNameDialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PersonalInfoActivityTest {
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
    public void profileShowsTheTeacherAndTakesANewNickname() throws Exception {
        MainActivity main = AppHost.enterMain();
        if (main == null) {
            return; // inside the device-control hours
        }
        main.findViewById(R.id.main_personal).performClick();
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final TextView nickName = (TextView) profile.findViewById(R.id.personalNickName);
        // Name and school are on screen at once after setup, while the nickname shows later and is
        // awaited.
        assertEquals("Li Ming", ((TextView) profile.findViewById(R.id.personalName)).getText().toString());
        assertEquals("No. 1 Middle School", ((TextView) profile.findViewById(R.id.personalSchool)).getText().toString());
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Teacher Li".contentEquals(nickName.getText());
            }
        });

        ScreenAudit.assertUsable(nickName);
        ShadowLooper.idleMainLooper();
        nickName.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ScreenAudit.assertUsable(dialog.getWindow().getDecorView());
        assertEquals(ChangeNickNameDialog.class, dialog.getClass());
        ((EditText) dialog.findViewById(R.id.dialog_change_name)).setText("  ");
        // A name of spaces only is refused with the blank-name toast.
        tap(dialog, R.id.dialog_sure);
        assertEquals("新昵称不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialog_change_name)).setText("Ms Li");
        // The accepted name comes back with its space removed, "Ms Li" becoming "MsLi", on screen,
        // on the fake server and in the local table.
        tap(dialog, R.id.dialog_sure);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "MsLi".contentEquals(nickName.getText());
            }
        });
        assertEquals("MsLi", host.servers.classroom().nickName());
        // unique() reads the single row of the nickname table.
        assertEquals("MsLi", DbUtil.getNickNameDaoFunction().queryBuilder().unique().getSUserNickName());

        // Reopening and confirming without typing anything gives a different toast from the
        // blank-name case.
        ShadowLooper.idleMainLooper();
        nickName.performClick();
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_sure);
        assertEquals("请输入新的昵称！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Used for every confirm button, so each press lands in a fresh looper turn.
     */
    private static void tap(Dialog dialog, int id) {
        ShadowLooper.idleMainLooper(); // ButterKnife takes one tap per turn of the looper
        dialog.findViewById(id).performClick();
    }
}
