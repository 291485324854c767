/*
 * Keeps one app-wide TCP connection to the server address held in XhApplication's address table,
 * and sends requests over it. It connects with retries and a saved-address fallback, and it
 * resends the last cached request once connected. Retry, loading and failure notices go out as
 * broadcasts that ShowLoadingReceiver turns into dialogs. tcpState is the shared connection
 * handle: positive means connected, and it is passed to every send and disconnect. request()
 * caches its arguments in requestBean, and starts a background ConnectTask when there is no
 * connection. On a successful connect, tcpConnect reports client info and then replays that cache.
 */
package com.xh.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.ClientInfo;
import com.xh.common.base.XhApplication;
import com.xh.common.constants.Constants;
import com.xh.common.db.DbUtil;
import com.xh.common.tcp.AddrTable;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TcpReq;
import com.xh.networkclient.HttpRequest;
import com.xh.networkclient.NetworkCallback;
import com.xh.networkclient.TcpRequest;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;

import java.net.Socket;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.bean.RequestBean;
import xh.com.trunk.bean.UserNickName;
import xh.com.trunk.bean.eventbus.ReportEvent;
import xh.com.trunk.bean.response.NickNameOutput;
import xh.com.trunk.other.ui.ActivityController;

public class NetWorkManager extends AbstractNetWorkBaseManager {
    /**
     * Number of retries after the first failed attempt; starting from a try count of 0, up to six
     * connect attempts are made before giving up.
     */
    private static final int TCPMAXTRYTIMES = 5;
    private static final int BOXMAXTRYTIMES = 2;
    /**
     * Payloads of this many bytes or more go through requestWithLarge instead of request0.
     */
    public static final int TEN_KB = 10240;

    public static final int CODE_SUCCESS = 200;
    private static NetWorkManager netWorkManager;


    /**
     * Shared TcpRequest singleton, filled lazily by getInstance and used by send and disconnect.
     */
    private static TcpRequest request;
    private AddrTable.ConnectAddr addrBox;
    private AddrTable.ConnectAddr addrServer;

    public static final String TAG = "NetWorkManager";

    private int boxState = 0;
    private int boxConnectTryTimes = 0;
    /**
     * Handle returned by TcpRequest.connect; values of 1 or more mean connected, and 0 means no
     * connection.
     */
    private int tcpState = 0;
    /**
     * True while a ConnectTask is running, so request() does not start a second one.
     */
    private boolean isConnecting = false;

    /**
     * Holds at most one pending request; a newer call to request() overwrites it, so only the
     * latest request is replayed after a reconnect.
     */
    private RequestBean requestBean;
    private Socket sock;

    /**
     * Addresses are read once, when the singleton is built; if the table is null then, addrServer
     * stays null and tcpConnect keeps returning false.
     */
    private NetWorkManager() {
        if (XhApplication.getAddrTable() != null) {
            addrBox = XhApplication.getAddrTable().getAddrByType(2);
            addrServer = XhApplication.getAddrTable().getAddrByType(1);
        }
    }


    /**
     * Not synchronized; the first caller creates the instance and the TcpRequest reference.
     */
    public static NetWorkManager getInstance() {
        if (netWorkManager == null) {
            netWorkManager = new NetWorkManager();
        }
        if (request == null) {
            request = TcpRequest.getInstance();
        }
        return netWorkManager;
    }

    /**
     * 判断TCP是否连接
     */
    public boolean isTcpConnect() {
        return tcpState > 0;
    }

