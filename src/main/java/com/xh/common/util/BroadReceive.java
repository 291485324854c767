/*
 * Reacts to two broadcast actions. The session-reset action is only logged, while the launcher
 * exit action disconnects the TCP link and then calls BaseActivity.closeAllActivity.
 */
package com.xh.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xh.common.base.BaseActivity;
import com.xh.common.tcp.TcpReq;
import com.xh.xhcore.common.util.XHLog;

public class BroadReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if("com.zalnerex.cpvd.session.reset.success".equals(intent.getAction())){
			XHLog.d("broadcast","SESSION_RESET_SUCCESS: ");
		}
		if("com.xh.launcher.exit".equals(intent.getAction())){
			XHLog.d("broadcast","EXIT: ");
			TcpReq.disConnect();
			BaseActivity.closeAllActivity();
		}
	}

}
