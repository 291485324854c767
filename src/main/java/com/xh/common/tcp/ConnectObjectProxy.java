/*
 * Runs the connection through the shared TcpRequest instance rather than its own socket,
 * identifying the link by connId, where a value above 0 means connected. A ConnectRunnable thread
 * holds connectLock while reconnect retries the current address, then announces success and waits
 * on conditonLinkFail, which releases the lock. request proceeds only when tryLock succeeds, so
 * callers get a busy failure while the thread is connecting. When TcpRequest reports a link
 * failure, TcpReqCallback zeroes connId and signalConnect wakes the thread to reconnect.
 */
package com.xh.common.tcp;

import android.os.AsyncTask;

import com.xh.common.base.XhApplication;
import com.xh.common.constants.Constants;
import com.xh.networkclient.NetworkCallback;
import com.xh.networkclient.TcpRequest;
import com.xh.xhcore.common.util.XHLog;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class ConnectObjectProxy extends AbstractConnectObject {
    private final static String TAG = "Proxy";
    public static final int TEN_KB = 10240;

    TcpRequest request = TcpRequest.getInstance ();
    int connId;//连接id
    /**
     * Guards connId changes between the connect thread and request. Both conditions below belong
     * to this lock, so they must be signalled and awaited while it is held.
     */
    Lock connectLock = new ReentrantLock ();

    public ConnectObjectProxy(ConnectionDispatcher aDispatcher) {
        super (aDispatcher);
    }

    Condition conditionMaxTryTimeReset = connectLock.newCondition ();
    Condition conditonLinkFail = connectLock.newCondition ();


    @Override
    public boolean isShouldConnect() {
        return connFlag == CONN_FLAG_OPEN;
    }


    public void request(int opcode, long userid, byte[] body, RequestCallBack requetCallback) {
        XHLog.d (TAG, "009 连接1");
        // tryLock never waits. If the connect thread is inside reconnect or its 5-second back-off,
        // or another request holds the lock, this call fails fast instead of blocking.
        if (connectLock.tryLock ()) {
            XHLog.d (TAG, "009 连接2 opcode=" + opcode);
            // Holding the lock with connId below 1 means the last attempt left no link. The lock
            // is released here because this branch is outside the finally.
            if (connId < 1) {
                XHLog.d (TAG, "009 连接3");
                requetCallback.failed (1, "连接失败");
                timeoutAccountDefinitely (0);
                connectLock.unlock ();
            } else {
                try {
                    byte[] reqJsonBytes = body;
                    // Uses the same routing as ConnectObject.request: a body of 10240 bytes or
                    // more, or the SETNOTE opcode, goes to requestWithLarge. The lock stays held
                    // until the send path returns, so concurrent requests get the busy failure.
                    if (opcode != Constants.ZTSRV_TCH_SETNOTE_REQ && reqJsonBytes.length < ConnectObjectProxy.TEN_KB) {
                        request0 (opcode, userid, reqJsonBytes, requetCallback);
                    } else {
                        requestWithLarge (opcode, userid, reqJsonBytes, requetCallback);
                    }
                } finally {
                    connectLock.unlock ();
                }
            }

        } else {
            if (opcode == 30001) {//非认证包情况下应返回忙模式
                XHLog.d (TAG, "009 proxy.request opcode=30001");
            } else {
                requetCallback.failed (1, "正在连接服务器，请稍候");
                timeoutAccountDefinitely (0);
            }
        }
    }

    /**
     * Signals conditionMaxTryTimeReset from a background AsyncTask. The signal is sent only if the
     * lock is free at that moment; otherwise the task does nothing.
     */
    public void tryConnect0() {
        XHLog.d (TAG, "0051 tryConnect=" + Thread.currentThread ());
        if (conditionMaxTryTimeReset != null) {
            XHLog.d (TAG, "0051 tryConnect2=" + Thread.currentThread ());
            new AsyncTask () {
                @Override
                protected Object doInBackground(Object[] params) {
                    try {
                        XHLog.d (TAG, "0051 tryConnect3=" + Thread.currentThread ());
                        if (connectLock.tryLock ()) {
                            conditionMaxTryTimeReset.signal ();
                            XHLog.d (TAG, "0051 tryConnect4=" + Thread.currentThread ());
                            connectLock.unlock ();
                        }
                    } finally {
                        XHLog.d (TAG, "0051 tryConnect5=" + Thread.currentThread ());
                    }
                    return null;
                }
            }.execute ();
        }
    }

    /**
     * Returns 0 without connecting; links are opened by ConnectRunnable through reconnect.
     */
    @Override
    public int connect() {
        return 0;
    }

    //通过调用此函数，可使tcpRequest中复用的连接断开
    @Override
    public int disconnect() {
        XHLog.d (TAG, "0090 断掉连接proxy ");
        // Only a positive connId is released. Zeroing it makes socketIsAlive false and lets
        // signalConnect pass its connId check, but the waiting connect thread is not woken here.
        if (connId > 0) {
            XHLog.d (TAG, "0090 断掉连接proxy >0");
            request.disConnect (connId);
            connId = 0;
        }
        return 0;
    }

    /**
     * Forwards to TcpRequest on the current connId and returns its result unchanged.
     */
    @Override
    public int send(byte[] dataWriteTo, int writeLen) {
        int result = request.send (connId, dataWriteTo, writeLen, null);
        return result;
    }

    @Override
    public void onReceive() {
    }

    @Override
    public void signalConnect() {
        XHLog.d (TAG, "009 signalConnect connId=" + connId);
        // Unlike request, this blocks on lock() because signal needs the lock, so if the connect
        // thread is still looping in reconnect, this waits until that loop ends. A signal sent
        // while no thread is waiting on conditonLinkFail is not kept.
        if (connId <= 0 && valideIPPort ()) {
            XHLog.d (TAG, "009 signalConnect valideIPPort");
            try {
                connectLock.lock ();
                conditonLinkFail.signal ();
            } finally {
                connectLock.unlock ();
            }
        }
    }

    @Override
    public void signalConnectWithoutBlock() {
        signalConnect ();
    }


    /**
     * Retries the current address until a link opens or connFlag leaves CONN_FLAG_OPEN. It returns
     * the new connId, or 0 if the flag closes or the table or address is missing, and first
     * releases any old link and clears its callbacks. Example: three failures raise tryTime to 3
     * with 2 seconds between attempts, then a fourth, successful attempt sets it back to 0 and
     * records the address's domain type.
     */
    int reconnect() {
        AddrTable table = XhApplication.getAddrTable ();
        if (table != null && addr != null) {
            XHLog.d (TAG, "009 connFlag=" + connFlag);
            while (connFlag == CONN_FLAG_OPEN) {
                XHLog.d (TAG, "009 trytime=" + addr.tryTime);
                if (connId > 0) {
                    request.disConnect (connId);
                    connId = 0;
                    clearCallback ();
                }
                // The stored address goes through getIPFromHostName before connecting, while the
                // logs show the stored value.
                String tcpIP = getIPFromHostName (addr.getTcpIp ());
                XHLog.d (TAG, "ip=" + tcpIP);
                int tcpPort = addr.getTcpPort ();
                XHLog.d (TAG, "0061 before saveip=" + addr.getTcpIp () + " saveport=" + addr.getTcpPort ());
                connId = request.connect (tcpIP, tcpPort, null, new TcpReqCallback ());
                if (connId < 1) {
                    addr.tryTime++;
                    try {
                        Thread.sleep (2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace ();
                    }
                } else {
                    XHLog.d (TAG, "0061 saveip=" + addr.getTcpIp () + " saveport=" + addr.getTcpPort ());
                    TcpReq.setNetworkStatus (true);
                    XhApplication.setDomainNetworkType (addr.domainNetworkType);
                    XHLog.d (TAG, "009 网络连接成功，networkType=" + addr.domainNetworkType);
                    addr.tryTime = 0;
                    return connId;
                }
            }
        } else {
            XHLog.d (TAG, "009 proxy 连接时地址丢失");
        }

        return 0;
    }

    boolean socketIsAlive() {
        return this.connId > 0;
    }

    /**
     * Never exits. Each pass takes connectLock and reconnects; after a failure it sleeps 5 seconds
     * with the lock still held, and after a success it announces the link and waits for
     * conditonLinkFail.
     */
    static class ConnectRunnable implements Runnable {
        ConnectObjectProxy connectObjectProxy;

        ConnectRunnable(ConnectObjectProxy aConnectObjectProxy) {
            this.connectObjectProxy = aConnectObjectProxy;
        }

        @Override
        public void run() {
            while (true) {
                try {
                    connectObjectProxy.connectLock.lock ();
                    int connId = connectObjectProxy.reconnect ();
                    XHLog.d (TAG, "015 connId=" + connId);
                    if (connId < 1) {
                        try {
                            Thread.sleep (5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace ();
                        }
                        continue;
                    } else {
                        try {
                            XHLog.d (TAG, "001 conn is ready");
                            {
                                // On success, the address table is saved and client info is
                                // reported before the manager and the EventBus learn of the
                                // connection.
                                AddrTable table = XhApplication.getAddrTable ();
                                XhApplication.saveServer (table);

                                connectObjectProxy.reportClientInfo ();
                            }
                            connectObjectProxy.manager.onConnected ();

                            // A TimeoutEvent marked good is posted, then the thread waits. await
                            // releases connectLock until signalled, which lets request take the
                            // lock while the link is up.
                            TimeoutEvent e = new TimeoutEvent ();
                            e.setGood (true);
                            e.src = "ConnectRunnable.run";
                            EventBus.getDefault ().post (e);
                            // 等待连接失败的信号后重新连接
                            connectObjectProxy.conditonLinkFail.await ();
                            // Reached after signalConnect wakes the thread; the finally then
                            // unlocks and the next pass reconnects.
                            XHLog.d (TAG, "763 conn thread 6");
                        } catch (InterruptedException e) {
                            e.printStackTrace ();
                        }
                    }
                } finally {
                    XHLog.d (TAG, "009 conn thread 7");
                    connectObjectProxy.connectLock.unlock ();
                }
            }

        }
    }

    class TcpReqCallback implements NetworkCallback {

        @Override
        public void onEvent(int id, int code, String msg, String param) {
            XHLog.d (TAG, "0090 code=" + code + " msg=" + msg + " thread=" + Thread.currentThread ().getName ());
            // A positive code means the link failed. Resetting connId to 0 lets signalConnect
            // pass its connId <= 0 check and wake the connect thread.
            if (code > 0) {//连接失败
                XHLog.d (TAG, "0090 連接失敗 connFlag=" + connFlag);
                connId = 0;
                signalConnect ();//说已经连接失败
            }
        }

        /**
         * The connId parameter shadows the outer field; received bytes go straight to consumeData.
         */
        @Override
        public void onRecvDate(int connId, byte[] data, int datalen, String jsonparam) {
            consumeData (data, datalen);
        }

        @Override
        public void onProgress(int i, double v, double v2, String s) {

        }
    }
}