    /**
     * TCP连接
     */
    public boolean tcpConnect() {
        boolean result = true;
        AddrTable addrTable = XhApplication.getAddrTable();
        if (addrTable == null || addrServer == null) {
            XHLog.d(TAG, "tcp连接时地址丢失");
            tcpState = 0;
            return false;
        }

        // Already connected: returns true without opening a second connection.
        if (tcpState > 0) {
            return result;
        }

        int tcpPort = addrServer.getTcpPort();

        String server_ip = null;

        // The first four attempts (try count 0 to 3) resolve the host name over HTTP; from count 4
        // on, the last IP and port that connected, saved below, are used instead.
        if (addrServer.getTryTime() >= 4) {
            server_ip = XHSPUtil.getString("tcpIP");
            tcpPort = XHSPUtil.getInt("tcpPort");
        } else {
            server_ip = getIPFromHostNameHttp(addrServer.getTcpIp());//http来解析域名
            tcpPort = addrServer.getTcpPort();
        }


        XHLog.d(TAG, "ip=" + server_ip);
        XHLog.d(TAG, "0061 before saveip=" + addrServer.getTcpIp() + " saveport=" + addrServer.getTcpPort());

        tcpState = TcpRequest.getInstance().connect(server_ip, tcpPort, null
                , new TcpReqCallback());
        // A failed attempt bumps the try count, waits 2 s on the calling thread, and recurses.
        // Example from 0: attempts at counts 0 to 5 all fail, count becomes 6, which is over 5, so
        // the try-again dialog is shown. The count is not reset on giving up, so without
        // resetTryagainCount the next call makes a single saved-address attempt.
        if (tcpState < 1) {
            int iTryTime = addrServer.getTryTime() + 1;
            addrServer.setTryTime(iTryTime);
            if (iTryTime <= TCPMAXTRYTIMES) {
                String msgStr = "正在进行第" + iTryTime + "次重新连接";
                XHLog.d(TAG, msgStr);
                showLoading(msgStr);
                try {
                    java.lang.Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                result = tcpConnect();

            } else {
                XHLog.d(TAG, "重连超过最大次数");
                hideLoading();
                showTryAgain("网络异常");
                result = false;
            }
            return result;
        } else {
            XHLog.d(TAG, "0061 saveip=" + addrServer.getTcpIp() + " saveport=" + addrServer.getTcpPort());
            TcpReq.setNetworkStatus(true);

            XhApplication.setDomainNetworkType(addrServer.getDomainNetworkType());
            XHLog.d(TAG, "009 网络连接成功，networkType=" + addrServer.getDomainNetworkType());

            // Success resets the count and saves the working address for the fallback at count 4
            // and up.
            addrServer.setTryTime(0);
            XHSPUtil.put("tcpIP", server_ip);
            XHSPUtil.put("tcpPort", tcpPort);

            hideLoading();
            // Runs before the cached request is replayed; reportClientInfo blocks here for about
            // 10 s in checkTimeout.
            reportClientInfo();

            // The arguments are read before request() clears and refills the same bean, so the
            // replay sends the cached values, and request() then clears the cache once sent.
            if (requestBean != null && !requestBean.isEmpty()) {//走到这里检查 缓存的参数是否为空
                request(requestBean.getOpCode(), requestBean.getClassId(), requestBean.getReqBytes(), requestBean.getCallback());
            }
            return result;
        }
    }

    /**
     * 重置tcp连接次数
     */
    public void resetTryagainCount() {
        if (addrServer != null) {
            addrServer.setTryTime(0);
        }
    }

    /**
     * Broadcast helpers: each sends one of ShowLoadingReceiver's actions, with the text under
     * "hint" or "content".
     */
    private void showLoading(String msgStr) {
        Intent intent = new Intent();
        intent.setAction(ShowLoadingReceiver.COM_XH_COMMON_SHOWLOADING);
        Bundle bundle = new Bundle();
        bundle.putString("hint", msgStr);
        intent.putExtras(bundle);
        XhApplication.getXHApplication().sendBroadcast(intent);
    }

    private void hideLoading() {
        Intent intent = new Intent();
        intent.setAction(ShowLoadingReceiver.COM_XH_COMMON_HIDELOADING);
        XhApplication.getXHApplication().sendBroadcast(intent);
    }

    private void showTryAgain(String msgStr) {
        Intent intent = new Intent();
        intent.setAction(ShowLoadingReceiver.COM_XH_COMMON_TRYAGAIN);
        Bundle bundle = new Bundle();
        bundle.putString("content", msgStr);
        intent.putExtras(bundle);
        XhApplication.getXHApplication().sendBroadcast(intent);
    }

    private void showUpVersion(String msgStr) {
        Intent intent = new Intent();
        intent.setAction(ShowLoadingReceiver.COM_XH_COMMON_VISITFAIL);
        Bundle bundle = new Bundle();
        bundle.putString("content", msgStr);
        intent.putExtras(bundle);
        XhApplication.getXHApplication().sendBroadcast(intent);
    }

    /**
     * Sends the school id and a version number as JSON under opcode 30001. A reply with errCode
     * 200 stores the returned nick name for the signed-in user and posts ReportEvent; any other
     * reply or a failure shows the visit-fail dialog. parseInt throws if the school id is not
     * numeric.
     */
    public void reportClientInfo() {
        XHLog.d(TAG, "008 report 1");

        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setiSchoolId(Integer.parseInt(XhApplication.getXHApplication().getSchoolId()));
        clientInfo.setiVer(344);

        Gson gson = new GsonBuilder().create();
        String input = gson.toJson(clientInfo);
        byte[] reqBytes = input.getBytes();
        XHLog.d(TAG, "008 report 2");
        this.request0(30001, "", reqBytes, new RequestCallBack() {
            @Override
            public void success(Map<String, Object> rspContent, int index, int count, String output) {
                XHLog.d(TAG, "008 report 3");
                NickNameOutput nickNameOutput = JsonUtil.parseObject(output, NickNameOutput.class);

                if ((nickNameOutput != null) && (nickNameOutput.getErrCode() == CODE_SUCCESS)) {
                    UserNickName userNickName = new UserNickName(XhApplication.getXHApplication().getSignedInUserId(), nickNameOutput.getNkName());
                    DbUtil.getNickNameDaoFunction().insertOrUpdate(userNickName);

                    EventBus.getDefault().post(new ReportEvent());
                } else {
                    showUpVersion("上报版本号失败");
                }

            }

            @Override
            public void failed(int errCode, String msg) {
                showUpVersion("上报版本号失败");
            }
        });

        // Blocks the calling thread, polling once a second, and fails any request older than 10 s.
        this.checkTimeout(10000);
    }

    public void exit() {
        Activity activity = ActivityController.getCurrentActivity();

        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.closeAllActivity();
        }
    }

