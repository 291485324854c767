/*
 * Manages two WebSocket channels through one lazily created singleton: a center channel at
 * address-table entry type 3 and a box channel at entry type 2, whose port is forced to 8888. Each
 * connect method builds an "Auth" JSON from role 0, the stored tags, the school id and the user
 * id, and closes any open client first. Its listener then resets a ping counter and starts a
 * keep-alive service on open, dispatches incoming frames by cmd, and retries once after 3 seconds
 * on a close this class did not start. The send methods wrap text in an OrderBean whose cmd
 * selects the server action, and they drop the message when the chosen client is missing or
 * closed. Tag changes are saved under "tags" plus the channel flag so that the next connect reuses
 * them.
 */
package com.xh.common.util;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.eventbus.StudentOnlineEvent;
import com.xh.common.ws.KeepAliveBoxIntentService;
import com.xh.common.ws.KeepAliveIntentService;
import com.xh.wslibrary.ViewHandler;
import com.xh.wslibrary.bean.MessageString;
import com.xh.wslibrary.bean.OrderBean;
import com.xh.wslibrary.bean.RoleBean;
import com.xh.wslibrary.client.WebSocketClientHandle;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.handshake.ServerHandshake;

import xh.com.trunk.bean.ws.WsBase;
import xh.com.trunk.bean.ws.WsBaseContent;
import xh.com.trunk.course.review.ui.IWsCallback;

public class WsUtil{
	/**
	 * Limits automatic reconnects after an unexpected close. With a value of 1, a channel gets one
	 * retry, and a second close with no onOpen in between gives up and resets the counter to 0.
	 */
	private static final int RETRY_MAX = 1;
	public static final String WS_ADDRESS = "ws://192.168.5.245:8888";
	/**
	 * The clients are static, so every caller shares them whichever instance it holds. Each is
	 * created once and reused across reconnects, while the callbacks below live on the singleton
	 * instance.
	 */
	private static WebSocketClientHandle centerClient, boxClient;
	private static WsUtil wsUtil;
	/**
	 * This is the exact text the server sends back for a ping. It is counted against the
	 * keep-alive counter and is never parsed as JSON.
	 */
	public static final String PONG = "pong";
	private WsCallback wsCallback, boxWsCallback;
	/**
	 * Counts reconnect attempts per channel since the last successful open; onOpen resets each to
	 * 0.
	 */
	private int centerRetryTime = 0, boxRetryTime = 0;
	/**
	 * Set just before this class closes a client itself, so that the listener's onClose skips the
	 * retry. onClose clears it again after every close.
	 */
	private boolean isActiveDisConnect = false, isActiveDisConnectBox = false;// 是否为主动断开
	/**
	 * These receive open or closed state for the center and box channels through setWsState and
	 * setBoxState. Either may be null, and then state changes are simply not reported.
	 */
	private IWsCallback iwsCallback, boxCallback;

	private WsUtil() {
	}

	/**
	 * Synchronized so that concurrent first calls still produce a single instance.
	 */
	public static synchronized WsUtil getInstance() {
		if (wsUtil == null) {
			wsUtil = new WsUtil();
		}
		return wsUtil;
	}

