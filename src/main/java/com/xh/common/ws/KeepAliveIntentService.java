/*
 * Keeps the center WebSocket client from WsUtil alive from the IntentService worker thread. It
 * sleeps about five seconds between ticks, then pings if the client is open. After two pings that
 * nobody reset, it posts a type-1 WsReConnectEvent on EventBus. A null or closed client stops the
 * loop by clearing executeTag, and onDestroy does the same so the thread exits at its next 200 ms
 * check.
 */
package com.xh.common.ws;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.xh.common.eventbus.WsReConnectEvent;
import com.xh.common.util.LogToFile;
import com.xh.common.util.WsUtil;
import com.xh.xhcore.common.util.XHLog;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.exceptions.WebsocketNotConnectedException;

/**
 * 中心心跳服务
 */
public class KeepAliveIntentService extends IntentService {
    public KeepAliveIntentService() {
        super("");
    }

    public KeepAliveIntentService(String name) {
        super(name);
    }

    /**
     * Unanswered-ping counter shared by every instance. Being public and static, other code can
     * reset it; sendEmpty resets it only after requesting a reconnect.
     */
    public static int CENTERSENDPINGCOUNTS = 0;
    /**
     * 25 × 200 ms gives about 5000 ms between ticks, checked in steps so shutdown is noticed
     * quickly.
     */
    public static final int SLEEPS_PER_PING = 25;//循环
    private boolean executeTag = true;


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        while (executeTag) {
            for (int i = 0; i < SLEEPS_PER_PING; i++) {
                if (!executeTag) {
                    return;
                }
                //方便IntentService销毁关闭线程,而且也减轻cpu压力
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Both a null client and a closed one take the else branch, so either case ends the
            // heartbeat.
            if (WsUtil.getCenterClient() != null && WsUtil.getCenterClient().isOpen()) {
                try{
                    // The client can close between the isOpen check and the send; the exception is
                    // logged and the loop keeps running.
                    sendEmpty();
                }catch (WebsocketNotConnectedException e){
                    LogToFile.d("connectWS", e.getMessage());
                }
            } else {
                executeTag = false;
                XHLog.d("connectWS", "老师掉线了");
                LogToFile.d("connectWS", "老师掉线了");
            }
            continue;
        }
    }


    private void sendEmpty() { //中心服务
        if (WsUtil.getCenterClient() != null) {
            // Trace from 0: ticks one and two send "ping" and raise the count to 1 and 2. Tick
            // three sees 2 > 1, posts the reconnect and goes back to 0.
            if (CENTERSENDPINGCOUNTS > 1) {
                XHLog.d("connectWS", CENTERSENDPINGCOUNTS + "次心跳间隔没有收到回复  重新建立中心连接");
                LogToFile.d("connectWS", CENTERSENDPINGCOUNTS + "次心跳间隔没有收到回复  重新建立中心连接");
                WsReConnectEvent wsReConnectEvent = new WsReConnectEvent();
                wsReConnectEvent.setType(1);//中心断开重连
                EventBus.getDefault().post(wsReConnectEvent);
                CENTERSENDPINGCOUNTS = 0;
            } else {
                CENTERSENDPINGCOUNTS++;
                XHLog.d("connectWS", "CENTERSENDPINGCOUNTS:" + CENTERSENDPINGCOUNTS);
                if(WsUtil.getCenterClient() != null){
                    try{
                        WsUtil.getCenterClient().sendMsg("ping");
                    }catch (WebsocketNotConnectedException e){
                        LogToFile.d("connectWS", e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops onHandleIntent at its next executeTag check.
        executeTag = false;
        XHLog.d("connectWS", "心跳包服务销毁");
        LogToFile.d("connectWS", "心跳包服务销毁");
    }


}
