/*
 * Wraps a ProtocolResult so a broadcaster can deliver it to each MicroblogCallback through
 * onRequest; accept casts the listener and forwards it.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.protocol.ProtocolResult;

class ProtocolResponseCallback implements ItemConsumer {

	final MicroblogMsgManager msgManager;
	
	final ProtocolResult result;
	ProtocolResponseCallback(
			MicroblogMsgManager microblogmsgmanager,
			ProtocolResult result) {
		super();
		msgManager = microblogmsgmanager;
		this.result = result;
	}

	public void deliver(MicroblogCallback callback) {
		callback.onRequest(result);
	}

	@Override
	public void accept(Object obj) {
		deliver((MicroblogCallback) obj);
	}
}
