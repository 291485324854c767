/*
 * Wraps android.util.Log so that every call is gated by the DEBUG flag and null messages are
 * turned into empty strings. The one-argument methods build their tag from the call stack, naming
 * the class, method and line that called LogUtils. The two-argument methods use the tag they are
 * given. logStackTraceStringError and logStackTraceStringWarning append the text of
 * getStackTraceString to a description and log it as an error or a warning.
 */
package com.xh.xhcore.common.http.strategy;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 *
 * <p>Description: 日志工具<p>
 */

public class LogUtils {
	/**
	 * This flag is public and mutable, so setting it to false turns every i/d/e/v/w method into a
	 * no-op; getStackTraceString still works.
	 */
	static public boolean DEBUG = true;

	// ---------------------------------------------------------------------------日志系统

	/**
	 * 通过文件名打印
	 */
	public static void i(String msg) {
		if (DEBUG)
			Log.i(tag(), checkNullLog(msg));
	}

	public static void d(String msg) {
		if (DEBUG)
			Log.d(tag(), checkNullLog(msg));
	}

	public static void e(String msg) {
		if (DEBUG)
			Log.e(tag(), checkNullLog(msg));
	}

	public static void v(String msg) {
		if (DEBUG)
			Log.v(tag(), checkNullLog(msg));
	}

	public static void w(String msg) {
		if (DEBUG)
			Log.w(tag(), checkNullLog(msg));
	}

	/**
	 * 指定文件名打印
	 */
	public static void i(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, checkNullLog(msg));
	}

	public static void d(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, checkNullLog(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, checkNullLog(msg));
	}

	public static void v(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, checkNullLog(msg));
	}

	public static void w(String tag, String msg) {
		if (DEBUG)
			Log.w(tag, checkNullLog(msg));
	}

	/**
	 * 格式打印
	 */
	private static String tag() {
		StackTraceElement[] trace = (new Exception()).getStackTrace();
		StackTraceElement callerCallerMethod = trace[2];
		String caller = callerCallerMethod.getClassName();
		String callerClazzName = caller.substring(caller.lastIndexOf(".") + 1);
		return "LogUtils [" + callerClazzName + " " + callerCallerMethod.getMethodName() + ":" + callerCallerMethod.getLineNumber() + "]";
	}

	/**
	 * A null message is logged as "", so a null is never passed on to Log.
	 */
	private static String checkNullLog(String logMsg) {
		if (logMsg == null) {
			logMsg = "";
		}
		return logMsg;
	}

	public static void logStackTraceStringError(String description, Throwable throwable) {
		e(description + getStackTraceString(throwable));
	}

	public static void logStackTraceStringWarning(String description, Throwable throwable) {
		w(description + getStackTraceString(throwable));
	}

	/**
	 * Returns "" for null, so the logStackTrace methods then log only the description.
	 */
	public static String getStackTraceString(Throwable tr) {
		if (tr == null) {
			return "";
		} else {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			tr.printStackTrace(pw);
			pw.flush();
			return sw.toString();
		}
	}
}
