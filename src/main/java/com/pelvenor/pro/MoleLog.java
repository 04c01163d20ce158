/*
 * Thin wrapper over android.util.Log. It writes every message under one tag, prefixes each message
 * with the calling class and method, and suppresses all output while the static showLog flag is
 * false.
 */
package com.pelvenor.pro;

import android.util.Log;

public class MoleLog {

	public static final String TAG = "PelveNor_Android";
	/**
	 * Public and mutable, so any code can turn logging off at runtime. It starts enabled.
	 */
	public static boolean showLog = true;

	public static void v(String msg) {
		if (showLog)
			Log.v(TAG, buildMessage(msg));
	}

	public static void v(String msg, Throwable thr) {
		if (showLog)
			Log.v(TAG, buildMessage(msg), thr);
	}

	public static void d(String msg) {
		if (showLog)
			Log.d(TAG, buildMessage(msg));
	}

	public static void d(String msg, Throwable thr) {
		if (showLog)
			Log.d(TAG, buildMessage(msg), thr);
	}

	public static void i(String msg) {
		if (showLog)
			Log.i(TAG, buildMessage(msg));
	}

	public static void i(String msg, Throwable thr) {
		if (showLog)
			Log.i(TAG, buildMessage(msg), thr);
	}

	public static void e(String msg) {
		if (showLog)
			Log.e(TAG, buildMessage(msg));
	}

	public static void w(String msg) {
		if (showLog)
			Log.w(TAG, buildMessage(msg));
	}

	public static void w(String msg, Throwable thr) {
		if (showLog)
			Log.w(TAG, buildMessage(msg), thr);
	}

	public static void w(Throwable thr) {
		if (showLog)
			Log.w(TAG, buildMessage(""), thr);
	}

	public static void e(String msg, Throwable thr) {
		if (showLog)
			Log.e(TAG, buildMessage(msg), thr);
	}

	/**
	 * Index 2 of the stack trace skips buildMessage (0) and the MoleLog method that called it (1),
	 * so it lands on MoleLog's caller and produces output such as "com.a.Foo.bar(): msg". This
	 * only holds while buildMessage is called directly from a one-level wrapper.
	 */
	protected static String buildMessage(String msg) {
		StackTraceElement caller = new Throwable().fillInStackTrace()
				.getStackTrace()[2];
		return new StringBuilder().append(caller.getClassName()).append(".")
				.append(caller.getMethodName()).append("(): ").append(msg)
				.toString();
	}
}