    /**
     * Caches the request first, so that a request made while disconnected can be resent by
     * tcpConnect after the connection comes up.
     */
    public void request(int opCode, String name, byte[] reqBytes, RequestCallBack callback) {
        XHLog.d(TAG, "009 连接1 opcode=" + opCode);

        if (requestBean == null) {
            requestBean = new RequestBean();
        } else {
            requestBean.clearBean();
        }

        requestBean.setOpCode(opCode);
        requestBean.setClassId(name);
        requestBean.setReqBytes(reqBytes);
        requestBean.setCallback(callback);

        XHLog.d(TAG, "缓存请求数据：opcode=" + opCode);

        if (tcpState < 1) {
            XHLog.d(TAG, "009 连接2");

            // The caller is told of failure at once, even though the cached request may still be
            // sent later after reconnecting.
            callback.failed(1, "正在连接服务器，请稍候！");
            if (!isConnecting) {
                new ConnectTask().execute();
            }
        } else {
            byte[] reqJsonBytes = reqBytes;

            // Example: a 10240-byte payload takes the large path and a 10239-byte one takes
            // request0, unless the opcode is ZTSRV_TCH_SETNOTE_REQ, which always takes the large
            // path.
            if (opCode == Constants.ZTSRV_TCH_SETNOTE_REQ || reqJsonBytes.length >= TEN_KB) {
                requestWithLarge(opCode, name, reqJsonBytes, callback);
            } else {
                request0(opCode, name, reqJsonBytes, callback);
            }
            // Clears the cache only if it still holds this opcode, so the request is not resent on
            // the next connect.
            if (requestBean != null && requestBean.getOpCode() == opCode) {
                requestBean.clearBean();
                XHLog.d(TAG, "清除请求数据缓存");
            }
        }

    }

    public String getIPFromHostNameHttp(String server_url) {
        return HttpRequest.getInstance().domainToIp(server_url);
    }


