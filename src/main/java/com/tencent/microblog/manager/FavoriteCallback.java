/*
 * Wraps a ProtocolResult and passes it to an AccountCallback's onRetry; accept casts its Object
 * argument and delegates to deliver.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.protocol.ProtocolResult;

/**
 * @file FavoriteCallback.java
 */
class FavoriteCallback implements ItemConsumer {

	final AccountRelationManager manager;
	final ProtocolResult request;
	/**
	 * The parameter named data is stored in the request field, which deliver reads.
	 */
	FavoriteCallback(AccountRelationManager manager, ProtocolResult data) {
		this.manager = manager;
		this.request = data;
	}
	
	public void deliver(AccountCallback callback) {
		
		callback.onRetry(request);
	}

	@Override
	public void accept(Object data) {
		
		deliver((AccountCallback)data);
	}

}
