/*
 * Static wrappers over android.util.Log. Each call passes its tag and message straight through at
 * one level, and several calls write at the same level, such as logInfo and logNotice.
 */
package com.tencent.microblog.utils;

import android.util.Log;

/**
 * The app's static log, written to the platform log; the untagged calls use TAG.
 */
public class AppLog {

	/**
	 * Only logDebug and logError use this tag; every other call takes the caller's tag.
	 */
	static final String TAG = "Microblog";

	private AppLog() {
	}

	public static void logD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logDebug(String msg) {
		Log.d(TAG, msg);
	}

	public static void logDebugTagged(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logError(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * The throwable is passed on, so its stack trace is logged with the message.
	 */
	public static void logException(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	public static void logFault(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logNotice(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logVerbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void logWarning(String tag, String msg) {
		Log.w(tag, msg);
	}
}
