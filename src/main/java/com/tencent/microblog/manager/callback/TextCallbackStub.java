/*
 * An empty TextCallback implementation. Subclasses override onError or onMessage as needed, and
 * asBinder returns the stub itself.
 */
package com.tencent.microblog.manager.callback;

import android.os.Binder;
import android.os.IBinder;

public class TextCallbackStub extends Binder implements TextCallback {

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void onError(int errorCode, String error) {
	}

	@Override
	public void onMessage(String message) {
	}


}
