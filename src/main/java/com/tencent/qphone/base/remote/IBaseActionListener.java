package com.tencent.qphone.base.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives replies. onRecvFromMsg is the kernel's callback, onActionResult the app's.
 */
public interface IBaseActionListener extends IInterface {
	void onRecvFromMsg(FromServiceMsg msg) throws RemoteException;

	void onActionResult(FromServiceMsg msg) throws RemoteException;

	/** A local binder: in the app's process the listener object is its own binder. */
	abstract class Stub extends Binder implements IBaseActionListener {
		static final String DESCRIPTOR = "com.tencent.qphone.base.remote.IBaseActionListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IBaseActionListener asInterface(IBinder binder) {
			return binder == null ? null : (IBaseActionListener) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
