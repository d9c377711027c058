/*
 * When a list request tracked in unreadCounts finishes, resets MicroblogTab's broadcastIndex to
 * -1, refreshes the broadcasts and drops the id; the result flag and the list are not read.
 */
package com.tencent.microblog.activity;

import java.util.List;

import com.tencent.microblog.manager.callback.MicroblogCallbackStub;

class MicroblogTabTopicCallback extends MicroblogCallbackStub {
	final MicroblogTab activity;

	MicroblogTabTopicCallback(MicroblogTab activity) {
		this.activity = activity;
	}

	@Override
	public void onListLoaded(int requestId, boolean result, List node) {
		if (!this.activity.unreadCounts.containsKey(requestId)) {
			return;
		}
		this.activity.broadcastIndex = -1;

		this.activity.refreshBroadcasts();
		this.activity.unreadCounts.remove(requestId);
	}
}
