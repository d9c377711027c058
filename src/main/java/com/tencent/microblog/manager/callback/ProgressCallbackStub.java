/*
 * An empty ProgressCallback implementation for subclasses to override selectively. asBinder
 * returns the stub itself.
 */
package com.tencent.microblog.manager.callback;

import android.os.Binder;
import android.os.IBinder;

import com.tencent.microblog.protocol.ProtocolResult;

public class ProgressCallbackStub extends Binder implements ProgressCallback {

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void onAck(ProtocolResult result) {
	}

	/**
	 * The parameter names differ from the interface's, but arguments bind by position: the int
	 * first, the long second.
	 */
	@Override
	public void onProgress(int taskId, long progress) {
	}

	@Override
	public void onProgressDone(int taskId, long result) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}



}
