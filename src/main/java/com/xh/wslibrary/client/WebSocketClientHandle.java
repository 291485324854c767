/*
 * Lazily created singleton around one Java-WebSocket client. connect builds and starts the client
 * on a single-thread executor and refuses a new attempt while a socket is open or executeTag marks
 * one in progress. Socket events reach the registered IWsClientConnCallBackListener on the main
 * thread via ViewUtils.runOnMain, so ViewHandler must be initialized first. sendMsg writes only in
 * the OPEN ready state and otherwise reports the state to ISendCallBackListener.
 */
package com.xh.wslibrary.client;

import android.util.Log;

import com.xh.wslibrary.ViewUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketClientHandle {

    private WebSocketClient mSocketClient;
    private static WebSocketClientHandle webSocketClientHandle = null;
    private ISendCallBackListener iSendCallBackListener;

    /**
     * Volatile because it is set under the connect lock but cleared from the socket's own threads
     * in onOpen, onClose and onError.
     */
    private volatile boolean executeTag = false;

    private IWsClientConnCallBackListener iWsClientConnCallBackListener = null;

    /**
     * Client construction runs here, so connect returns without waiting for the handshake.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * 获取单例
     */

    public static synchronized WebSocketClientHandle getInstance() {
        if (webSocketClientHandle == null) {
            synchronized (WebSocketClientHandle.class) {
                if (webSocketClientHandle == null) {
                    webSocketClientHandle = new WebSocketClientHandle();
                }
            }
        }
        return webSocketClientHandle;
    }

    /**
     * webSocket登录链接   连接时 阻塞判断
     *
     * @param wsUrl  连接的url
     * @param headmap 待传递的请求头
     */

    public synchronized void connect(final String wsUrl, final Map<String, String> headmap) {
        connect(wsUrl, headmap, null);
    }

    /**
     * webSocket登录链接   连接时 阻塞判断
     * @param wsUrl  连接的url
     * @param headmap 待传递的请求头
     * @param iWsClientConnCallBackListener 连接websocket回调借口
     */


    public synchronized void connect(final String wsUrl, final Map<String, String> headmap, IWsClientConnCallBackListener iWsClientConnCallBackListener) {
        // A null argument keeps the current listener rather than clearing it.
        if (iWsClientConnCallBackListener != null) {
            setIWsClientConnCallBackListener(iWsClientConnCallBackListener);
        }
        // An open socket is checked before the in-progress flag; both cases report through
        // onHasError and return without reconnecting.
        if (getSocketClient() != null && getSocketClient().isOpen()) {
            if (canSet()) {
                // The posted Runnable reads the listener field when it runs on the main thread,
                // not when it is posted.
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onHasError("当前处于连接状态，无需连接");
                    }
                });
            }
            return;
        } else if (executeTag) {
            if (canSet()) {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onHasError("正在连接中...");
                    }
                });
            }
            return;
        }

        // Set here under the lock, so a connect call right after this one sees it and is refused.
        executeTag = true;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each accepted connect replaces mSocketClient with a new client; headmap
                    // becomes the handshake request headers.
                    mSocketClient = new WebSocketClient(new URI(wsUrl), headmap) {

                        @Override
                        public void onOpen(final ServerHandshake handshakedata) {
                            // Clearing the flag lets a later connect proceed once this socket
                            // closes.
                            executeTag = false;
                            if (canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onOpen(handshakedata);
                                        // Runs after the user's onOpen, on the main thread; a
                                        // timeout of 0 turns off the library's lost-connection
                                        // ping check that was set to 10 seconds before connecting.
                                        mSocketClient.setConnectionLostTimeout(0);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onMessage(final String message) {
                            if (canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onMessage(message);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onClose(final int code, final String reason, final boolean remote) {
                            executeTag = false;
                            if (canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onClose(code, reason, remote);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(final Exception ex) {
                            executeTag = false;
                            if (canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onError(ex);
                                    }
                                });
                            }
                        }
                    };
                    mSocketClient.setConnectionLostTimeout(10);
                    // This connect call does not block; the library runs the handshake and all
                    // events below on its own thread.
                    mSocketClient.connect();
                } catch (final URISyntaxException e) {
                    if (canSet()) {
                        ViewUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                WebSocketClientHandle.this.iWsClientConnCallBackListener.onException(e);
                            }
                        });
                    }
                    // Cleared so a corrected URL can be tried again.
                    executeTag = false;
                    e.printStackTrace();
                }
            }
        });


    }

    public void setIWsClientConnCallBackListener(IWsClientConnCallBackListener iWsClientConnCallBackListener) {
        this.iWsClientConnCallBackListener = iWsClientConnCallBackListener;
    }

    /**
     * 是否能够设置callback 为null时需要判空
     * @return 返回回调接口是否为空
     */

    public boolean canSet() {
        return iWsClientConnCallBackListener != null;
    }

    public WebSocketClient getSocketClient() {
        return mSocketClient;
    }

    public void closeConnection() {
        try {
            if (isOpen()) {
                // Closes the connection at once, without waiting for a close handshake; any
                // exception is printed and dropped.
                mSocketClient.closeConnection(0, "close");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread until the close finishes; do not call it on the main thread if the
     * close callbacks must run there.
     */
    public void closeBlocking() {
        if (isOpen()) {
            try {
                mSocketClient.closeBlocking();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * webSocket 连接状态的回调
     */

    public interface IWsClientConnCallBackListener {
        /**
         * 已连接或正在连接时再次连接的回调
         *
         * @param content 报错的内容
         */

        void onHasError(String content);

        /**
         * Like the other events, delivered on the main thread.
         */
        void onOpen(ServerHandshake handshakedata);

        void onMessage(String message);

        void onClose(int code, String reason, boolean remote);

        /**
         * 报错时的回调
         * @param ex 报错的异常
         */

        void onError(Exception ex);

        /**
         * Only raised when wsUrl cannot be parsed as a URI.
         */
        void onException(Exception e);
    }

    /**
     * 判断是否处于开链状态
     * @return 是否开链
     */

    public boolean isOpen() {
        // Null-safe; any state other than OPEN, including CONNECTING, counts as closed.
        return (mSocketClient != null && mSocketClient.getReadyState() == WebSocket.READYSTATE.OPEN);
    }

    /**
     * Sends a text frame. Example: if the client is CLOSED, the listener receives the state
     * message ending in "CLOSED", and nothing is sent or reported when no send listener is set.
     */
    public void sendMsg(String msg) {
        if (isOpen()) {
            mSocketClient.send(msg);
            Log.e("WsClient", "发送成功了");
        } else {
            if (iSendCallBackListener != null) {
                if (mSocketClient == null) {
                    iSendCallBackListener.sendHasError("socket为空");
                } else {
                    iSendCallBackListener.sendHasError("当前连接socket状态为:" + mSocketClient.getReadyState());
                }
            }
        }
    }

    /**
     * The binary-frame twin of the text overload, with the same error reporting.
     */
    public void sendMsg(byte[] msg) {
        if (isOpen()) {
            mSocketClient.send(msg);
        } else {
            if (iSendCallBackListener != null) {
                if (mSocketClient == null) {
                    iSendCallBackListener.sendHasError("socket为空");
                } else {
                    iSendCallBackListener.sendHasError("当前连接socket状态为:" + mSocketClient.getReadyState());
                }
            }
        }
    }

    public void setISendCallBackListener(ISendCallBackListener iSendCallBackListener) {
        this.iSendCallBackListener = iSendCallBackListener;
    }

    /**
     * Called synchronously on whichever thread called sendMsg, not posted to the main thread.
     */
    public interface ISendCallBackListener {
        void sendHasError(String content);
    }

}