	// 连接box（盒子）
	public void connectBox(WsCallback wsCallback) {
		// Keeps the caller's callback, then builds the auth data. Tags come from the JSON array
		// that updateTags(..., true) saved under "tagstrue", or default to a one-element list
		// holding the current user id.
		this.boxWsCallback = wsCallback;
		ViewHandler.initViewHandler();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		RoleBean roleBean = new RoleBean();
		roleBean.setRole(0);
		List<String> tags = new ArrayList<String>();
		Gson gson = new Gson();
		String gsonString = CommonUtil.getString(XhApplication.getXHApplication(), "tagstrue");
		if (!TextUtils.isEmpty(gsonString)) {
			String[] s = gson.fromJson(gsonString, String[].class);
			// Arrays.asList returns a fixed-size list backed by the parsed array, so adding to it
			// would throw UnsupportedOperationException.
			tags = Arrays.asList(s);
		} else {
			tags.add(XhApplication.getXHUserId());
		}
		roleBean.setTags(tags);
		roleBean.setBoundId(XhApplication.getXHApplication().getSchoolId());
		roleBean.setUserId(XhApplication.getXHUserId());
		// For example, with no saved tags the serialized RoleBean carries role 0, tags [current
		// user id], the school id as boundId and the user id.
		String json = new Gson().toJson(roleBean);
		// The serialized role travels as the "Auth" entry of the map handed to the client's
		// connect.
		hashMap.put("Auth", json);
		XHLog.d("connectWSbox", "connectBox:" + json);
		LogToFile.d("connectWSbox", "connectBox:" + json);
		WebSocketClientHandle.IWsClientConnCallBackListener iWsClientConnCallBackListener = new WebSocketClientHandle.IWsClientConnCallBackListener() {
			@Override
			public void onOpen(ServerHandshake handshakedata) {
				XHLog.d("connectWSbox", "onOpen:" + handshakedata.getHttpStatusMessage());
				LogToFile.d("connectWSbox", "onOpen:" + handshakedata.getHttpStatusMessage());
				// A fresh connection starts its ping accounting at zero, and each later "pong"
				// decrements this shared static counter.
				KeepAliveBoxIntentService.BOXSENDPINGCOUNTS = 0;
				setBoxState(true);

				// A successful open restores the retry budget, so a later unexpected close can
				// retry again.
				boxRetryTime = 0;
				startBoxHearbeat();
			}

			@Override
			public void onMessage(String message) {
				XHLog.d("connectWSbox", "onMessage:" + message);
				Gson gson = new Gson();
				WsBaseContent wsBaseContent = null;
				try {
					// Pong replies are plain text, so they are checked before any JSON parsing and
					// never reach the callback.
					if (PONG.equals(message)) {
						KeepAliveBoxIntentService.BOXSENDPINGCOUNTS--;
						XHLog.d("connectWSbox", "BOXSENDPINGCOUNTS:" + KeepAliveBoxIntentService.BOXSENDPINGCOUNTS);
						return;
					}
					// A frame that is not valid JSON throws here and falls through to the catch
					// below.
					WsBase wsBase = gson.fromJson(message, WsBase.class);
					if (null != wsBase) {
						// A cmd 6 frame carries a JSON array of longs in ct, and only its first
						// element goes to onLine; for example, ct "[1001]" gives onLine(1001). An
						// empty or missing array is dropped silently.
						if (wsBase.getCmd() == 6) {
							String str = wsBase.getCt();
							if (!TextUtils.isEmpty(str)) {
								Long[] ctArray = gson.fromJson(str, Long[].class);
								if (null != ctArray && ctArray.length > 0) {
									Long lines = ctArray[0];
									wsCallback.onLine(lines);
									return;
								}
							}
							return;
						} else if (wsBase.getCmd() == 7) {
							// A cmd 7 frame ends here without reaching any callback.
							return;
						} else if (wsBase.getCmd() == 8) {
							// A cmd 8 frame, the same cmd that getOnlineStulist sends, passes ct
							// to onLineList as unparsed text.
							String str = wsBase.getCt();
							wsCallback.onLineList(str);
							return;
						}
						// Any other cmd is treated as business content. Its ct is itself a JSON
						// string, so it is parsed a second time into WsBaseContent.
						String wsBaseCt = wsBase.getCt();
						wsBaseContent = gson.fromJson(wsBaseCt, WsBaseContent.class);
						// Content of type "330000" is left out of the file log, so only the logcat
						// line above records it.
						if (!"330000".equals(wsBaseContent.getMsgType())) {
							LogToFile.d("connectWSbox", "onMessage:" + message);
						}
						// Type "340000" turns the sender id in from into a StudentOnlineEvent on
						// the default EventBus. A non-numeric id is caught and logged without
						// stopping the delivery below.
						if ("340000".equals(wsBaseContent.getMsgType())) {
							String id = wsBase.getFrom();
							if (!TextUtils.isEmpty(id)) {
								try {
									long userId = Long.parseLong(id);
									LogToFile.d("connectWSbox", "收到学生主动的上线通知,id:" + userId);
									StudentOnlineEvent studentOnlineEvent = new StudentOnlineEvent();
									studentOnlineEvent.setStudentId(userId);
									EventBus.getDefault().post(studentOnlineEvent);
								} catch (Exception e) {
									e.printStackTrace();
									LogToFile.d("NOTIFY_TEACHER", e.getMessage());
								}
							}
						}
					}
				} catch (Exception e) {
					// A JSON error here is only logged. In that case wsBaseContent is still null,
					// because either the parse threw before assignment or a null result made
					// getMsgType throw, so nothing is delivered below.
					XHLog.e("connectWSbox", "onMessage解析失败：" + e.getMessage());
				}

				// Only frames that reached the WsBaseContent parse get here; pongs and cmds 6, 7
				// and 8 have already returned.
				if (null != wsCallback && null != wsBaseContent) {
					wsCallback.onMessage(wsBaseContent);
				}
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				XHLog.d("connectWSbox", "onClose: code:" + code + ",reason:" + reason);
				LogToFile.d("connectWSbox", "onClose: code:" + code + ",reason:" + reason);
				// Every close reports the closed state first, whether or not a retry follows.
				setBoxState(false);
				// Only closes this class did not start are retried. With RETRY_MAX at 1, a first
				// unexpected close moves boxRetryTime from 0 to 1 and schedules a reconnect in
				// 3000 ms. If that attempt closes again without an onOpen, 1 is not below 1, so
				// the listener gives up and resets the counter to 0.
				if (!isActiveDisConnectBox) {
					if (boxRetryTime < RETRY_MAX) {
						boxRetryTime++;
						// The Handler binds to the looper of the thread running onClose, and the
						// reconnect runs on that thread after the delay.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								connectBox(wsCallback);
								XHLog.e("connectWSbox", "尝试重新建立连接onClose");
								LogToFile.e("connectWSbox", "尝试重新建立连接onClose");
							}
						}, 3000L);
					} else {
						setBoxState(false);
						boxRetryTime = 0;
					}
				}
				// Cleared after every close, so only the close that follows an intended disconnect
				// is exempt from retry.
				isActiveDisConnectBox = false;
			}

			@Override
			public void onError(Exception ex) {
				XHLog.e("connectWSbox", "onError:" + ex.getMessage());
				LogToFile.e("connectWSbox", "onError:" + ex.getMessage());
				ex.printStackTrace();
			}

			@Override
			public void onException(Exception e) {
				XHLog.e("connectWSbox", "onException:" + e.getMessage());
				LogToFile.e("connectWSbox", "onException:" + e.getMessage());
			}

			@Override
			public void onHasError(String msg) {
				XHLog.e("connectWSbox", "onHasError:" + msg);
				LogToFile.e("connectWSbox", "onHasError:" + msg);
			}
		};
		// The client object is created once, and connect is called again on that same instance for
		// every reconnect.
		if (boxClient == null) {
			boxClient = new WebSocketClientHandle();
		}
		// An open client is closed first with the active flag set, so its listener's onClose does
		// not schedule a second reconnect on top of this one.
		if (boxClient.isOpen()) {
			XHLog.d("connectWSbox", "准备连接，如果已经连接，则先断开再连接");
			LogToFile.d("connectWSbox", "准备连接，如果已经连接，则先断开再连接");
			isActiveDisConnectBox = true;
			boxClient.closeConnection();
		}
		// getBoxUrl returns an empty string when the address table has no type 2 entry, and that
		// value is passed here as it is.
		boxClient.connect(getBoxUrl(), hashMap, iWsClientConnCallBackListener);
	}

	/**
	 * This is the center-channel counterpart of connectBox, with the same auth and listener logic.
	 * Here tags come from "tagsfalse", state goes to iwsCallback, ping counting uses
	 * KeepAliveIntentService, and the address is entry type 3.
	 */
	public void connect(WsCallback wsCallback) {
		this.wsCallback = wsCallback;
		ViewHandler.initViewHandler();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		RoleBean roleBean = new RoleBean();
		roleBean.setRole(0);
		List<String> tags = new ArrayList<String>();
		Gson gson = new Gson();
		String gsonString = CommonUtil.getString(XhApplication.getXHApplication(), "tagsfalse");
		if (!TextUtils.isEmpty(gsonString)) {
			String[] s = gson.fromJson(gsonString, String[].class);
			tags = Arrays.asList(s);
		} else {
			tags.add(XhApplication.getXHUserId());
		}
		roleBean.setTags(tags);
		roleBean.setBoundId(XhApplication.getXHApplication().getSchoolId());
		roleBean.setUserId(XhApplication.getXHUserId());
		String json = new Gson().toJson(roleBean);
		hashMap.put("Auth", json);
		XHLog.d("connectWS", "connect:" + json);
		LogToFile.d("connectWS", "connect:" + json);
		WebSocketClientHandle.IWsClientConnCallBackListener iWsClientConnCallBackListener = new WebSocketClientHandle.IWsClientConnCallBackListener() {
			@Override
			public void onOpen(ServerHandshake handshakedata) {
				XHLog.d("connectWS", "onOpen:" + handshakedata.getHttpStatusMessage());
				LogToFile.d("connectWS", "onOpen:" + handshakedata.getHttpStatusMessage());
				// Resets the center channel's ping counter, which is kept separately from the box
				// channel's.
				KeepAliveIntentService.CENTERSENDPINGCOUNTS = 0;
				setWsState(true);

				centerRetryTime = 0;
				startHearbeat();
			}

			@Override
			public void onMessage(String message) {
				XHLog.d("connectWS", "onMessage:" + message);
				Gson gson = new Gson();
				WsBaseContent wsBaseContent = null;
				try {
					if (PONG.equals(message)) {
						KeepAliveIntentService.CENTERSENDPINGCOUNTS--;
						XHLog.d("connectWS", "CENTERSENDPINGCOUNTS:" + KeepAliveIntentService.CENTERSENDPINGCOUNTS);
						return;
					}
					WsBase wsBase = gson.fromJson(message, WsBase.class);
					if (null != wsBase) {
						if (wsBase.getCmd() == 6) {
							String str = wsBase.getCt();
							if (!TextUtils.isEmpty(str)) {
								Long[] ctArray = gson.fromJson(str, Long[].class);
								if (null != ctArray && ctArray.length > 0) {
									Long lines = ctArray[0];
									wsCallback.onLine(lines);
									return;
								}
							}
							return;
						} else if (wsBase.getCmd() == 7) {
							return;
						} else if (wsBase.getCmd() == 8) {
							String str = wsBase.getCt();
							wsCallback.onLineList(str);
							return;
						}
						String wsBaseCt = wsBase.getCt();
						wsBaseContent = gson.fromJson(wsBaseCt, WsBaseContent.class);
						// Heartbeat-type content writes only a short "HEART_BEAT" marker to the
						// file log instead of the whole frame.
						if ("330000".equals(wsBaseContent.getMsgType())) {
							LogToFile.d("connectWS", "HEART_BEAT");
						} else {
							LogToFile.d("connectWS", "onMessage:" + message);
						}
						if ("340000".equals(wsBaseContent.getMsgType())) {
							String id = wsBase.getFrom();
							if (!TextUtils.isEmpty(id)) {
								try {
									long userId = Long.parseLong(id);
									LogToFile.d("connectWS", "收到学生主动的上线通知,id:" + userId);
									StudentOnlineEvent studentOnlineEvent = new StudentOnlineEvent();
									studentOnlineEvent.setStudentId(userId);
									EventBus.getDefault().post(studentOnlineEvent);
								} catch (Exception e) {
									e.printStackTrace();
									LogToFile.d("NOTIFY_TEACHER", e.getMessage());
								}
							}
						}
					}
				} catch (Exception e) {
					XHLog.e("connectWS", "onMessage解析失败：" + e.getMessage());
				}

				if (null != wsCallback && null != wsBaseContent) {
					wsCallback.onMessage(wsBaseContent);
				}
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				XHLog.d("connectWS", "onClose: code:" + code + ",reason:" + reason);
				LogToFile.d("connectWS", "onClose: code:" + code + ",reason:" + reason);
				setWsState(false);
				// Follows the same single-retry rule as the box listener, counted in
				// centerRetryTime.
				if (!isActiveDisConnect) {
					if (centerRetryTime < RETRY_MAX) {
						centerRetryTime++;
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								connect(wsCallback);
								XHLog.e("connectWS", "尝试重新建立连接onClose");
								LogToFile.e("connectWS", "尝试重新建立连接onClose");
							}
						}, 3000L);

					} else {
						setWsState(false);
						centerRetryTime = 0;
					}
				}

				isActiveDisConnect = false;
			}

			@Override
			public void onError(Exception ex) {
				XHLog.e("connectWS", "onError:" + ex.getMessage());
				LogToFile.e("connectWS", "onError:" + ex.getMessage());
				ex.printStackTrace();
			}

			@Override
			public void onException(Exception e) {
				XHLog.e("connectWS", "onException:" + e.getMessage());
				LogToFile.e("connectWS", "onException:" + e.getMessage());
			}

			@Override
			public void onHasError(String msg) {
				XHLog.e("connectWS", "onHasError:" + msg);
				LogToFile.e("connectWS", "onHasError:" + msg);
			}
		};
		if (centerClient == null) {
			centerClient = new WebSocketClientHandle();
		}
		// Setting isActiveDisConnect before closing keeps the old connection's onClose from
		// scheduling a retry alongside this connect.
		if (centerClient.isOpen()) {
			XHLog.d("connectWSbox", "准备连接，如果已经连接，则先断开再连接");
			LogToFile.d("connectWSbox", "准备连接，如果已经连接，则先断开再连接");
			isActiveDisConnect = true;
			centerClient.closeConnection();
		}
		centerClient.connect(getChannelUrl(), hashMap, iWsClientConnCallBackListener);
	}

	/**
	 * Receives decoded frames: parsed business content, a single id from cmd 6, or the raw cmd 8
	 * text.
	 */
	public interface WsCallback {
		void onMessage(WsBaseContent wsBaseContent);

		void onLine(long userId);

		void onLineList(String userIds);
	}

	/**
	 * Sends one message to a single user as cmd 2, with that user's id as the target id. An empty
	 * message text, or a missing or closed client, means nothing is sent. Types "300024" and
	 * "300025" skip the file log but still go to logcat.
	 */
	public void sendSingleMsg(MessageString messageString, boolean isBox) {
		if (TextUtils.isEmpty(messageString.getMsg())) {
			return;
		}
		if (!isBox) {
			if (centerClient != null) {
				if (centerClient.isOpen()) {
					OrderBean orderBean = new OrderBean();
					// Concatenating with "" turns the user id into text for the id field.
					orderBean.setId(messageString.getUserId() + "");
					orderBean.setRt(1);
					orderBean.setCt(messageString.getMsg());
					orderBean.setCmd(2);
					Gson gson = new Gson();
					gson.toJson(orderBean);
					String string = gson.toJson(orderBean);
					centerClient.sendMsg(string);
					XHLog.d("sendSingleMsg", "发送中心通道消息：" + string);
					if (!"300025".equals(messageString.getMsgType()) && !"300024".equals(messageString.getMsgType())) {
						LogToFile.d("sendSingleMsg", "发送中心通道消息：" + string);
					}
				} else {
					LogToFile.d("sendSingleMsg", "centerClient 为空");
				}
			}
		} else {
			if (boxClient != null) {
				if (boxClient.isOpen()) {
					OrderBean orderBean = new OrderBean();
					orderBean.setId(messageString.getUserId() + "");
					orderBean.setRt(1);
					orderBean.setCt(messageString.getMsg());
					orderBean.setCmd(2);
					Gson gson = new Gson();
					gson.toJson(orderBean);
					String string = gson.toJson(orderBean);
					boxClient.sendMsg(string);
					XHLog.d("sendSingleMsg", "发送box通道消息：" + string);
					if (!"300025".equals(messageString.getMsgType()) && !"300024".equals(messageString.getMsgType())) {
						LogToFile.d("sendSingleMsg", "发送box通道消息：" + string);
					}
				} else {
					LogToFile.d("sendSingleMsg", "boxClient 为空");
				}
			}
		}
	}

	/**
	 * Sent as cmd 3 with the school id as target id and the message's tags attached. It is skipped
	 * when the text is empty or the chosen client is missing or closed.
	 */
	public void sendMessMsg(MessageString messageString, boolean isBox) {
		if (TextUtils.isEmpty(messageString.getMsg())) {
			return;
		}
		if (!isBox) {
			if (centerClient != null && centerClient.isOpen()) {
				OrderBean orderBean = new OrderBean();
				orderBean.setId(XhApplication.getXHApplication().getSchoolId());
				orderBean.setRt(1);
				orderBean.setCt(messageString.getMsg());
				orderBean.setTags(messageString.getTags());
				orderBean.setCmd(3);
				Gson gson = new Gson();
				gson.toJson(orderBean);
				String string = gson.toJson(orderBean);
				centerClient.sendMsg(string);
				XHLog.d("sendMessMsg", "发送中心通道消息：" + string);
				if (!"300025".equals(messageString.getMsgType()) && !"300024".equals(messageString.getMsgType())) {
					LogToFile.d("sendMessMsg", "发送中心通道消息：" + string);
				}
			}
		} else {
			if (boxClient != null && boxClient.isOpen()) {
				OrderBean orderBean = new OrderBean();
				orderBean.setId(XhApplication.getXHApplication().getSchoolId());
				orderBean.setRt(1);
				orderBean.setCt(messageString.getMsg());
				orderBean.setTags(messageString.getTags());
				orderBean.setCmd(3);
				Gson gson = new Gson();
				gson.toJson(orderBean);
				String string = gson.toJson(orderBean);
				boxClient.sendMsg(string);
				XHLog.d("sendMessMsg", "发送box通道消息：" + string);
				if (!"300025".equals(messageString.getMsgType()) && !"300024".equals(messageString.getMsgType())) {
					LogToFile.d("sendMessMsg", "发送box通道消息：" + string);
				}
			}
		}
	}

	/**
	 * Called from onOpen, so every successful open issues another startService for the keep-alive
	 * service.
	 */
	private void startHearbeat() {
		Intent it = new Intent(XhApplication.getXHApplication(), KeepAliveIntentService.class);
		XhApplication.getXHApplication().startService(it);
	}

	private void startBoxHearbeat() {
		Intent it = new Intent(XhApplication.getXHApplication(), KeepAliveBoxIntentService.class);
		XhApplication.getXHApplication().startService(it);
	}

	/**
	 * 关闭同屏
	 */
	public void closeSameVision(String s) {
		// The raw string is sent unchanged, with no OrderBean wrapper, to each channel that is
		// currently open.
		if (centerClient != null && centerClient.isOpen()) {
			centerClient.sendMsg(s);
			XHLog.d("connectWS", "closeSameVision 关闭同屏");
		}
		if (boxClient != null && boxClient.isOpen()) {
			boxClient.sendMsg(s);
			XHLog.d("connectWSbox", "closeSameVision 关闭同屏");
		}
	}

	/**
	 * Closes each open channel after setting its active flag, so neither listener schedules a
	 * reconnect. A channel that is not open keeps its flag as it was.
	 */
	public void disConnect() {
		if (centerClient != null && centerClient.isOpen()) {
			isActiveDisConnect = true;
			centerClient.closeConnection();
			XHLog.d("connectWS", "外网通道主动断开");
			LogToFile.d("connectWS", "外网通道主动断开");
		}
		if (boxClient != null && boxClient.isOpen()) {
			isActiveDisConnectBox = true;
			boxClient.closeConnection();
			XHLog.d("connectWSbox", "盒子通道主动断开");
			LogToFile.d("connectWSbox", "盒子通道主动断开");
		}
	}

	/**
	 * Sends the message as cmd 4 with the school id and tags, and isBox picks the box or center
	 * client. An empty message or a missing or closed client sends nothing.
	 */
	public void createClass(MessageString messageString, boolean isBox) {
		if (TextUtils.isEmpty(messageString.getMsg())) {
			return;
		}
		if (isBox) {
			if (boxClient != null && boxClient.isOpen()) {
				OrderBean orderBean = new OrderBean();
				orderBean.setId(XhApplication.getXHApplication().getSchoolId());
				orderBean.setRt(1);
				orderBean.setCt(messageString.getMsg());
				orderBean.setTags(messageString.getTags());
				orderBean.setCmd(4);
				Gson gson = new Gson();
				gson.toJson(orderBean);
				String string = gson.toJson(orderBean);
				boxClient.sendMsg(string);
				XHLog.d("createClass", "发送box通道消息：" + string);
				LogToFile.d("createClass", "发送box通道消息：" + string);
			}
		} else {
			if (centerClient != null && centerClient.isOpen()) {
				OrderBean orderBean = new OrderBean();
				orderBean.setId(XhApplication.getXHApplication().getSchoolId());
				orderBean.setRt(1);
				orderBean.setCt(messageString.getMsg());
				orderBean.setTags(messageString.getTags());
				orderBean.setCmd(4);
				Gson gson = new Gson();
				gson.toJson(orderBean);
				String string = gson.toJson(orderBean);
				centerClient.sendMsg(string);
				XHLog.d("createClass", "发送中心通道消息：" + string);
				LogToFile.d("createClass", "发送中心通道消息：" + string);
			}
		}
	}

	/**
	 * Builds the same OrderBean as createClass but with cmd 1.
	 */
	public void closeClass(MessageString messageString, boolean isBox) {
		if (isBox) {
			if (boxClient != null && boxClient.isOpen()) {
				OrderBean orderBean = new OrderBean();
				orderBean.setId(XhApplication.getXHApplication().getSchoolId());
				orderBean.setRt(1);
				orderBean.setCt(messageString.getMsg());
				orderBean.setTags(messageString.getTags());
				orderBean.setCmd(1);
				Gson gson = new Gson();
				gson.toJson(orderBean);
				String string = gson.toJson(orderBean);
				boxClient.sendMsg(string);
				XHLog.d("closeClass", "发送box通道消息：" + string);
				LogToFile.d("closeClass", "发送box通道消息：" + string);
			}
		} else {
			if (centerClient != null && centerClient.isOpen()) {
				OrderBean orderBean = new OrderBean();
				orderBean.setId(XhApplication.getXHApplication().getSchoolId());
				orderBean.setRt(1);
				orderBean.setCt(messageString.getMsg());
				orderBean.setTags(messageString.getTags());
				orderBean.setCmd(1);
				Gson gson = new Gson();
				gson.toJson(orderBean);
				String string = gson.toJson(orderBean);
				centerClient.sendMsg(string);
				XHLog.d("closeClass", "发送中心通道消息：" + string);
				LogToFile.d("closeClass", "发送中心通道消息：" + string);
			}
		}
	}

	/**
	 * Saves the tags as a JSON array under "tags" + isBox, which gives "tagstrue" or "tagsfalse",
	 * the keys that connectBox and connect read. The save happens before the connection check, so
	 * tags set while offline still apply at the next connect. A null or empty list changes
	 * nothing.
	 */
	public void updateTags(List<String> tags, boolean isBox) {
		if (null == tags || tags.size() < 1) {
			return;
		}
		Gson gson = new Gson();
		CommonUtil.put(XhApplication.getXHApplication(), "tags" + isBox, gson.toJson(tags));
		if (isBox) {
			if (boxClient != null && boxClient.isOpen()) {
				OrderBean orderBean = new OrderBean();
				orderBean.setId(XhApplication.getXHApplication().getSchoolId());
				orderBean.setRt(1);
				orderBean.setCt("");
				orderBean.setTags(tags);
				// cmd 11 sends the new tag list with an empty ct over the live connection.
				orderBean.setCmd(11);
				gson.toJson(orderBean);
				String string = gson.toJson(orderBean);
				boxClient.sendMsg(string);
				XHLog.d("updateTags", "发送box通道消息：" + string);
				LogToFile.d("updateTags", "发送box通道消息：" + string);
			}
		} else {
			if (centerClient != null && centerClient.isOpen()) {
				OrderBean orderBean = new OrderBean();
				orderBean.setId(XhApplication.getXHApplication().getSchoolId());
				orderBean.setRt(1);
				orderBean.setCt("");
				orderBean.setTags(tags);
				orderBean.setCmd(11);
				gson.toJson(orderBean);
				String string = gson.toJson(orderBean);
				centerClient.sendMsg(string);
				XHLog.d("updateTags", "发送中心通道消息：" + string);
				LogToFile.d("updateTags", "发送中心通道消息：" + string);
			}
		}
	}

	/**
	 * Wraps the single tag into a one-element list and sends cmd 8 with an empty ct, on whichever
	 * channel isBox selects.
	 */
	public void getOnlineStulist(String tags, boolean isBox) {
		List<String> taglist = new ArrayList<String>();
		taglist.add(tags);
		if (!isBox) {
			if (centerClient != null && centerClient.isOpen()) {
				OrderBean orderBean = new OrderBean();
				orderBean.setId(XhApplication.getXHApplication().getSchoolId());
				orderBean.setRt(1);
				orderBean.setCt("");
				orderBean.setTags(taglist);
				orderBean.setCmd(8);// 查询学生是否上线
				Gson gson = new Gson();
				gson.toJson(orderBean);
				String string = gson.toJson(orderBean);
				centerClient.sendMsg(string);
				XHLog.d("updateTags", "发送中心通道消息：" + string);
				LogToFile.d("updateTags", "发送中心通道消息：" + string);
			}
		} else {
			if (boxClient != null && boxClient.isOpen()) {
				OrderBean orderBean = new OrderBean();
				orderBean.setId(XhApplication.getXHApplication().getSchoolId());
				orderBean.setRt(1);
				orderBean.setCt("");
				orderBean.setTags(taglist);
				orderBean.setCmd(8);// 查询学生是否上线
				Gson gson = new Gson();
				gson.toJson(orderBean);
				String string = gson.toJson(orderBean);
				boxClient.sendMsg(string);
				XHLog.d("updateTags", "发送box通道消息：" + string);
				LogToFile.d("updateTags", "发送box通道消息：" + string);
			}
		}
	}

	/**
	 * Exposes the shared static clients. Each stays null until its matching connect method has
	 * run.
	 */
	public static WebSocketClientHandle getCenterClient() {
		return centerClient;
	}

	public static WebSocketClientHandle getBoxClient() {
		return boxClient;
	}

	/**
	 * Forwards the open state to the center listener if one is set.
	 */
	private void setWsState(boolean isOpen) {
		if (null != iwsCallback) {
			iwsCallback.isOpen(isOpen);
		}
	}

	/**
	 * Forwards the open state to the box listener if one is set.
	 */
	private void setBoxState(boolean isOpen) {
		if (null != boxCallback) {
			boxCallback.isOpen(isOpen);
		}
	}

	/**
	 * Closes without setting isActiveDisConnect, so the listener's onClose treats this as an
	 * unexpected close and may schedule a reconnect.
	 */
	public static void closeCenter() {
		if (centerClient != null && centerClient.isOpen()) {
			centerClient.closeConnection();
		}
	}

	/**
	 * Closes without setting isActiveDisConnectBox, so the box listener's retry rule applies to
	 * this close.
	 */
	public static void closeBox() {
		if (boxClient != null && boxClient.isOpen()) {
			boxClient.closeConnection();
		}
	}

	public IWsCallback getIwsCallback() {
		return iwsCallback;
	}

	/**
	 * 外网
	 */
	public void setIwsCallback(IWsCallback iwsCallback) {
		this.iwsCallback = iwsCallback;
	}

	/**
	 * 盒子
	 */
	public void setBoxCallback(IWsCallback boxCallback) {
		this.boxCallback = boxCallback;
	}

	/**
	 * 获取盒子通道地址
	 */
	private static String getBoxUrl() {
		String result = "";
		if (null != XhApplication.getAddrTable() && null != XhApplication.getAddrTable().getAddrByType(2)) {
			result = XhApplication.getAddrTable().getAddrByType(2).getTcpIp();

			if (result.contains(":")) {
				String[] tempStr = result.split(":");
				if (tempStr != null && tempStr.length > 2) {
					result = tempStr[0] + ":" + tempStr[1] + ":" + "8888";
				}
			}
			XHLog.d("connectWSbox", "获取到的盒子通道地址：" + result);
			LogToFile.d("connectWSbox", "获取到的盒子通道地址：" + result);

		} else {
			XHLog.d("connectWSbox", "获取盒子通道地址失败");
			LogToFile.d("connectWSbox", "获取盒子通道地址失败");
		}
		return result;
	}

	/**
	 * 获取外网通道地址
	 */
	private static String getChannelUrl() {
		// Returns entry type 3 as stored, without the port rewrite used for the box. The result is
		// an empty string when the table or the entry is missing.
		String result = "";
		if (null != XhApplication.getAddrTable() && null != XhApplication.getAddrTable().getAddrByType(3)) {
			result = XhApplication.getAddrTable().getAddrByType(3).getTcpIp();
			XHLog.d("connectWS", "获取到的外网通道地址：" + result);
			LogToFile.d("connectWS", "获取到的外网通道地址：" + result);
		} else {
			XHLog.d("connectWS", "获取外网通道地址失败");
			LogToFile.d("connectWS", "获取外网通道地址失败");
		}
		return result;
	}
}
