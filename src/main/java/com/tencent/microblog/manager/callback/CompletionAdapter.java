/*
 * Turns a successful AccountCallback onSuccess into a CompletionListener.onComplete call.
 */
package com.tencent.microblog.manager.callback;

import com.tencent.microblog.protocol.ProtocolResult;

public class CompletionAdapter extends AccountCallbackStub {
	private CompletionListener listener = null;

	public CompletionAdapter(CompletionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(ProtocolResult result) {
		// result must not be null, because isOk() is called before the listener check. A null
		// listener makes this a no-op.
		if (result.isOk() && listener != null) {
			listener.onComplete();
		}
	}
}
