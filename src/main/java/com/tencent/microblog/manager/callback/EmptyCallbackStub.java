/*
 * A minimal EmptyCallback whose asBinder returns the stub itself, so the instance is its own
 * binder.
 */
package com.tencent.microblog.manager.callback;

import android.os.Binder;
import android.os.IBinder;

public class EmptyCallbackStub extends Binder implements EmptyCallback {
	@Override
	public IBinder asBinder() {
		return this;
	}
}
