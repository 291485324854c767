/*
 * Runs in the background once started and reloads the control data from the local cache into
 * ControlServer every two minutes on its own handler thread. start puts the school and user IDs
 * into the intent. onStartCommand stores them in static fields that the handler reads, then
 * restarts the cycle.
 */
package com.zalnerex.service.control;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

public class ControlService extends Service
{
	private static final String TAG = "ControlService";
	private static final String SCHOOL_ID = "school_id";
	private static final String USER_ID = "user_id";
	private static HandlerThread handlerThread = new HandlerThread("ControlServiceThread");
	private static long schoolId;
	private static long userId;
	private static final int LOAD = 0;

	private static Handler controlHandler;

	protected static void start(Context context, long schoolId,long userId){
		Log.i(TAG,"启动管控数据定时同步服务");
		Intent intent = new Intent(context,ControlService.class);
		intent.putExtra(SCHOOL_ID,schoolId);
		intent.putExtra(USER_ID,userId);
		context.startService(intent);
	}
	static {
		handlerThread.start();
		// 线程启动后才能取到 Looper
		controlHandler = new Handler(handlerThread.getLooper()){
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what){
					case LOAD:
						// Each LOAD schedules the next one, which keeps the cycle going until the
						// pending messages are removed.
						controlHandler.sendEmptyMessageDelayed(LOAD,2*60*1000);// 2分钟重新加载一次数据
						ControlServer.getInstance().syncControlData(schoolId,userId);
						break;
				}
			}
		};
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent leaves the IDs from the previous start in place.
		if (intent != null){ // 保存学校ID和用户ID
			schoolId = intent.getLongExtra(SCHOOL_ID,0);
			userId = intent.getLongExtra(USER_ID,0);
		}
		// 清除以前的,并从新开始
		controlHandler.removeMessages(LOAD);
		controlHandler.sendEmptyMessage(LOAD);
		return super.onStartCommand(intent, flags, startId);
	}
}
