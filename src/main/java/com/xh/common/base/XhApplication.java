/*
 * Sets up the application process and keeps app-wide state in static fields. onCreate does five
 * things in order: it sets up leak detection, registers this object on the EventBus, builds a
 * main-thread handler that turns E_ERROR messages into toasts, starts the local database and
 * logging, and then registers with CPVD. onReceivePush runs on the main thread and records each
 * student's join request as a CourseStudent row. The remaining members hold the signed-in user,
 * session, school, TCP server address and network type. getAppConfig gives the base class its
 * microservice addresses and HTTP strategy.
 */
package com.xh.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.squareup.leakcanary.LeakCanary;
import com.xh.common.constants.Constants;
import com.xh.common.db.DbCore;
import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.CourseStudent;
import com.xh.common.db.entity.OtherId;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.AddrTable;
import com.xh.common.util.LogToFile;
import com.xh.logutils.LogLevel;
import com.xh.logutils.LogManager;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.AliyunOssConfig;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.IXHAppConfig;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.CourseStudentDao;
import com.zalnerex.provider.core.CPVDManager;
import com.zalnerex.provider.core.CPVDReceiver;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.lannenor.aarrepo.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.bean.eventbus.PushEvent;

public class XhApplication extends XhBaseApplication {
    public static float density;
    /**
     * Set in onCreate. It stays null in the leak analyzer process, because onCreate returns before
     * this assignment there.
     */
    private static XhApplication sXhApplication;
    public final static String APP_ID = "CA104003";
    public static final String FORCE_UPLOAD_URL = "http://files.example/XHFileServer/file/download/CA104001";
    public static final String HELP_URL = "http://store.example/view/CA104001/";
    public static final String UPLOAD_URL = "http://files.example/XHFileServer/file/upload/CA104001";
    private String mUserId, mSession, mSchoolId;
    /**
     * Built in onCreate on the main looper, so it is null before then and anything posted to it
     * runs on the UI thread.
     */
    public static Handler mMainHandler;
    /**
     * E_ERROR toasts are shown against this context and are dropped without notice while it is
     * null.
     */
    public static Context uiContext;
    public static final int E_ERROR = 1;
    /**
     * The handler has no case for this value, so a message with it falls to the default branch and
     * is ignored.
     */
    public static final int INGNORE_TYPE = 2;
    public static int versionCode;
    public static final String KEY_SERVER_ADDR = "KEY_SERVER_ADDR";
    public static final String KEY_SERVER_PORT = "KEY_SERVER_PORT";
    public static final String KEY_SERVER_ADDR_TABLE = "KEY_SERVER_ADDR_TABLE";
    /**
     * Initialised to false here, but the static block below runs after this initializer and sets
     * it to true, so it reads true once the class is loaded.
     */
    public static boolean enableSameVision = false;
    public static boolean isBoxAble = false;
    public static boolean isBoxChecked = false;
    public static String tcpIp;
    public static int tcpPort = 0;
    public static final String TAG = "XHApp";
    static AddrTable addrTable = null;
    public static int handlerSetter = 0;
    public static Handler baseActivityHandler = null;

    static {
        enableSameVision = true;
        XHLog.d(TAG, "008 查看keepalive 重连");
    }

    /**
     * Stays false for the first 15 seconds after onCreate, then the delayed runnable sets it to
     * true for the rest of the process.
     */
    public static boolean displayNetworkConnectionFail = false;

    // 测试与正式环境的微服务地址
    private final String TEST_KT_SERVICE_ID_URL = "http://test-service.example";
    private final String TEST_BOX_SERVICE_ID_URL = "192.168.40.28:8066";
    private final String TEST_CHANNEL_SERVICE_ID_URL = "192.168.5.245:8000";
    private final String PRODUCT_KT_SERVICE_ID_URL = "service.example";
    private final String PRODUCT_CHANNEL_SERVICE_ID_URL = "203.0.113.10:8000";

    /**
     * Always returns 0.
     */
    public int isStudentClient() {
        return 0;
    }

