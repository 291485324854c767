/*
 * Exercises parts of the app that react to network and broadcast events rather than to taps. With
 * the saved TCP port set to 0, a request's failed link shows a LoadingDialog with the retry count
 * and then a TryAgainDialog. Restoring the port lets the next request link up and reach the push
 * server, and a PPT update pushed from that server must be acknowledged and stored on the course's
 * ClassRoom row. The launcher's exit broadcast must finish both open screens, and a connectivity
 * broadcast with every network down must raise the network-lost toast. Each test gets a fresh
 * AppHost and returns early when AppHost.enterMain() gives null.
 */
package xh.com.trunk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TcpReq;
import com.xh.common.widget.LoadingDialog;
import com.xh.common.widget.TryAgainDialog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.ClassRoomDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.tabfour.ui.impl.PersonalInfoActivity;

/**
 * The parts that run by themselves once the app is up: the TCP link NetWorkManager makes when a
 * request finds none (its progress told on the screen in front by ShowLoadingReceiver) and the
 * PPT push (32888) it acknowledges, the course list taking the course's new PPT address; BroadReceive closing the app on the launcher's exit; and
 * NetworkChangeReceiver telling the screen the network is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xh.common.util.ShowLoadingReceiver") // its own sandbox: the TCP manager and its dialogs are singletons
public class BackgroundPartsTest {
    /**
     * Course id used both as the request's class id and as the course whose PPT address is pushed.
     */
    private static final String FRACTIONS = "50010001";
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
    public void aRequestWithoutLinkTellsItsRetriesThenTheLinkIsMadeAndThePptPushAcknowledged() throws Exception {
        if (AppHost.enterMain() == null) {
            return; // inside the device-control hours
        }
        // nothing answers at the saved port: the tries are shown, then the offer to try again
        int port = XHSPUtil.getInt("tcpPort");
        // Port 0 makes every connection attempt fail, which drives the retry and try-again
        // dialogs.
        XHSPUtil.put("tcpPort", 0);
        // Request code 30049 with a JSON body naming the class; the Ignored callback drops the
        // outcome, because the test watches dialogs and servers instead.
        TcpReq.request(30049, FRACTIONS, "{\"classId\":\"" + FRACTIONS + "\",\"emailAddress\":\"li@school.example\"}", new Ignored());
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        final Dialog loading = ShadowDialog.getLatestDialog();
        // The first retry must be reported with its count in txt_hint.
        assertEquals("正在进行第1次重新连接", text(loading, R.id.txt_hint));
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Retries take a while, so the wait gets the longer limit of 60.
                return ShadowDialog.getLatestDialog() instanceof TryAgainDialog;
            }
        }, 60);
        Dialog tryAgain = ShadowDialog.getLatestDialog();
        assertEquals("网络异常", text(tryAgain, R.id.txt_content));
        // The try-again dialog replaces the loading one rather than stacking on it.
        assertFalse(loading.isShowing());
        // txt_back closes the try-again dialog without another attempt.
        tryAgain.findViewById(R.id.txt_back).performClick();
        assertFalse(tryAgain.isShowing());

        // with the port the start saved back, the next request makes the link and is sent
        XHSPUtil.put("tcpPort", port);
        TcpReq.request(30049, FRACTIONS, "{\"classId\":\"" + FRACTIONS + "\",\"emailAddress\":\"li@school.example\"}", new Ignored());
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An email recorded by the push server shows the request arrived over the new
                // link.
                return !host.servers.push().emails().isEmpty();
            }
        }, 60);
        // Checks the earlier LoadingDialog instance; it must not be shown again by a successful
        // connect.
        assertFalse(loading.isShowing());

        // the course's PPT got a new address: the push is acknowledged and the course list takes it
        final String ppt = host.servers.files().address() + "/seed/ppt/fractions-2.zip";
        host.servers.push().pushPptUpdate(FRACTIONS, ppt);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: an acknowledgement at the push server and the new address on the
                // course's ClassRoom row; unique() expects exactly one row for the course.
                return !host.servers.push().acks().isEmpty() && ppt.equals(DbUtil.getClassRoomService().queryBuilder()
                        .where(ClassRoomDao.Properties.CourseId.eq(FRACTIONS)).unique().getPptUrl());
            }
        });
    }

    @Test
    public void theLaunchersExitClosesEveryScreen() throws Exception {
        Activity main = AppHost.enterMain();
        if (main == null) {
            return;
        }
        // Opens a second screen, so the exit broadcast must close more than the entry screen.
        main.findViewById(R.id.main_personal).performClick();
        Activity personal = org.robolectric.Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Sent through the application context with the action the app's receiver listens for;
        // idling the looper then delivers it.
        AppHost.context().sendBroadcast(new Intent("com.xh.launcher.exit"));
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertTrue(personal.isFinishing());
    }

    @Test
    public void aLostNetworkIsToldOnTheScreen() throws Exception {
        Activity main = AppHost.enterMain();
        if (main == null) {
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are set disconnected, since a single remaining network could count
        // as still connected.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // The state is changed first and the broadcast sent after, so the receiver reads the
        // disconnected state when it handles it.
        AppHost.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.xh_common_net_lost), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a TextView's text by id from a dialog; a missing view or one of another type throws.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Request callback whose success and failure both do nothing.
     */
    private static class Ignored implements RequestCallBack {
        @Override
        public void success(Map<String, Object> rspContent, int seqNo, int errCode, String output) {
        }

        @Override
        public void failed(int errCode, String msg) {
        }
    }
}
