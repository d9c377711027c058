/*
 * Thin static wrappers that pass each level (debug, error, info, warning) straight to the platform
 * log under the caller's tag, with an optional throwable.
 */
package com.tencent.qphone.base.util;

import android.util.Log;

/**
 * The framework's log, written to the platform log.
 */
public class QLog {
	/**
	 * Used only by the one-argument i overload, which takes no tag of its own.
	 */
	private static final String TAG = "QLog";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable t) {
		Log.d(tag, msg, t);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void i(String tag, String msg, Throwable t) {
		Log.i(tag, msg, t);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
