package com.tencent.qphone.base.kernel;

import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;

/**
 * Listens for the server time that TimeManager asks for on behalf of a request, and hands the
 * reply to that request's listener. The fields keep the request's key and flags.
 */
public class AuthResponseListener extends BaseActionListener {
	final ToServiceMsg original;
	byte[] sig;
	boolean needSig;
	int type;
	int retries;
	boolean useSid;
	byte[] ksid;

	public AuthResponseListener(ToServiceMsg original) {
		this.original = original;
	}

	@Override
	public void onActionResult(FromServiceMsg msg) throws RemoteException {
		if (original.actionListener != null) {
			msg.setServiceCmd(original.getServiceCmd());
			original.actionListener.onRecvFromMsg(msg);
		}
	}
}
