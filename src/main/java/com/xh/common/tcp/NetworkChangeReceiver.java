/*
 * Turns connectivity broadcasts into a single flag, connected when either the Wi-Fi or the mobile
 * network reports CONNECTED, and passes it to TcpReq.setNetworkStatus.
 */
package com.xh.common.tcp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "change";
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Either info may be null when the device lacks that network type, so each is null-checked
        // before its state is read.
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean bConnected = false;
        if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            bConnected=true;
        } else if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
            bConnected=true;
        }
        if(bConnected) {
            TcpReq.setNetworkStatus(true);
        } else {
            TcpReq.setNetworkStatus(false);
        }
    }
}
