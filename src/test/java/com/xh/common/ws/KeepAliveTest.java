package com.xh.common.ws;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xh.common.util.WsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import xh.com.trunk.AppHost;
import xh.com.trunk.R;
import xh.com.trunk.tabfour.ui.impl.PersonalInfoActivity;

/**
 * The heartbeat of the students' channel: the channel MainActivity opens starts
 * KeepAliveIntentService (Robolectric only records it; the test runs its loop), which pings the
 * channel every five seconds; when two pings go unanswered, the screen in front closes the
 * channel and WsUtil opens it again, with a new heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xh.common.ws.KeepAliveIntentService") // its own sandbox: the channel and its counter are static
public class KeepAliveTest {
    private AppHost host;
    private KeepAliveIntentService service;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.onDestroy(); // ends its loop
        }
        host.stop();
    }

    @Test
    public void unansweredPingsMakeTheChannelOpenAgain() throws Exception {
        Activity main = AppHost.enterMain();
        if (main == null) {
            return; // inside the device-control hours
        }
        main.findViewById(R.id.main_personal).performClick();
        Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WsUtil.getCenterClient() != null && WsUtil.getCenterClient().isOpen();
            }
        });
        host.servers.channel().answerPings(false);
        final Intent heartbeat = startedHeartbeat();
        service = Robolectric.buildIntentService(KeepAliveIntentService.class, heartbeat).create().get();
        final Method beat = KeepAliveIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        beat.setAccessible(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    beat.invoke(service, heartbeat);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }).start();

        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !WsUtil.getCenterClient().isOpen();
            }
        }, 60);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // WsUtil opens it again three seconds after it closed
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return startedHeartbeat() != null; // the new link has its own heartbeat
            }
        });
        assertEquals(2, host.servers.channel().opened());
        assertEquals(2, host.servers.channel().pings());
    }

    @Test
    public void theChannelThatOpensCountsItsOwnUnansweredPingsAnew() throws Exception {
        KeepAliveIntentService.CENTERSENDPINGCOUNTS = 2; // pings the last link left unanswered
        KeepAliveBoxIntentService.BOXSENDPINGCOUNTS = 1; // the box channel's own, open or not
        if (AppHost.enterMain() == null) {
            return; // inside the device-control hours
        }
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return startedHeartbeat() != null; // started once the students' channel opened
            }
        });
        assertEquals(0, KeepAliveIntentService.CENTERSENDPINGCOUNTS);
        assertEquals(1, KeepAliveBoxIntentService.BOXSENDPINGCOUNTS);
    }

    private static Intent startedHeartbeat() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (KeepAliveIntentService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }
}
