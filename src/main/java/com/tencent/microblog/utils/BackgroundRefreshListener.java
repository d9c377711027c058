package com.tencent.microblog.utils;

import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;

/**
 * Latest-info listener of the background refresh strategy: shows the counts of its own requests
 * as a notification with a ticker.
 */
class BackgroundRefreshListener extends MicroblogCallbackStub {
	final BackgroundRefreshStrategy owner;

	BackgroundRefreshListener(BackgroundRefreshStrategy owner) {
		this.owner = owner;
	}

	@Override
	public void onLatestInfo(final int requestId, final MicroblogLatestInfo latestInfo) {
		if (owner.pendingRequests.containsKey(requestId)) {
			owner.pendingRequests.remove(requestId);
			if (latestInfo != null) {
				NotificationHelper.getInstance().showNotification(
						true,
						latestInfo.newMsgCount,
						latestInfo.newAtCount,
						latestInfo.newFansCount);
			}
		}
	}
}
