/*
 * Supplies empty bodies for all seven UpdateCallback methods, so a subclass overrides only those
 * it needs. asBinder returns the stub itself as its registration key.
 */
package com.tencent.microblog.manager.callback;

import android.os.Binder;
import android.os.IBinder;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;

public class UpdateCallbackStub extends Binder implements UpdateCallback {

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void onCancel(ProtocolResult result) {
	}

	@Override
	public void onError(ProtocolResult result) {
	}


	@Override
	public void onStart() {
	}

	@Override
	public void onAck(ProtocolResult result) {
	}

	/**
	 * onCode and onUpdateInfo are separate no-ops, so overriding onCode does not receive the state
	 * codes passed to onUpdateInfo.
	 */
	@Override
	public void onCode(int stateCode) {
	}

	@Override
	public void onUpdateInfo(int stateCode, MicroblogCheckForUpdate downloadinfo) {
	}

	@Override
	public void onResult(boolean result, String message) {
	}

	

	



}
