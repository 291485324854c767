/*
 * Static entry point for TCP requests: string bodies are UTF-8 encoded, and every request is
 * handed to NetWorkManager. Network up or down changes are published as a TimeoutEvent on the
 * default EventBus, and connection flag and disconnect calls reach the singleton's dispatcher only
 * when one is set.
 */
package com.xh.common.tcp;

import com.xh.common.util.NetWorkManager;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

public class TcpReq {
    public static final String TAG = "TcpReq";
    public static final String KEY_ERR_CODE = "errCode";
    public static final String KEY_ERR_MSG = "errMsg";
    public static final int PACKAGE_SINGLE = 1;
    public static final int PACKAGE_COUNT = 2;
    public static final int PACKAGE_STREAM = 3;
    public static final int MAX_TRY_TIME = 5;
    private int tryTimes = 0;
    private static TcpReq instance = new TcpReq();
    ConnectionDispatcher dispatcher;

    public static void setNetworkStatus(boolean isGood ) {
        TimeoutEvent timeoutEvent = new TimeoutEvent();
        timeoutEvent.setGood(isGood);
        timeoutEvent.src = "setNetWrokStateus";
        EventBus.getDefault().post(timeoutEvent);
    }
    public static void request(int opCode, String classId, String reqJson, RequestCallBack callBack) {
        try {
            // Every Java runtime supports UTF-8, so the catch path, which drops the request
            // without calling callBack, is not reached in practice.
            byte[] jsonBytes = reqJson.getBytes("UTF-8");
            request(opCode, classId, jsonBytes, callBack);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void request(int opCode, String classId, byte[] reqBytes, RequestCallBack callBack) {
        NetWorkManager.getInstance().request(opCode, classId, reqBytes, callBack);
    }



    /**
     * Does nothing while the singleton has no dispatcher.
     */
    public static void setConnFlag(int connFlagOpen) {
        if(instance.dispatcher != null) {
            instance.dispatcher.setConnFlag(connFlagOpen);
        }
    }

    public static void disConnect()  {
        if(instance.dispatcher != null) {
            instance.dispatcher.disConnect();
        }
    }


}
