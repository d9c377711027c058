package com.tencent.qphone.base.util;

import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;

/**
 * Base of the listeners that travel in ToServiceMsg.actionListener. A reply from the kernel goes
 * on to onActionResult unless a subclass handles it.
 */
public abstract class BaseActionListener extends IBaseActionListener.Stub {
	@Override
	public void onRecvFromMsg(FromServiceMsg msg) throws RemoteException {
		onActionResult(msg);
	}
}
