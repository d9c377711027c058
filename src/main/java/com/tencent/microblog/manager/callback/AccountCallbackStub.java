/*
 * Gives every AccountCallback method an empty body, so a subclass overrides only the events it
 * needs, as CompletionAdapter does with onSuccess. Any event that is not overridden is dropped
 * without effect.
 */
package com.tencent.microblog.manager.callback;

import android.os.Binder;
import android.os.IBinder;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.util.List;

public class AccountCallbackStub extends Binder implements AccountCallback{

	/**
	 * Returns the stub itself, which RemoteCallbackList in CallbackBroadcaster uses as the
	 * registration key, so unregister must be passed the same instance that was registered.
	 */
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void onAccountChanged(MicroblogAccountLite account, boolean isLogin,
			ProtocolResult result) {
	}

	@Override
	public void onAck(ProtocolResult result) {
	}

	@Override
	public void onCancel(ProtocolResult result) {
	}

	@Override
	public void onDone(ProtocolResult result) {
	}

	@Override
	public void onFlag(int type, int id, boolean value) {
	}

	@Override
	public void onNamedList(int type, String matchName, int randomValue,
			List list) {
	}

	@Override
	public void onNamedListUpdate(int type, String matchName, int randomValue,
			List list) {
	}

	@Override
	public void onRetry(ProtocolResult result) {
	}

	@Override
	public void onSuccess(ProtocolResult result) {
	}
	


}
