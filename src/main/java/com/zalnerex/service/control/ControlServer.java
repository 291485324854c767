/*
 * Keeps the control data in memory and turns it into prompts: a curfew check and a per-app
 * time-period check, each of which can warn a few minutes ahead. Data comes from ControlReq's
 * network request into the local config, then into the static forbidTime through syncControlData,
 * and ControlService repeats that sync on a timer. When nothing was loaded, getForbidTime fills in
 * a default ForbidTime. Every dialog builder goes through resetDialog, which replaces the single
 * tracked dialog, so callers get a fresh dialog that is not yet shown and the check methods show
 * it.
 */
package com.zalnerex.service.control;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zalnerex.service.R;
import com.zalnerex.service.XmCallback;
import com.zalnerex.service.XmUtil;
import com.zalnerex.service.date.DateUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class ControlServer
{
	private static final String TAG = "ControlServer";
	/**
	 * volatile lets the double-checked locking in getInstance hand the fully built instance to
	 * other threads.
	 */
	private volatile static ControlServer server;

	/**
	 * This field is static, so even though the code reaches it through "this", there is one value
	 * shared by the process, and syncControlData replaces it from the cache.
	 */
	private static ForbidTime forbidTime = null;
	/**
	 * A weak reference, so tracking the last dialog does not keep the dialog or its Context alive
	 * after it is dropped.
	 */
	private WeakReference<ControlDialog> controlDialogWeakReference;

	/** 获取实例
	 * @return
	 */
	public static ControlServer getInstance()
	{
		if (server == null)
		{
			synchronized (ControlServer.class)
			{
				if (server == null)
				{
					server = new ControlServer();
				}
			}
		}
		return server;
	}

	/** 请求管控数据,包括课时管控 和 夜禁
	 * @param context
	 * @param schoolId
	 * @param userId
	 */
	@Deprecated
	public void startControl(@NonNull Context context, long schoolId, long userId)
	{
		this.reqControlData(context,schoolId,userId,null);
	}

	/** 从本地缓存同步管控数据到内存
	 * @param schoolId
	 * @param userId
	 */
	public void syncControlData(long schoolId, long userId){
		// When the cache yields null, later getForbidTime calls fill in defaults.
		this.forbidTime = ControlReq.getControlData(schoolId,userId);
		Log.i(TAG,"从本地文件中同步管控数据到内存 : " +forbidTime);
	}

	/** 重新加载全部数据
	 * @param schoolId
	 * @param userId
	 * @param callback
	 */
	public void reqControlData(@NonNull Context context,final long schoolId, final long userId,@Nullable final XmCallback<ForbidTime> callback){
		// Cached data is loaded first, so the checks have something to use while the network
		// request is in flight.
		if (this.forbidTime == null){
			syncControlData(schoolId,userId);
		}
		ControlReq.reqControl(schoolId,userId, new XmCallback<ForbidTime>()
		{
			@Override
			public void onError(int errorCode, String errorMsg)
			{
				if (callback != null)
				{
					callback.onError(errorCode, errorMsg);
				}
			}

			@Override
			public void onNext(ForbidTime forbidTime)
			{ // 重新加载管控数据到内存
				// The object passed in is not stored directly; memory is reloaded from the cache
				// that ControlReq has just written.
				ControlServer.getInstance().syncControlData(schoolId,userId);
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
		// 定时从本地缓存同步管控数据到内存
		ControlService.start(context,schoolId,userId);
	}

	/** 检查是否在管控时间段内，如果在，弹出提示
	 * @param context
	 * @param packageName 当前应用包名
	 * @param controlCallBack
	 * @return true 已弹出管控提示
	 */
	public boolean checkControlAndShow(@NonNull Context context, @NonNull String packageName, @Nullable ControlDialog.ControlCallBack controlCallBack){
		ControlDialog controlDialog = getControlDialog(context,packageName,true,controlCallBack);
		if (controlDialog != null){
			controlDialog.show();
			return true;
		}else{
			return false;
		}
	}
	/** 获取第一个不为空的控制dialog 优先判断夜禁
 	 * @param context
	 * @param packageName 当前应用包名
	 * @param forward 是否提示即将开始的管控
	 * @param controlCallBack
	 * @return
	 */
	public ControlDialog getControlDialog(@NonNull Context context, @NonNull String packageName,boolean forward,ControlDialog.ControlCallBack controlCallBack){
		// Curfew takes priority: the app periods are checked only when no curfew dialog is
		// produced.
		ControlDialog controlDialog = getNightForbidsDialog(context,forward,controlCallBack);
		if (controlDialog == null){
			controlDialog = getLongForbidsDialog(context,packageName,forward,controlCallBack);
		}
		return controlDialog;
	}

	/** 只检查是否在夜禁中
	 * @param context
	 * @param controlCallBack
	 * @return true 已弹出夜禁提示 false 未弹出
	 */
	public boolean checkNightForbidsAndShow(@NonNull Context context, @Nullable ControlDialog.ControlCallBack controlCallBack){
		ControlDialog controlDialog =  getNightForbidsDialog(context,true,controlCallBack);
		if (controlDialog != null){
			controlDialog.show();
			return true;
		}else{ // 没有在夜禁中
			return false;
		}
	}

	/** 夜禁的控制框
	 * @param context
	 * @param forward 是否提醒即将达到的夜禁时间
	 * @param controlCallBack
	 * @return
	 */
	public ControlDialog  getNightForbidsDialog(@NonNull Context context,boolean forward,@Nullable ControlDialog.ControlCallBack controlCallBack){
		return getNightForbidsDialog(context,System.currentTimeMillis(),forward,controlCallBack);
	}
	/**
	 * Builds the curfew dialog for a given time. Inside the curfew it shows only an exit button
	 * styled like the confirm one. Before the curfew, when forward is set and the minute count is
	 * positive, it shows a warning with both buttons. In every other case it returns null.
	 */
	public ControlDialog  getNightForbidsDialog(@NonNull Context context,long currentTime,boolean forward,@Nullable ControlDialog.ControlCallBack controlCallBack){
		ForbidTime.NightForbid nightForbid = this.getNightForbids();
		ControlDialog controlDialog = this.resetDialog(context, controlCallBack)
				.setImageView(R.mipmap.ic_control_diglog_night);
		if (nightForbid.isInCurfew(currentTime))
		{ // 处于夜禁时间
			controlDialog.setTitle("闭关修炼中")
					.setContent(String.format(Locale.getDefault(),"%s-次日%s为应用夜禁时间,请合理安排时间，注意休息!",
							DateUtil.timeMillisToString(nightForbid.getFormatBeginTime(), "HH:mm"),
							DateUtil.timeMillisToString(nightForbid.getFormatEndTime(), "HH:mm")))
					.setCancelBtn("确定", R.drawable.control_dialog_btn);
		} else
		{
			int forwardMinute = nightForbid.getForwardMinute(currentTime);
			if (forward && forwardMinute > 0){
				controlDialog.setTitle(forwardMinute + "分钟后限制使用")
						.setContent( "亲爱的同学，该应用于"+ forwardMinute +"分钟后进入夜禁时间，请合理安排时间，注意休息！")
						.setSureBtn("知道了").setCancelBtn("退出应用");
			}else{
				// The dialog built by resetDialog is dropped here, but it has already replaced the
				// tracked dialog.
				controlDialog = null;
			}
		}
		return  controlDialog;
	}

	public boolean checkLongForbidsAndShow(@NonNull  Context context,@NonNull String packageName, @Nullable ControlDialog.ControlCallBack controlCallBack){
		ControlDialog controlDialog = getLongForbidsDialog(context,packageName,true,controlCallBack);
		if (controlDialog!=null){
			controlDialog.show();
			return  true;
		}else{
			return  false;
		}
	}

	/** 获取课时管控
 	 * @param context
	 * @param packageName
	 * @param controlCallBack
	 * @return
	 */
	public ControlDialog getLongForbidsDialog(@NonNull Context context,@NonNull String packageName, boolean forward,@Nullable ControlDialog.ControlCallBack controlCallBack){
		return getLongForbidsDialog(context,packageName,System.currentTimeMillis(),forward,controlCallBack);
	}

	/** 课时管控框
	 * @param context
	 * @param packageName
	 * @param curTimeMillis
	 * @param forward 是否提示即将开始的课时管控
	 * @param controlCallBack
	 * @return .
	 */

	public ControlDialog getLongForbidsDialog(@NonNull Context context,@NonNull String packageName,long curTimeMillis, boolean forward,@Nullable ControlDialog.ControlCallBack controlCallBack){

		Log.i(TAG,"检查课时管控");
		// getForbidTime fills in defaults when nothing was loaded, so forbidTime is not null here.
		ForbidTime forbidTime = this.getForbidTime();
		List<ForbidTime.LongTime> longTimeList = forbidTime.getPeriods();
		ForbidTime.LongTime nearestTime = null;
		if (longTimeList != null && !longTimeList.isEmpty()){ // 存在中台管控
			ControlDialog dialog = resetDialog(context, controlCallBack).setImageView(R.mipmap.ic_control_diglog_forbid);
			for (ForbidTime.LongTime longTime : longTimeList)
			{ // 判断当前使用应用是否被管控
				if (packageName.equalsIgnoreCase(longTime.getPackageName()))
				{ //需要被管控
					long beginTimeAtToday = longTime.getBeginTime();
					// Keeps the upcoming period for this package with the smallest begin time. For
					// example, at 10:00 with periods starting at 11:00 and 14:00, the 11:00 period
					// is kept.
					if (beginTimeAtToday > curTimeMillis && (nearestTime == null || beginTimeAtToday < nearestTime.getBeginTime()))
					{
						nearestTime = longTime;
					}
					// Both bounds are strict, so at exactly the begin or end time the app counts
					// as outside the period.
					if (curTimeMillis > beginTimeAtToday && curTimeMillis < longTime.getEndTime())
					{
						Log.i(TAG, "处于长期管控中");
						String appName = XmUtil.getAppName(context, packageName);
						// If no app name is found for the package, null is returned even though
						// the time matches.
						if (TextUtils.isEmpty(appName)){ // 当前应用无效不管
							return null;
						}else{
							dialog.setTitle("闭关修炼中")
									.setContent(String.format(Locale.getDefault(),"%s-%s限制使用【%s】,请合理安排学习时间!",
											DateUtil.timeMillisToString(longTime.getBeginTime(), "HH:mm"),
											DateUtil.timeMillisToString(longTime.getEndTime(), "HH:mm"),
											XmUtil.getAppName(context, packageName)))
									.setCancelBtn("确定", R.drawable.control_dialog_btn);
							return dialog;
						}
					}
				}
			}
			// Reached only when no period is active; with no upcoming period there is nothing to
			// warn about.
			if (nearestTime == null){ // 没有即将被管控的时间段
				return  null;
			}
			// 不在管控内,提示即将开始的管控
			int forwardMinute = nearestTime.getForwardMinute(curTimeMillis);
			// The warning appears only when forward is set and getForwardMinute gives a positive
			// count; otherwise the method falls through to null.
			if (forward && forwardMinute > 0)
			{
				dialog.setTitle(forwardMinute + "分钟后限制使用")
						.setContent("该应用于" + forwardMinute + "分钟后限制使用,请合理安排学习时间!")
						.setSureBtn("知道了").setCancelBtn("退出应用");
				return dialog;
			}
		}
		return null;
	}

	/** 重新设置管控弹窗,并且如果活动的dialog则取消
	 * @param context
	 * @param controlCallBack
	 */
	@NonNull
	private ControlDialog resetDialog(@NotNull Context context, @Nullable ControlDialog.ControlCallBack controlCallBack)
	{
		ControlDialog controlDialog = null;
		if (controlDialogWeakReference != null)
		{
			controlDialog = controlDialogWeakReference.get();
		}

		// The previous dialog is dismissed only while its Activity is not finishing; for a
		// finishing Activity the dismiss is skipped.
		if (controlDialog != null && controlDialog.isShowing())
		{
			Context beforeContext = controlDialog.getContext();
			if (beforeContext instanceof Activity && !((Activity) beforeContext).isFinishing())
			{
				controlDialog.dismiss();
			}
		}
		// Each call makes and tracks a new dialog, even if the caller later discards it.
		controlDialog = new ControlDialog(context, controlCallBack)
				.setImageView(R.mipmap.ic_control_diglog_forbid);
		controlDialogWeakReference = new WeakReference<>(controlDialog);
		return controlDialog;
	}

	@NotNull
	public ForbidTime getForbidTime(){
		initDefaultIfNull();
		return this.forbidTime;
	}
	@NotNull
	public ForbidTime.NightForbid getNightForbids(){
		ForbidTime forbidTime = this.getForbidTime();
		ForbidTime.NightForbid nightForbid = forbidTime.getCurfew();
		// A missing curfew, or one whose begin or end time is zero, falls back to the default
		// curfew.
		long start = 0;
		long end = 0;
		if (nightForbid != null) {
			start = nightForbid.getBeginTime();
			end = nightForbid.getEndTime();
		}
		// 设置默认值
		if (nightForbid == null || start == 0 || end == 0)
		{
			Log.i(TAG, "没有获取到服务端夜禁时间, 使用本地默认 22:30 - 6:00");
			nightForbid = ForbidTime.NightForbid.getDefaultNightForbid();
		}
		Log.i(TAG, "返回夜禁数据 : " + nightForbid);
		return nightForbid;
	}

	private void initDefaultIfNull(){
		// Replaces null with a new ForbidTime holding the default curfew and default periods, so
		// getForbidTime returns an object after this runs.
		if (this.forbidTime == null){
			Log.i(TAG,"本地缓存管控信息为空, 并且未获取到服务端管控信息，使用默认管控");
			this.forbidTime = new ForbidTime();
			this.forbidTime.setCurfew(ForbidTime.NightForbid.getDefaultNightForbid());
			this.forbidTime.setPeriods(ForbidTime.LongTime.getDefaultLongTime());
		}
	}
}
