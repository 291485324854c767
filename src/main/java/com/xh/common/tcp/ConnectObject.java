/*
 * Manages a TCP connection to the address held by the base class, using a plain java.net.Socket.
 * connect opens the socket only when the shared connect state is not already success. disconnect
 * closes the socket and posts a BoxDisconnectEvent on the default EventBus. request checks that
 * the socket is alive before choosing the normal or the large-payload send path, and reconnection
 * is requested through the base class manager in blocking or non-blocking mode.
 */
package com.xh.common.tcp;

import com.xh.common.constants.Constants;
import com.xh.xhcore.common.util.XHLog;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.bean.eventbus.BoxDisconnectEvent;

public class ConnectObject extends AbstractConnectObject {
    private final static String TAG = "ConnectObj";
    /**
     * Byte threshold for the large-payload path in request: bodies of 10240 bytes or more use
     * requestWithLarge.
     */
    public static final int TEN_KB = 10240;


    Socket sock;
    InputStream inputStream;
    OutputStream outputStream;

    int type;
    int connectFailedTimes = 0;

    /**
     * Both queues are bounded at 10 byte arrays.
     */
    LinkedBlockingQueue<byte[]> queueRead = new LinkedBlockingQueue<> (10);
    LinkedBlockingQueue<byte[]> queueWrite = new LinkedBlockingQueue<> (10);

    public static boolean blockFromConnect = true;

    ConnectObject(ConnectionDispatcher aDispatcher) {
        super (aDispatcher);
    }

    @Override
    public boolean isShouldConnect() {
        return connFlag == CONN_FLAG_OPEN;
    }

    /**
     * Alive means the socket exists, has not been closed and has completed a connect. After
     * disconnect, sock is null, so this returns false.
     */
    boolean socketIsAlive() {
        return sock != null && !sock.isClosed () && sock.isConnected ();
    }


    /**
     * Returns 0 when the socket connects or is already connected. It returns 1 when there is no
     * address or the connect throws, and each such failure adds one to connectFailedTimes.
     */
    @Override
    public int connect() throws IOException {
        if (addr != null) {
            if (stateConnect.get () == STATE_CONNECT_SUCCESS) {//已处于连接态时跳过连接
                XHLog.d (TAG, "008 con skip ");
                return 0; //跳过
            } else {
                XHLog.d (TAG, "008 con 1");
                try {
                    XHLog.d (TAG, "008 con 4");
                    sock = new Socket ();
                    XHLog.d (TAG, "008 con 4 ip=" + addr.getTcpIp () + " p=" + addr.getTcpPort ());
                    SocketAddress addrSocket = new InetSocketAddress (addr.getTcpIp (), addr.getTcpPort ());
                    sock.setTcpNoDelay (true);
                    sock.setSoLinger (false, 1);
                    XHLog.d (TAG, "008 con 4.1");
                    // A timeout of 0 makes connect wait with no limit, so this call blocks the
                    // calling thread until the connection succeeds or fails.
                    sock.connect (addrSocket, 0);
                    // The state is set to success only after connect returns, so later calls skip
                    // connecting while it stays set.
                    stateConnect.set (STATE_CONNECT_SUCCESS);
                    XHLog.d (TAG, "008 con 4.111 sock islive= " + socketIsAlive ());
                    XHLog.d (TAG, "008 con 4.2");
                    XHLog.d (TAG, "008 con 5");
                    return 0;
                } catch (IOException e) {
                    XHLog.d (TAG, "008 con 6");
                    connectFailedTimes++;
                    return 1;
                }
            }
        } else {
            return 1;
        }

    }

    void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close ();
                XHLog.d (TAG, "008 con close=" + closeable.getClass ().getCanonicalName () + " hash=" + closeable.hashCode ());
            } catch (IOException e) {
                e.printStackTrace ();
            }
        }
    }


    /**
     * Returns 0 only when an existing socket closes without error. A null socket or a failing
     * close returns 1, and when the close fails, sock is kept and no event is posted.
     */
    @Override
    public int disconnect() throws IOException {
        XHLog.d (TAG, "008 conn disconnet prepare");
        if (sock != null) {
            try {
                sock.close ();
                sock = null;
                XHLog.d (TAG, "008 con close socket");
                BoxDisconnectEvent event = new BoxDisconnectEvent ();
                EventBus.getDefault ().post (event);
                XHLog.d (TAG, "008 signal 通知连接关闭");
                return 0;
            } catch (IOException e) {
                e.printStackTrace ();
            }
        } else {
            XHLog.d (TAG, "008 con sock is null when close");
            return 1;
        }

        return 1;
    }


    public void request(int opcode, long userid, byte[] body, RequestCallBack requetCallback) {
        if (socketIsAlive ()) {
            byte[] reqJsonBytes = body;
            // With opcode ZTSRV_TCH_SETNOTE_REQ the body length is not read; for any other opcode
            // body must be non-null. Example: a 10239-byte body goes to request0, while a
            // 10240-byte body goes to requestWithLarge.
            if (opcode == Constants.ZTSRV_TCH_SETNOTE_REQ || reqJsonBytes.length >= ConnectObject.TEN_KB) {
                requestWithLarge (opcode, userid, reqJsonBytes, requetCallback);
            } else {
                request0 (opcode, userid, reqJsonBytes, requetCallback);
            }

        } else {
            // When the socket is down, opcode 30001 gets no callback at all, while every other
            // opcode fails at once with code 1.
            if (opcode != 30001) {//非认证包情况下应返回忙模式
                requetCallback.failed (1, "正在连接服务器，请稍候");
                timeoutAccountDefinitely (0);
            }
        }
    }


    @Override
    public int send(byte[] bytes, int len) {
        // offer does not block: when the queue already holds 10 arrays, the data is dropped, and 0
        // is returned either way.
        queueWrite.offer (bytes);
        return 0;
    }

    @Override
    public void onReceive() {
    }

    public final static int TRY_TIMES = 5;

    /**
     * Asks the manager to reconnect this object in blocking mode; signalConnectWithoutBlock passes
     * false instead.
     */
    @Override
    public void signalConnect() {
        XHLog.d (TAG, "008 signal block");
        manager.signalConnect (this, true);
    }

    @Override
    public void signalConnectWithoutBlock() {
        XHLog.d (TAG, "008 signal no block");
        manager.signalConnect (this, false);
    }

    //TODO 需要返回socket是否ready给上层
    public synchronized void checkSocket() {
        // Because checkSocket is synchronized, callers on this object run it one at a time, and
        // only a dead socket triggers the blocking signalConnect.
        if (!socketIsAlive ()) {
            XHLog.d (TAG, "008 checkSocket 没起来，通知重连");
            signalConnect ();
            XHLog.d (TAG, "008 checkSocket 通知重连成功之后");
        } else {
            XHLog.d (TAG, "008 checkSocket socketIsAlive");
        }
    }
}
