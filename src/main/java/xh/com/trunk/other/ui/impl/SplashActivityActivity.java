/*
 * Launch screen that checks the user ids passed in the intent, records the user locally, resolves
 * microservice addresses and then opens MainActivity. initView runs initArges first; only when it
 * accepts the extras does it read the platform user, save it to the User table and call
 * startMicroService. That request either calls getLittleServer, which builds and caches a server
 * list, or on failure applies the presenter's cached addresses. Both paths end in
 * connInitModelTwo, which reads the cached list, sets the box flag and calls startMain. A
 * ReportEvent also calls connInitModelTwo while TCP is connected.
 */
package xh.com.trunk.other.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XhApplication;
import com.xh.common.constants.Constants;
import com.xh.common.db.DbUtil;
import com.xh.common.db.FileUtil;
import com.xh.common.http.CommonRequestUtil;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.AddrTable;
import com.xh.common.tcp.TimeoutEvent;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.NetWorkManager;
import com.xh.common.util.NetWorkUtils;
import com.xh.common.util.Server;
import com.xh.common.widget.AlertPromptDialog;
import com.xh.xhcore.common.http.BaseMicroServer;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.greendao.UserDao;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xh.com.trunk.R;
import xh.com.trunk.bean.User;
import xh.com.trunk.bean.eventbus.ReportEvent;
import xh.com.trunk.other.model.impl.BusinessProcessService;
import xh.com.trunk.other.presenter.impl.SplashActivityPresenter;
import xh.com.trunk.other.ui.ISplashActivityView;

public class SplashActivityActivity extends BaseActivity<ISplashActivityView, SplashActivityPresenter> implements ISplashActivityView {


    public final static int START_CODE = 666;
    public final static int START_ERROR = 444;
    /**
     * Static reference to the current splash instance, assigned in initView only after initArges
     * has accepted the extras.
     */
    public static Activity activity;
    private final static String TAG = "Login";

    private CPVDUser user;
    @Bind(R.id.version)
    TextView version;

    private final static int MAX_TYR_AGAIN = 1;

    private static int COMPATIBLE_VERSIONCODE = 36;//微服务兼容低版本code


    public final static String TCPERROR = "tcperror";

    public static final String HTTP = "http";
    public static final String COLON = ":";
    public static final String LEFT_SLASH = "/";
    public static final int OTHER = 888;
    public static final String COMMA = ",";

