package com.tencent.microblog.activity;

import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;

class SearchResultCallback extends MicroblogCallbackStub {
	final SearchMessageController activity;

	SearchResultCallback(SearchMessageController activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int requestId, int stateCode, boolean hasNext) {
		// Only the pending request is handled; resetting it to 0 drops duplicate replies.
		if (activity.pendingRequestId != requestId) {
			return;
		}
		activity.pendingRequestId = 0;

		activity.success = ProtocolResult.isOkCode(stateCode);
		if (activity.success) {
			// On success the load state is 0 with more pages and 5 at the end, and only then does
			// pageCount advance.
			if (hasNext) {
				activity.messageAdapter.setLoadState(0);
			} else {
				activity.messageAdapter.setLoadState(5);
			}
			activity.pageCount++;
		} else {
			// On failure relogin codes give load state 4 and other codes 2.
			if (ProtocolResult.isReloginCode(stateCode)) {
				activity.messageAdapter.setLoadState(4);
			} else {
				activity.messageAdapter.setLoadState(2);
			}
		}

		activity.messageAdapter.notifyDataSetChanged();
		activity.activity.onSearchFinished(stateCode);
	}
}
