/*
 * Receives search replies for a UserSearchController. Replies whose reqId differs from the pending
 * request are ignored. Otherwise the request is cleared, the adapter's page count is set by
 * outcome and cache state, and the panel shows the result.
 */
package com.tencent.microblog.component;

import com.tencent.microblog.manager.callback.AccountCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;

class SearchResultCallback extends AccountCallbackStub {
	final UserSearchController controller;
	
	SearchResultCallback(UserSearchController ref) {
		controller = ref;
	}
	
	@Override
	public void onFlag(int reqId, int resultCode, boolean CACHED) {
		final UserSearchController ref = controller;
		if (reqId != ref.requestId) {
			return;
		}
		ref.requestId = 0;
		ref.searching = ProtocolResult.isOkCode(resultCode);
		if (ref.searching) {
			if (CACHED) {
				ref.panel.searchAdapter.setPageCount(0);
			} else {
				ref.panel.searchAdapter.setPageCount(7);
			}
			// Only a successful reply advances the page that loadNextPage requests next.
			ref.page++;
		} else {
			if (ProtocolResult.isReloginCode(resultCode)) {
				ref.panel.searchAdapter.setPageCount(4);
			} else {
				ref.panel.searchAdapter.setPageCount(2);
			}
		}
		ref.panel.searchAdapter.notifyDataSetChanged();
		ref.panel.showResult(resultCode);
	}
}
