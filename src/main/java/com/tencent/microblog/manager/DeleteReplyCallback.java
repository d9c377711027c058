/*
 * Carries one ProtocolResult and reports it to an AccountCallback through onCancel, unlike
 * DeleteCallback, which calls onDone; accept casts its Object argument before deliver runs.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.protocol.ProtocolResult;

/**
 * @file DeleteReplyCallback.java
 */
class DeleteReplyCallback implements ItemConsumer {

	final AccountRelationManager manager;
	final ProtocolResult request;
	DeleteReplyCallback(AccountRelationManager manager, ProtocolResult request) {
		this.manager = manager;
		this.request = request;
	}
	
	public void deliver(AccountCallback callback) {
		
		callback.onCancel(request);
	}

	@Override
	public void accept(Object data) {
		
		deliver((AccountCallback)data);
	}

}