    @Override
    public void initRootUrlMap() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // 已处于分析内存堆的进程中，直接返回。
            return;
        }
        LeakCanary.install(this);
        // Screen density from the display metrics, for example 2.0 on a 320 dpi screen; it stays 0
        // until this line runs.
        density = mContext.getResources().getDisplayMetrics().density;
        // Hard-coded here rather than read from the package info.
        versionCode = 344;
        // This registration is what lets onReceivePush receive posted PushEvent objects.
        EventBus.getDefault().register(this);
        XHLog.setLogLevel(LogLevel.LOG_LEVEL_VERBOSE);
        // Assigned before the handler, database and logging setup, so the logging thread started
        // below can reach the instance through getXHApplication.
        sXhApplication = this;

        mMainHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // msg.obj must be a String, since any other type fails the cast.
                    case E_ERROR: {
                        if (uiContext != null)
                            Toast.makeText(uiContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    }

                    default:
                        break;
                }
            }

        };
        //进入app 15s后才显示无网络连接的公共失败框
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayNetworkConnectionFail = true;
            }
        }, 15 * 1000);
        DbCore.init(this);

        LogManager.getInstance().init(this);
        // File logging is set up only when a CPVD user is already stored; with none,
        // LogToFile.init is skipped for this launch.
        final CPVDUser cpvdUser = CPVDUserData.getUser(this);
        if (cpvdUser != null) {
            // Runs on a separate thread so the file logging setup does not hold up the rest of
            // onCreate.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogToFile.init(XhApplication.getXHApplication(), cpvdUser);
                }
            }).start();
        }
        registerCPVD();
    }

    private void registerCPVD() {
        // Each callback only calls its super method, so session reset, resource update and
        // launcher logout all get the receiver's default handling.
        CPVDManager.registerCPVD(this, APP_ID, new CPVDReceiver.BroadcastCallback() {
            @Override
            public void onSessionReset(final Context cpvdContext) {
                super.onSessionReset(cpvdContext);
            }

            @Override
            public void onResourceUpdate(final String msg) {
                super.onResourceUpdate(msg);
            }

            @Override
            public void onLauncherLogout() {
                super.onLauncherLogout();
            }
        });
    }

    /**
     * 接收学生加入课堂消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePush(PushEvent pushEvent) {
        // Only join requests (opcode 32003) are handled; every other push is ignored.
        if (pushEvent.getOpCode() == Constants.ZTSRV_ACP_REQJOIN) {
            String json = pushEvent.getJson();
            String classId = pushEvent.getClassId();
            OtherId otherId = JsonUtil.parseJson(json, OtherId.class);
            CourseStudent courseStudent = new CourseStudent();
            // If parsing yields null, the event is dropped without a database write.
            if (otherId != null) {
                // 2 marks the request as new; it drops to 1 below when the earlier request was
                // already handled.
                courseStudent.setIsNewInfo(2);
                // The earlier record is this student's request to this course, the row this push replaces.
                CourseStudent courseStudentLast = DbUtil.getCourseStudentFunction().queryBuilder().where(CourseStudentDao.Properties.StudentId.eq(otherId.getStdId()), CourseStudentDao.Properties.CourseId.eq(classId)).unique();
                if (courseStudentLast != null) {
                    int handleType = courseStudentLast.getHandleType();
                    // 已处理过的申请不再标记为新消息
                    if (handleType == 1 || handleType == 2) {
                        // For example, a previous row with handleType 1 or 2 gives isNewInfo 1,
                        // while handleType 0 or no previous row leaves it at 2.
                        courseStudent.setIsNewInfo(1);
                    }
                }
                // Only the student id, course id and new-info flag are set on the object written
                // here.
                courseStudent.setStudentId(otherId.getStdId());
                courseStudent.setCourseId(classId);
                DbUtil.getCourseStudentFunction().insertOrUpdate(courseStudent);
            }
        }
    }

    @Override
    public String getSignedInUserId() {
        // Null until setUserId is called; nothing in this class fills it from storage.
        return mUserId;
    }

    @Override
    public String getSession() {
        return mSession;
    }

    @Override
    public String getClientType() {
        // Always returns the same fixed client type code.
        return "1300";
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setSession(String session) {
        mSession = session;
    }

    /**
     * Returns null before onCreate has reached its assignment.
     */
    public static XhApplication getXHApplication() {
        return sXhApplication;
    }

    public String getSchoolId() {
        return mSchoolId;
    }

    public void setSchoolId(String schoolId) {
        mSchoolId = schoolId;
    }

    /**
     * 互动课堂中Tcp服务器地址
     */
    public static String getTcpIp() {
        return tcpIp;
    }

    /**
     * 互动课堂中tcp服务器端口号
     */
    public static int getTcpPort() {
        return tcpPort;
    }

    /**
     * Plain static setters with no validation; tcpIp stays null and tcpPort stays 0 until they are
     * called.
     */
    public static void setTcpIp(String tcpIp) {
        XhApplication.tcpIp = tcpIp;
    }

    public static void setTcpPort(int tcpPort) {
        XhApplication.tcpPort = tcpPort;
    }

    /**
     * 获取互动课堂中TCP 服务器地址
     */
    public static AddrTable getAddrTable() {
        return addrTable;
    }

    /**
     * Only replaces the in-memory table; saveServer is the separate call that persists it.
     */
    public static void setAddrTable(AddrTable table) {
        addrTable = table;
    }

    /**
     * @param table 将 AddrTable 保存到本地
     */
    public static void saveServer(AddrTable table) {
        // Serialised to JSON and stored under KEY_SERVER_ADDR_TABLE. The in-memory addrTable is
        // left unchanged, so a caller that wants both must also call setAddrTable.
        String data = com.xh.xhcore.common.util.JsonUtil.toJsonString(table);
        XHSPUtil.put(KEY_SERVER_ADDR_TABLE, data);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super.attachBaseContext so that classes in secondary dex files can
        // load before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * 域名网络检测类型匹配
     */
    static int domainNetworkType = 0;

    /**
     * Returns 0 unless setDomainNetworkType has changed it.
     */
    public static int getDomainNetworkType() {
        return domainNetworkType;
    }

    public static void setDomainNetworkType(int domainNetworkType) {
        XhApplication.domainNetworkType = domainNetworkType;
    }

    @Override
    protected BaseXHAppConfig getAppConfig() {
        // Builds a new config object on each call.
        return new BaseXHAppConfig() {
            @Override
            public Map<String, String> getMicroServerDefaultMap() {
                // KT_SERVICE_ID and SB104004 point at the production addresses; the other three
                // IDs map to empty strings.
                return new HashMap<String, String>() {
                    {
                        put(RequestUrls.KT_SERVICE_ID, PRODUCT_KT_SERVICE_ID_URL);
                        put("SA104002", "");
                        put("SB104004", PRODUCT_CHANNEL_SERVICE_ID_URL);
                        put("SB103013", "");
                        put("SB103021", "");
                    }
                };
            }

            @Override
            public AliyunOssConfig getAliyunOssConfig() {
                return new AliyunOssConfig("n3t4SE_U3ugEji8cuwpDygud7xAg7ToQ7v5I2nDaQMZtJPl2GjV7olggfrYBh-mco4iLMtn63V1yZdCfyusIwQ==",
                        "dnfb3pS8G_bBJyfd2EESJG32GWbz_PHA44_oaCZIOi7QktijD1ugbZdI0o-KZTOCOqKW_gBpp8IT8kV530Vs2R6xTSyNu4cK_yt3YSe_IbYL70Jdh-5Vz2lasfDElyMj-Bkq09CCZ3kSwjFAygOb4X-70tfrtmdx7MPnz4Rtgtw=");
            }

            @Override
            public HttpConst.RequestStrategy getRequestStrategy() {
                // Selects the curl-based request strategy for HTTP calls.
                return HttpConst.RequestStrategy.STRATEGY_LIB_CURL;
            }

            @Override
            public IXHAppConfig.MicroServerVersion getMicroServerVersion() {
                // Declares version 3 of the microservice interface.
                return IXHAppConfig.MicroServerVersion.VERSION3;
            }
        };
    }
}
