/*
 * Runs a heartbeat loop for the box WebSocket client from WsUtil on the IntentService worker
 * thread. About every five seconds it sends "ping" while the client is open. Once the shared
 * counter shows two pings sent with no reset, it posts a type-2 WsReConnectEvent on EventBus
 * instead of pinging. The loop ends when the client is null, when the client is found closed, or
 * when onDestroy clears executeTag, which the sleep loop checks every 200 ms.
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
 * 工控机心跳服务
 */
public class KeepAliveBoxIntentService extends IntentService {
    public KeepAliveBoxIntentService() {
        super("");
    }

    public KeepAliveBoxIntentService(String name) {
        super(name);
    }

    /**
     * Pings sent since the last reset. It is public and static, so any code can zero it; sendEmpty
     * zeroes it itself after posting a reconnect.
     */
    public static int BOXSENDPINGCOUNTS = 0;
    /**
     * 25 sleeps of 200 ms give a ping interval of about 5000 ms. Sleeping in short steps lets the
     * loop see executeTag go false within about 200 ms.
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

            // A null client breaks out without logging or clearing executeTag, and the service
            // stops once onHandleIntent returns.
            if(WsUtil.getBoxClient() == null){
                break;
            }
            if (WsUtil.getBoxClient().isOpen()) {
                sendEmpty();
            } else {
                // A closed client ends the loop at the while check, so the service does not ping
                // again until it is started with a new intent.
                executeTag = false;
                XHLog.d("connectWSbox", "老师掉线了");
                LogToFile.d("connectWSbox", "老师掉线了");
            }
            continue;
        }
    }

    private void sendEmpty() { //工控机服务
        // Trace from 0: the first tick pings and makes it 1, the second pings and makes it 2, and
        // the third sees 2 > 1, posts the reconnect and resets to 0. So about 15 s without a reset
        // leads to a reconnect.
        if (BOXSENDPINGCOUNTS > 1) {
            XHLog.d("connectWSbox", BOXSENDPINGCOUNTS + "次心跳间隔没有收到回复  重新建立中心连接");
            LogToFile.d("connectWSbox", BOXSENDPINGCOUNTS + "次心跳间隔没有收到回复  重新建立中心连接");
            WsReConnectEvent wsReConnectEvent = new WsReConnectEvent();
            wsReConnectEvent.setType(2);//断开重连
            EventBus.getDefault().post(wsReConnectEvent);
            BOXSENDPINGCOUNTS = 0;
        } else {
            BOXSENDPINGCOUNTS++;
            XHLog.d("connectWSbox", "BOXSENDPINGCOUNTS:" + BOXSENDPINGCOUNTS);
            if(WsUtil.getBoxClient() != null){
                try{
                    WsUtil.getBoxClient().sendMsg("ping");
                }catch (WebsocketNotConnectedException e){
                    LogToFile.d("connectWSbox", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The running loop returns at its next 200 ms check instead of sleeping out the full
        // interval.
        executeTag = false;
        XHLog.d("connectWSbox", "心跳包服务销毁");
        LogToFile.d("connectWSbox", "心跳包服务销毁");
    }
}
