/*
 * Sends one ProtocolResult to an AccountCallback's onAck; accept casts its Object argument and
 * calls deliver.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.protocol.ProtocolResult;

/**
 * @file ForwardCallback.java
 */
class ForwardCallback implements ItemConsumer {
	
	final AccountRelationManager manager;
	final ProtocolResult data;
	ForwardCallback(AccountRelationManager manager, ProtocolResult data) {
		this.manager = manager;
		this.data = data;
	}

	public void deliver(AccountCallback callback) {
		
		callback.onAck(data);
	}

	@Override
	public void accept(Object data) {
		
		// Inside accept, data is the parameter and hides the field, so the stored result is only
		// read in deliver.
		deliver((AccountCallback)data);
	}

}
