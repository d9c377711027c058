/*
 * Supplies empty bodies for all four StatusCallback methods, so a subclass overrides only what it
 * handles and other events do nothing.
 */
package com.tencent.microblog.manager.callback;

import android.os.Binder;
import android.os.IBinder;

import com.tencent.microblog.protocol.ProtocolResult;

import java.util.ArrayList;

public class StatusCallbackStub extends Binder implements StatusCallback {
	/**
	 * Returns this stub, the key under which a RemoteCallbackList registers it, so the same
	 * instance must be used to unregister.
	 */
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void onAck(ProtocolResult result) {
	}

	@Override
	public void onCancel(ProtocolResult result) {
	}

	@Override
	public void onEntries(String id, int count, int currenttime, int id2,
			boolean isPermanent, ArrayList list) {
	}

	@Override
	public void onToggle(boolean isOnline, String id, boolean isLogged) {
	}

}