    @Override
    protected int send(byte[] buf, int evtId) {
        return request.send(tcpState, buf, evtId, null);
    }

    @Override
    public void disconnect() {
        XHLog.d(TAG, "0090 断掉连接proxy ");
        if (tcpState > 0) {
            XHLog.d(TAG, "0090 断掉连接proxy >0");
            request.disConnect(tcpState);
            // Pending callbacks are dropped without a failed() call once the connection is torn
            // down.
            requestPool.clear();
            tcpState = 0;
            TcpReq.setNetworkStatus(false);

        }
    }

    @Override
    protected void signalConnect() {
        XHLog.d(TAG, "009 signalConnect tcpState=" + tcpState);
        // Checks the address table's connecting address for a port above 0, not addrServer.
        if (valideIPPort()) {
            XHLog.d(TAG, "009 signalConnect valideIPPort");
            tcpConnect();
        }
    }

    private boolean valideIPPort() {
        boolean result = false;
        AddrTable addrTable = XhApplication.getAddrTable();
        if (addrTable != null) {
            AddrTable.ConnectAddr connAddr = addrTable.getConnectingAddr();
            if (connAddr != null) {
                int iTcpPort = connAddr.getTcpPort();
                if (iTcpPort > 0) {
                    result = true;
                }
            }
        }

        return result;
    }

    class TcpReqCallback implements NetworkCallback {
        @Override
        public void onEvent(int id, int code, String msg, String param) {
            XHLog.d(TAG, "0090 code=" + code + " msg=" + msg + " thread=" + Thread.currentThread().getName());
            // A positive event code while the connection flag is open marks the link as down, so
            // the next request() starts a reconnect.
            if (code > 0) {
                XHLog.d(TAG, "0090 連接失敗 connFlag=" + connFlag);
                if (connFlag == CONN_FLAG_OPEN)
                    tcpState = 0;
            }
        }

        @Override
        public void onRecvDate(int id, byte[] databuf, int datalen, String param) {
            consumeData(databuf, datalen);
        }

        @Override
        public void onProgress(int id, double loadedSize, double fileSize, String param) {

        }
    }

    /**
     * 在后台重新建立TCP连接
     */
    private class ConnectTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Set on the worker thread and cleared in onPostExecute on the main thread;
            // tcpConnect's sleeps and retries all run off the main thread here.
            isConnecting = true;
            XHLog.d(TAG, "重新连接");
            tcpConnect();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            isConnecting = false;
        }
    }

    /**
     * This polls once a second until timeoutMillis ms have passed since the start. The loop runs
     * backwards so that removing entries does not shift the keys not yet visited. Each timed-out
     * id is removed from all three pools.
     */
    public void checkTimeout(long timeoutMillis) {
        long startMillis = System.currentTimeMillis();
        long nowMillis = System.currentTimeMillis();

        while (true) {
            int size = requestStart.size();
            nowMillis = System.currentTimeMillis();
            // 倒序遍历，删除元素时不影响未处理的下标
            for (int i = size - 1; i >= 0; i--) {
                int requestId = requestStart.keyAt(i);
                // requestStart maps request ids to their send time in milliseconds.
                long timeS = requestStart.get(requestId);
                if ((nowMillis - timeS) > timeoutMillis) {
                    RequestCallBack rcb = requestPool.get(requestId);
                    // Entries with no callback are still removed from all pools below.
                    if (rcb != null) {
                        rcb.failed(1, "请求超时");
                        XHLog.e(TAG, "请求超时");
                        XHLog.e("NetWork:", "now:" + nowMillis + ",timeStart:" + timeS + "--" + (nowMillis - timeS) + ",reqId:" + requestId);
                    }
                    requestPool.remove(requestId);
                    requestPartPool.remove(requestId);
                    requestStart.remove(requestId);
                }
            }
            try {
                java.lang.Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The exit check comes after the sleep, so the loop runs at least once and may overrun
            // timeoutMillis by up to 1 s.
            if ((System.currentTimeMillis() - startMillis) >= timeoutMillis) {
                break;
            }
        }
    }
}
