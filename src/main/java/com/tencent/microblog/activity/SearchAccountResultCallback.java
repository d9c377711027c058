/*
 * Handles the answer to SearchAccountController's current request: only a result whose code equals
 * requestId counts, and requestId is reset to 0 so that a repeat is ignored.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.manager.callback.AccountCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;

class SearchAccountResultCallback extends AccountCallbackStub {

	final SearchAccountController controller;
	
	SearchAccountResultCallback(SearchAccountController instance) {
		this.controller = instance;
	}

	@Override
	public void onFlag(int reqCode, int resultCode, final boolean reqByPullToRefresh) {
		if (reqCode == controller.requestId) {
			controller.requestId = 0;
			controller.success = ProtocolResult.isOkCode(resultCode);
			if (controller.success) {
				// Success sets page count 0 after a pull-to-refresh and 7 otherwise, then moves to
				// the next page, for example from 1 to 2; a relogin code sets 4 and any other
				// failure sets 2.
				if (reqByPullToRefresh) {
					controller.accountAdapter.setPageCount(0);
				} else {
					controller.accountAdapter.setPageCount(7);
				}
				controller.page++;
			} else if (ProtocolResult.isReloginCode(resultCode)) {
				controller.accountAdapter.setPageCount(4);
			} else {
				controller.accountAdapter.setPageCount(2);
			}
			controller.accountAdapter.notifyDataSetChanged();
			controller.activity.handleSearchError(resultCode);
		}
	}

}
