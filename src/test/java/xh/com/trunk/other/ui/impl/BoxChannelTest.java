/*
 * Checks when the classroom box's channel opens. A ChannelServer on the classroom server at 8888
 * stands for the box's channel endpoint. After the first start, nothing may have connected to it.
 * A second start through the splash screen must set XhApplication.isBoxAble; the entry screen
 * built from the splash's next Intent must then open WsUtil's box client and start
 * KeepAliveBoxIntentService. Exactly one connection must reach the channel, carrying the teacher's
 * userId.
 */
package xh.com.trunk.other.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xh.common.base.XhApplication;
import com.xh.common.util.WsUtil;
import com.xh.common.ws.KeepAliveBoxIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubs.channel.ChannelServer;
import xh.com.trunk.AppHost;

/**
 * The classroom box's channel (WsUtil.connectBox): a school whose box answers its health check
 * gets the box channel opened by the course list beside the students' channel, on port 8888 of
 * the box as the app builds its address; on the first start the box is not known yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xh.common.http.CommonRequestUtil") // its own sandbox: the box flags and channels are static
public class BoxChannelTest {
    private AppHost host;
    /**
     * Started before every test and stopped before the host in tearDown.
     */
    private ChannelServer boxChannel;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Bound to host.servers.classroom() on 8888, which the assertions below expect the app to
        // reach.
        boxChannel = new ChannelServer(host.servers.classroom(), 8888);
        boxChannel.begin();
    }

    @After
    public void tearDown() throws Exception {
        boxChannel.stop();
        host.stop();
    }

    @Test
    public void aBoxThatAnswersGetsItsChannelOpened() throws Exception {
        if (AppHost.enterMain() == null) {
            return; // inside the device-control hours
        }
        // The first start must leave the box channel without any connection.
        assertTrue(boxChannel.connected().isEmpty()); // the first start only learns the school's services

        // the next start finds the box among them and asks it whether it is usable
        final Activity splash = Robolectric.buildActivity(SplashActivityActivity.class, AppHost.handOff()).setup().get();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both: the splash finishing alone does not mean the box health check
                // has answered.
                return splash.isFinishing() && XhApplication.isBoxAble;
            }
        });
        // The entry screen is built from the Intent the splash started, so it carries what the
        // splash passed on.
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The client must exist and be open, and the heartbeat service must have been
                // started; the checks run in this order so a null client is never dereferenced.
                return WsUtil.getBoxClient() != null && WsUtil.getBoxClient().isOpen() && heartbeatStarted();
            }
        });
        assertEquals(1, boxChannel.connected().size());
        // The single connection must identify itself with the teacher's id as userId.
        assertEquals(AppHost.TEACHER_ID, boxChannel.connected().get(0).get("userId").getAsString());
    }

    /**
     * Reads the application's started services one by one until KeepAliveBoxIntentService is
     * found; each call to getNextStartedService consumes an entry, so a service seen on one poll
     * is not seen again.
     */
    private static boolean heartbeatStarted() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (KeepAliveBoxIntentService.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