    public SplashActivityActivity() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash_activity;
    }

    @Override
    public void initView() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        XHLog.d(TAG, String.format("011 density=%f width=%d height=%d", metrics.density, metrics.widthPixels,
                metrics.heightPixels));

        // initArges shows a dialog and returns false when usid is missing; everything after
        // depends on the application-wide ids it sets.
        boolean result = initArges();
        XHLog.e(TAG, "018 result1=" + result);
        if (result) {
            XHLog.e(TAG, "018 result2=" + result);
            activity = this;
            try {
                // Shows the installed versionName; a failed lookup only leaves the label
                // unchanged.
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                version.setText(versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (!isEnforce()) {
                XHLog.d(TAG, "网络可用，启动微服务");
                // The platform user supplies the id, name, school and environment used below; null
                // leads to a dialog whose button ends the process.
                user = CPVDUserData.getUser(this);
                if (user != null) {
                    XHSPUtil.put("ztktTeacherUserId", user.getUserId());
                    XHSPUtil.put("ztktTeacherUserName", user.getUsername());

                    List<User> userList = DbUtil.getUserService().queryBuilder().list();
                    User teacherUser = new User();
                    teacherUser.setIUserId("" + user.getUserId());
                    teacherUser.setSUserName("" + user.getUsername());
                    teacherUser.setISchoolId("" + user.getSchoolId());
                    teacherUser.setSSchoolName(user.getSchoolName());
                    XhApplication.getXHApplication().setSchoolId("" + user.getSchoolId());
                    // The saved row keeps the updateTime of the first stored User, or 0 when the
                    // table is empty; e.g. a stored row with updateTime 1500 gives the new row
                    // 1500.
                    long updateTime = 0;
                    if (userList.size() >= 1) {
                        User u = userList.get(0);
                        if (u != null)
                            updateTime = u.getUpdateTime();
                    }
                    dbuserinsert(teacherUser, updateTime);

                    RequestUrls.microEnvironment = user.getEnvironment();
                    startMicroService(user);
                    NetWorkUtils.checkBox();
                } else {
                    CommonDialogUtil.showNoNegativeDialog(SplashActivityActivity.this, "",
                            "获取平台用户信息为空，请退出重新进入", 0, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    System.exit(0);
                                    System.exit(1);
                                }
                            });
                }
            }

        }

    }

    /**
     * 根据缓存的服务列表设置导播盒标记，并进入主界面
     */
    public void connInitModelTwo() {
        // startMain calls finish, so a second call after it, from the other path or a ReportEvent,
        // lands here and MainActivity and the service start only once.
        if (isFinishing()) {
            XHLog.v("SplashAct", "" + isFinishing());
        } else {

            String json =  CommonUtil.getString(this, "serverList");
            XHLog.e(TAG, "使用servers 缓存进入应用：" + json);
            // With no cached list the micro-service flag and box flag stay as they are, but the
            // main screen still opens.
            if(!TextUtils.isEmpty(json)){
                XhApplication.getXHApplication().setUseMicroService(true);

                Gson gson = new Gson();
                // The JSON is the array written by getLittleServer, each entry holding a service
                // type and IP; any entry of type SA104002 sets isHaveBox.
                Server[] servers = gson.fromJson(json, Server[].class);
                List<Server> serverList = Arrays.asList(servers);
                for(Server server : serverList){
                  if(server.getsServiceType().equals("SA104002"))
                  {
                      CommonRequestUtil.isHaveBox = true;
                  }
                }
            }
            startMain();

        }
    }

    /**
     * Opens MainActivity, starts BusinessProcessService and finishes in one step, so this screen
     * leaves the back stack once the main screen is launched.
     */
    private void startMain() {
        XHActivityUtil.startActivity(this, MainActivity.class);
        startService(new Intent(this, BusinessProcessService.class));
        finish();
    }

    private boolean initArges() {
        boolean valid = true;
        // Accepts the launch only when the extras carry usid; a missing intent, extras or usid
        // shows the login-from-platform prompt, whose button closes every activity, and returns
        // false.
        if (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getString("usid") == null) {
            new AlertPromptDialog(this).builder().setMsg(getResources().getString(R.string.login_from_platform)).setPositiveButton("确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            BaseActivity.closeAllActivity();
                        }
                    }).show();
            valid = false;
        } else {
            Bundle extras = getIntent().getExtras();
            XHLog.d(TAG, "002 userid=" + extras.getString("usid"));
            XhApplication.getXHApplication().setUserId(extras.getString("usid"));
            XhApplication.getXHApplication().setSession(extras.getString("ussessionid"));
            // school_id is read as an int, so a missing key gives 0 and the stored school id
            // becomes "0".
            XhApplication.getXHApplication().setSchoolId(String.valueOf(extras.getInt("school_id")));
            FileUtil.mSchoolId = String.valueOf(extras.getInt("school_id"));
            FileUtil.mUserId = extras.getString("usid");
            XHLog.d(TAG, "0031 schoolid=" + FileUtil.mSchoolId);

            String userId = extras.getString("usid");
            User u = null;
            try {
                // A SQLException while looking up this user id shows its message and aborts the
                // launch with false.
                u = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.eq(userId)).unique();

            } catch (SQLException e) {
                Toast.makeText(SplashActivityActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return false;
            }
            // A first-time user gets a row holding only the id, so later lookups by id find it.
            if (u == null) {
                if (!TextUtils.isEmpty(userId)) {
                    User u1 = new User();
                    u1.setIUserId(userId);
                    DbUtil.getUserService().insertOrUpdate(u1);
                }
            }

            try {
                // Environment 1 selects the production resource URL and any other value the test
                // one. If getUser returns null the call throws, the exception is caught and
                // CENTER_PPT_URL keeps its earlier value.
                if (CPVDUserData.getUser(this).getEnvironment() == 1) {//0测试环境;1线上环境
                    Constants.CENTER_PPT_URL = "http://datacenter.example/XHDataCenter/api/v1/resource/get/page";
                } else {
                    Constants.CENTER_PPT_URL = "http://192.168.5.245:9015/XHDataCenter/api/v1/resource/get/page";

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            XHLog.v(TAG, Constants.CENTER_PPT_URL);
        }

        return valid;
    }


    /**
     * 获取微服务地址并缓存，然后进入应用
     */
    public void getLittleServer() {
        // Needs the user field set in initView; only the success path of requestMicroService calls
        // this. An empty or null address array falls back to a one-entry array holding the single
        // older address.
        String[] serverArray = user.getMicroServerArray();
        if (serverArray == null || serverArray.length < 1) {
            serverArray = new String[1];
            serverArray[0] = user.getMicroService();
            XHLog.e(TAG, "016 微服务地址旧");
        } else
            XHLog.e(TAG, "016 微服务地址新");
        XHLog.d(TAG, "016 msurl=" + String.valueOf(Arrays.asList(serverArray)));//本地微服务URL

        XhApplication.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cache cleanup is posted to the main handler, so it runs after this method
                // returns rather than during it.
                CacheUtil.clearCacheBefore(2592000000L);//30天
            }
        });
        BaseMicroServer xhMicroServer = XHMicroServer.getInstance();
        List<Server> serverList = new ArrayList<>();
        // Three servers are built in a fixed order, each with the actual IP the microservice
        // client reports for its type; both AddrTable and the cached list use this list.
        Server kt = actualIpToServer(RequestUrls.KT_SERVICE_ID, xhMicroServer);
        serverList.add(kt);
        Server czkt = actualIpToServer("SB104004", xhMicroServer);
        serverList.add(czkt);
        Server xk = actualIpToServer("SA104002", xhMicroServer);
        serverList.add(xk);

        AddrTable table = AddrTable.getTable(serverList);
        XhApplication.setAddrTable(table);
        //将服务地址缓存

        Gson gson = new Gson();
        XHLog.e("serverList", gson.toJson(serverList));
        // Cached as JSON under serverList, the same key connInitModelTwo reads back, so the call
        // below sees this list.
        CommonUtil.put(this, "serverList",gson.toJson(serverList));

        connInitModelTwo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSuccess(ReportEvent event) {
        // Reacts only while the TCP link is up; otherwise the event is ignored and entry waits for
        // the microservice callbacks.
        if (NetWorkManager.getInstance().isTcpConnect()) {
            connInitModelTwo();
        }
    }


    @Override
    public SplashActivityPresenter initPresenter() {
        return new SplashActivityPresenter(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, every open activity is closed as well.
        closeAllActivity();
    }

    private void startMicroService(CPVDUser user) {
        // A null user shows a toast and closes all activities two seconds later; otherwise the
        // lookup starts with the user's school id.
        if (user == null) {
            showToast("微服务用户信息为空");
            XhApplication.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseActivity.closeAllActivity();
                }
            }, 2000);
        } else {
            requestMicroService(user.getSchoolId());
        }
    }

    void requestMicroService(int schoolId) {
        XHLog.d(TAG, "016 schoolid=" + schoolId);
        // Sets the presenter's class server types before requesting the IP list over REST; the
        // result arrives in success or failed.
        XHMicroServer.getInstance().setClassServers(presenter.getClassServerTypesBeans()).getMicroServiceIPListWithRESTFul(new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void success(String value) {
                XHLog.e(TAG, "016 微服务获取成功");
                XhApplication.getXHApplication().setUseMicroService(true);


                if (344 >= COMPATIBLE_VERSIONCODE) {
                    XHLog.e(TAG, "0031 使用微服务11");
                    getLittleServer();//这里负责进入应用
                }
            }

            @Override
            public void failed(int i, String errorMessage) {

                XHLog.e(TAG, "016 微服务 code=" + i + " msg=" + errorMessage);
                // On failure the presenter's cached addresses are applied and the app is entered
                // anyway; if the network is also down, a TimeoutEvent with good set to false is
                // posted.
                presenter.setCacheAddress();
                connInitModelTwo();//进入应用
                boolean good = NetWorkUtils.isNetworkAvailable(XhApplication.getXHApplication());
                if (!good) {
                    TimeoutEvent e = new TimeoutEvent();
                    e.setGood(good);
                    e.setSrc("setNetWrokStateus");
                    EventBus.getDefault().post(e);
                }
            }
        });
    }

    /**
     * Connection state changes are ignored on this screen.
     */
    @Override
    protected void setWsState(boolean connect) {
    }

    @Override
    protected void setBoxState(boolean connect) {
    }

    /**
     * 依据serverType获得actualIP
     */
    private Server actualIpToServer(String serverType, BaseMicroServer xhMicroServer) {
        // Wraps the IP reported for one service type into a Server holding that type and IP,
        // storing the IP as returned.
        String actualIp = xhMicroServer.getActualIp(serverType);
        XHLog.d(TAG, "serverType:" + serverType + ",actualIp:" + actualIp);
        Server server = new Server();
        server.setsServiceType(serverType);
        server.setsServerIp(actualIp);
        return server;
    }


    //将登陆的用户信息保存到数据库
    private void dbuserinsert(User user, long updateTime) {
        // Overwrites updateTime with the value passed in, then inserts the row or updates the
        // existing one.
        user.setUpdateTime(updateTime);
        DbUtil.getUserService().insertOrUpdate(user);
    }

}
