/*
 * Declares a callback with two paths: an error path with a code and a plain message path.
 */
package com.tencent.microblog.manager.callback;

import android.os.IInterface;

public interface TextCallback extends IInterface {
	void onError(int errorCode, String error);

	void onMessage(String message);
}
