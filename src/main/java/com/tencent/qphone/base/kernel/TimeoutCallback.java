package com.tencent.qphone.base.kernel;

/**
 * Told of a message whose time ran out, diff milliseconds ago.
 */
public interface TimeoutCallback {
	void onTimeout(Object msg, long diff);
}
