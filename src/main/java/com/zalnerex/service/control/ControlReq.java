/*
 * Fetches a student's control data in two steps. First it asks the micro-service registry for the
 * address of server type SB103015, and only when that lookup completes does it call the
 * forbidden-detail endpoint at that address. A response that parses into a non-null ForbidTime is
 * stored as raw JSON in the control config under a key built from the school and user IDs.
 * getControlData later reads that key back and parses it again.
 */
package com.zalnerex.service.control;

import android.support.annotation.Nullable;
import android.util.Log;

import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.MicroServer;
import com.zalnerex.service.XmCallback;
import com.zalnerex.service.XmConfig;
import com.zalnerex.service.XmReq;
import com.zalnerex.service.XmReqHelper;
import com.zalnerex.service.common.XmJsonUtil;

import java.util.HashMap;
import java.util.Map;

class ControlReq extends MicroServer
{
	private static final String TAG = "ControlReq";

	/** 请求中台管控服务地址，再获取管控数据
	 * @param callback
	 */
	static void reqControl(final long schoolId, final long userId, @Nullable final XmCallback<ForbidTime> callback)
	{
		// Errors and values from the address lookup are ignored, and the detail request starts
		// only from onCompleted, so the caller's callback hears nothing unless the lookup
		// completes.
		reqControlService(schoolId, new XmCallback<String>()
		{
			@Override
			public void onError(int errorCode, String errorMsg)
			{

			}

			@Override
			public void onNext(String response)
			{
			}

			@Override
			public void onCompleted()
			{ // 获取到服务地址后，在获取该数据详细内容
				reqStuForbidDetail(schoolId, userId, new XmCallback<String>()
				{
					@Override
					public void onError(int errorCode, String errorMsg)
					{ // 更换微服务地址
						Log.e(TAG, "加载管控数据失败!" + errorMsg + " - " + errorCode);
						// nextMicro is called on the entry for this server type before the error
						// is passed on to the caller.
						getServerUrl("SB103015").nextMicro();
						if (callback != null)
						{
							callback.onError(errorCode, errorMsg);
						}
					}

					@Override
					public void onNext(String response)
					{
						Log.i(TAG, "加载管控数据 : " + response);
						ForbidTime forbidTime = XmJsonUtil.parseJson(response, ForbidTime.class);
						// The raw response text, not the parsed object, is cached, and only when
						// it parses into a ForbidTime; the callback still gets the parsed value
						// even when it is null.
						if (forbidTime!=null ){// 保存本地
							saveControlData(schoolId,userId,response);
						}
						if (callback != null)
						{
							callback.onNext(forbidTime);
						}
					}

					@Override
					public void onCompleted()
					{
						if (callback != null)
						{
							callback.onCompleted();
						}
					}
				});
			}
		});
	}

	private static void reqControlService(long schoolId, XmCallback<String> callback)
	{
		XHLog.i(TAG, "请求微服务 - 获取管控服务地址");
		MicroReq microReq = new MicroReq()
				.setDesc("requestControlServer")
				.setSchoolId((int) schoolId)
				.setServerTypes("SB103015")
				.setFilterDirty(true);
		requestMicroService(microReq, callback);
	}

	/** 获取某个学员的所有管控数据包括 课时管控 和 夜禁
	 * @param schoolId
	 * @param userId
	 */
	private static void reqStuForbidDetail(long schoolId, long userId, XmCallback<String> callback)
	{
		Map<String, String> params = new HashMap<>();
		params.put("schoolId", String.valueOf(schoolId));
		params.put("userId", String.valueOf(userId));
		XmReq xmReq = new XmReq.Builder()
				.url(getMicroUrl("SB103015", "/api/v1/forbidden/detail"), params)
				.get()
				.header(createHeadLine())
				.build();
		XmReqHelper.requestRestful(xmReq,callback);
	}


	private static String getConfigKey(long schoolId, long userId){

		// For example, schoolId 12 and userId 34 give the key control_key_12_34.
		return "control_key_"+schoolId+"_"+userId;
	}

	static ForbidTime getControlData(long schoolId, long userId)
	{
		// Reads the JSON stored by saveControlData for the same pair and parses it again on each
		// call.
		return XmJsonUtil.parseJson(XmConfig.getControlConfig().getProperty(getConfigKey(schoolId,userId)),ForbidTime.class);
	}
	static void saveControlData(long schoolId, long userId, String jsonStr){
		Log.i(TAG,String.format("保存管控数据(%s:%s)! : %s",schoolId,userId,jsonStr));
		XmConfig.getControlConfig().setProperty(getConfigKey(schoolId,userId),jsonStr);
	}
}
