/*
 * One AppHost is made per test. The constructor starts the servers, registers the launcher
 * provider and empties every greenDAO table. It also saves a teacher whose server list names the
 * registry, and stores the push server's host and port in the app's settings. The static helpers
 * then drive the app as the platform would: handOff builds the entry intent, enterMain follows it
 * to the course list, runSync runs the recorded sync service, and await idles the main looper
 * until a condition holds. stop must be called after each test; it drains the looper, stops the
 * servers and drops EventBus's default instance.
 */
package xh.com.trunk;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.xh.common.db.DbCore;
import com.xh.common.db.DbUtil;
import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.service.control.ControlDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.Servers;
import stubs.http.JsonServer;
import stubs.launcher.SharedDataProvider;
import xh.com.trunk.other.model.impl.BusinessProcessService;
import xh.com.trunk.other.ui.impl.MainActivity;
import xh.com.trunk.other.ui.impl.SplashActivityActivity;

/**
 * The platform's part in starting the app, for the start and the tests: the replacement servers,
 * the launcher's provider with the teacher's record pointing the registry at them, the app's
 * settings pointing the TCP link at the push server, and the hand-off intent with the launcher's
 * extras.
 */
public class AppHost {
    /**
     * The same teacher id and school id go into the saved user and the hand-off extras, so the two
     * agree.
     */
    public static final String TEACHER_ID = "7";
    public static final int SCHOOL_ID = 17;
    /**
     * Started in the constructor and stopped in stop, and tests reach each server through it.
     */
    public final Servers servers;

    public AppHost() throws Exception {
        // The servers start first, because the saved user and the settings below need their
        // address and port.
        servers = Servers.start();
        Robolectric.setupContentProvider(SharedDataProvider.class, CPVDConstants.AUTHORITY);
        // Cleared after the provider is registered, so the user read later comes from this
        // provider.
        CPVDUserData.clearCache();
        // a device without the app's data of earlier tests (the database outlives a test class)
        for (AbstractDao<?, ?> dao : DbCore.getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
        // The access token equals the ussessionid extra of handOff, and the only entry of
        // microServerArray is the registry server's address.
        CPVDUserData.saveUser(context(), new Gson().fromJson("{\"userId\":" + TEACHER_ID + ",\"username\":\"Li Ming\","
                + "\"userType\":2,\"schoolId\":" + SCHOOL_ID + ",\"schoolName\":\"No. 1 Middle School\",\"accessToken\":\"session-7\","
                + "\"environment\":1,\"microServerArray\":[\"" + servers.registryAddress() + "\"]}", CPVDUser.class));
        XHSPUtil.put("tcpIP", "127.0.0.1");
        XHSPUtil.put("tcpPort", servers.push().port());
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher's hand-off to the entry screen. */
    public static Intent handOff() {
        return new Intent(context(), SplashActivityActivity.class)
                .putExtra("usid", TEACHER_ID)
                .putExtra("ussessionid", "session-7")
                .putExtra("school_id", SCHOOL_ID);
    }

    /** Runs the main looper until done, for at most ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        await(done, 10);
    }

    public static void await(Callable<Boolean> done, int seconds) throws Exception {
        // The deadline for the default ten seconds is now + 10 000 ms. done is checked before each
        // round, so a condition that already holds costs no idling.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                // A timeout throws here, instead of returning and leaving it to the next
                // assertion.
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the looper's clock goes on as time does
            Thread.sleep(20);
        }
    }

    /**
     * The hand-off followed as the platform runs it: the entry screen, then the course list it
     * opens, with its first page shown; null while the device control stops the entry screen.
     */
    public static MainActivity enterMain() throws Exception {
        final Activity splash = Robolectric.buildActivity(SplashActivityActivity.class, handOff()).setup().get();
        // When the device control shows its dialog during setup, the entry screen stops there, and
        // callers treat null as nothing to test.
        if (ShadowDialog.getLatestDialog() instanceof ControlDialog) {
            return null;
        }
        // Waiting for the entry screen to finish means the course-list intent it started has been
        // recorded.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // Built from the intent the entry screen recorded, since Robolectric starts no activity by
        // itself.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page counts as shown once the refresh indicator stops.
                return !((SwipeRefreshLayout) main.findViewById(R.id.main_refresh)).isRefreshing();
            }
        });
        return main;
    }

    /**
     * Runs the class sync the entry screen started (Robolectric only records a started service)
     * until its classes and students are stored.
     */
    public static void runSync() throws Exception {
        // Expects the sync to be the first service still queued, and fails on an empty queue or
        // any other service there.
        Intent sync = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (sync == null || !BusinessProcessService.class.getName().equals(sync.getComponent().getClassName())) {
            throw new AssertionError("the sync was not started: " + sync);
        }
        // handleIntent runs the service's work, and the wait then lasts until both the group table
        // and the student table have rows.
        Robolectric.buildIntentService(BusinessProcessService.class, sync).create().handleIntent();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUtil.getStuGroupService().queryBuilder().count() > 0 && DbUtil.getStuListService().queryBuilder().count() > 0;
            }
        });
    }

    /** A request straight to the replacement cloud service, as the other side of the app; its answer. */
    public String cloud(String method, String path, String json) throws Exception {
        // Proxy.NO_PROXY sends the request straight to the local server, whatever proxy the system
        // has set.
        HttpURLConnection connection = (HttpURLConnection) new URL(servers.cloud().address() + path).openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod(method);
        // With a null body nothing is written, and a body is sent as UTF-8 JSON.
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an error status, so only a successful answer is returned. The
        // connection is disconnected either way.
        try (InputStream in = connection.getInputStream()) {
            return new String(JsonServer.readAll(in), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    public void stop() {
        ShadowLooper.idleMainLooper(); // what the test's last taps posted runs before the looper is reset
        servers.stop();
        // the screens of this test stay subscribed to the app's event bus, which outlives a test
        // like every static: the next test starts with a bus of its own, as a new process would
        try {
            // Sets the private static defaultInstance to null by reflection, so the next
            // EventBus.getDefault() builds a new bus.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Fails the test if EventBus has no such field.
            throw new AssertionError(e);
        }
    }
}
