/*
 * Gives both DataCallback methods empty bodies, so subclasses override only what they need.
 * asBinder returns the stub itself, which serves as its registration key.
 */
package com.tencent.microblog.manager.callback;

import android.os.Binder;
import android.os.IBinder;

import java.util.List;

public class DataCallbackStub extends Binder implements DataCallback {

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void onData(boolean result, List data1, byte[] data2) {
	}

	@Override
	public void onStatus(int type, int unused, String text) {
	}
}
