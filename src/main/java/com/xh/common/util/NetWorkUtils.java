/*
 * isNetworkAvailable reads the connectivity state at the moment it is called. checkBox fires an
 * asynchronous request and only logs the outcome. The two methods are independent and keep no
 * state.
 */
package com.xh.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xh.common.http.CommonRequestUtil;
import com.xh.common.http.RequestCallBack;
import com.xh.xhcore.common.util.XHLog;

/**
 * Network state and the classroom box check.
 */
public class NetWorkUtils {
    private static final String TAG = "NetWorkUtils";

    /**
     * True while the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // No active network, as in airplane mode, gives null. A network that is still connecting
        // gives false until it is connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks the classroom box whether it is usable; CommonRequestUtil keeps the answer in
     * XhApplication.isBoxAble.
     */
    public static void checkBox() {
        // Returns before the box answers; both callbacks only log, and the failure log shows the
        // error code and message.
        CommonRequestUtil.checkBox(new RequestCallBack() {
            @Override
            public void success(Object data) {
                XHLog.d(TAG, "checkBox success");
            }

            @Override
            public void failed(int errorCode, String msg) {
                XHLog.d(TAG, "checkBox failed " + errorCode + " " + msg);
            }
        });
    }
}
