package com.tencent.qphone.base.util;

import com.tencent.qphone.base.remote.FromServiceMsg;

/**
 * Gets the server's messages that answer no request, and hears when the connection closes.
 */
public interface PushCenter {
	void onFromServiceMsg(FromServiceMsg msg);

	void onConnClosed();
}
