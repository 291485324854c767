/*
 * Starts a MockWebServer that answers both the address registry and the service, and stores a
 * platform user whose registry address is that server. setUp runs the registry lookup, so every
 * test starts with the service address known. Each test sets serviceAnswer, fires one request
 * through HttpBaseReq and waits on the events list, which the callbacks and an EventBus subscriber
 * fill in order. The tests cover a GET with query parameters and a typed reply, error replies to a
 * PUT, and a file download.
 */
package com.xh.common.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.xh.common.eventbus.ModeChangeEvent;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHMicroServerV2;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.microserver.v3.ClassServerTypesBean;
import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.launcher.SharedDataProvider;
import xh.com.trunk.AppHost;
import xh.com.trunk.bean.request.GetGroupReqBean;
import xh.com.trunk.bean.response.BoxAble;

/**
 * Requests as the app makes them: the registry named by the platform user gives the service's
 * address, then HttpBaseReq calls the service; all on a server started here.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpBaseReqTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by callbacks that arrive after the calling method returns, which is why every check
     * first waits through awaitEvents.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The reply for every path except the registry's; each test sets it before making its request.
     */
    private MockResponse serviceAnswer;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The registry answers with one entry for the server type, pointing at this same
                // server's port, so service calls come back here.
                if (request.getPath().equals("/api/v1/pub/microServer/")) {
                    return new MockResponse().setBody("[{\"serverType\":\"SA104003\",\"microServerNewDtoList\":"
                            + "[{\"domainOrIp\":\"127.0.0.1\",\"port\":" + server.getPort() + "}]}]");
                }
                return serviceAnswer;
            }
        });
        server.start();
        // Registers the provider that CPVDUserData stores users through, then drops any cached
        // user before saving the test's own user.
        Robolectric.setupContentProvider(SharedDataProvider.class, CPVDConstants.AUTHORITY);
        CPVDUserData.clearCache();
        CPVDUserData.saveUser(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"userId\":7,\"schoolId\":17,"
                + "\"microServerArray\":[\"127.0.0.1:" + server.getPort() + "\"]}", CPVDUser.class));

        // Lists the one server type in the class servers before the registry is asked for
        // addresses.
        XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean kt = new XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean();
        kt.setServerType("SA104003");
        ClassServerTypesBean classServers = new ClassServerTypesBean();
        classServers.setServerTypes(Collections.singletonList(kt));
        XHMicroServer.getInstance().setClassServers(Collections.singletonList(classServers))
                .getMicroServiceIPListWithRESTFul(new XHRequestCallBack.HttpCallBack<String>() {
                    @Override
                    public void success(String s) {
                        events.add("registry");
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                        events.add("registry failed " + errorCode);
                    }
                });
        // setUp proceeds only once the registry lookup has succeeded; the event is then cleared so
        // tests count only their own events.
        awaitEvents(1);
        assertEquals("[registry]", events.toString());
        events.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getSendsTheBeanAsQueryAndParsesTheReplyIntoTheCallbacksType() throws Exception {
        serviceAnswer = new MockResponse().setBody("{\"redis\":true}");
        HttpBaseReq.baseHttpRequest("SA104003", HttpRequest.RequestMethod.GET, "/api/v1/teachers/7/classes/",
                new GetGroupReqBean(17, true), new AbstractHttpCodeCallback<BoxAble>() {
                    @Override
                    public void success(BoxAble result) {
                        events.add("redis " + result.isRedis());
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorMsg) {
                        events.add("failed " + errorCode);
                    }
                });
        awaitEvents(1);

        assertEquals("[redis true]", events.toString());
        // The first request the server recorded is setUp's registry lookup.
        server.takeRequest(); // the registry
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The bean's fields become the query string, schoolId=17 followed by needStudent=true.
        assertEquals("/api/v1/teachers/7/classes/?schoolId=17&needStudent=true", request.getPath());
    }

    @Test
    public void errorRepliesReachConvertFailedWithTheBusinessCodeOnlyInsideTheServerRange() throws Exception {
        // The subscriber is registered only for this test and unregistered in finally, so a
        // failure cannot leave it on the default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            // This reply's body code, 23001, reaches convertFailed with its msg, and a change to
            // in-school mode is posted before it.
            serviceAnswer = new MockResponse().setResponseCode(409).setBody("{\"code\":23001,\"msg\":\"课程在校内\"}");
            put();
            // With status and code 500, convertFailed gets 500 and the whole body as its message.
            serviceAnswer = new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"msg\":\"boom\"}");
            put();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("[mode inschool true, 23001 课程在校内, 500 {\"code\":500,\"msg\":\"boom\"}]", events.toString());
    }

    @Subscribe
    public void onModeChange(ModeChangeEvent event) {
        events.add("mode inschool " + event.isModeChangeToInschool());
    }

    @Test
    public void downloadWritesTheFileAndReportsItsPath() throws Exception {
        serviceAnswer = new MockResponse().setBody("题目内容");
        // A nested path under the cache directory; the download reports this same path back.
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q/text.txt");
        HttpBaseReq.baseHttpDownload(server.url("/files/text.txt").toString(), file.getPath(), null,
                new XHRequestCallBack.XHDownloadCallBack() {
                    @Override
                    public void success(String path) {
                        events.add(path);
                    }

                    @Override
                    public void failed(int errorCode, String errInfo) {
                        events.add("failed " + errorCode);
                    }
                });
        awaitEvents(1);

        assertEquals(file.getPath(), events.get(0));
        // The file holds the served body exactly, read back as UTF-8.
        assertEquals("题目内容", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    /**
     * Sends a PUT with no body and waits for the events it should cause.
     */
    private void put() throws Exception {
        int before = events.size();
        HttpBaseReq.baseHttpRequest("SA104003", HttpRequest.RequestMethod.PUT, "/api/v1/teachers/7/courses/9",
                null, new AbstractHttpCodeCallback<Object>() {
                    @Override
                    public void convertFailed(int errorCode, String errorMsg) {
                        events.add(errorCode + " " + errorMsg);
                    }
                });
        // The first put also posts a mode change, so it waits for two events: with before at 0 it
        // waits for 2, and with before at 2 it waits for 3.
        awaitEvents(before + 1 + (before == 0 ? 1 : 0));
    }

    /**
     * Waits through AppHost.await until at least count events are recorded.
     */
    private void awaitEvents(final int count) throws Exception {
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= count;
            }
        });
    }
}
