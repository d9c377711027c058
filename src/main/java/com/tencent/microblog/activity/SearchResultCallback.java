/*
 * Applies the result of the search request stored in SearchMessageController.requestId. It clears
 * that id, records success, sets the adapter's load state and redraws. It then passes the code to
 * the owning activity's handleSearchError.
 */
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
		if (activity.requestId != requestId) {
			return;
		}
		activity.requestId = 0;

		activity.success = ProtocolResult.isOkCode(stateCode);
		if (activity.success) {
			// On success the load state is 0 with more pages and 5 at the end, and only then does
			// page advance.
			if (hasNext) {
				activity.messageAdapter.setSelectedPosition(0);
			} else {
				activity.messageAdapter.setSelectedPosition(5);
			}
			activity.page++;
		} else {
			// A failure is split by code: a relogin code gets state 4 and any other failure gets
			// state 2, while page stays unchanged.
			if (ProtocolResult.isReloginCode(stateCode)) {
				activity.messageAdapter.setSelectedPosition(4);
			} else {
				activity.messageAdapter.setSelectedPosition(2);
			}
		}

		activity.messageAdapter.notifyDataSetChanged();
		activity.activity.handleSearchError(stateCode);
	}
}
