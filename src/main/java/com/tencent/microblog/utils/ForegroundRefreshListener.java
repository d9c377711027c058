/*
 * Handles latest-info callbacks for the foreground refresh strategy. Only for request ids its
 * owner holds as pending does it remove the id and show a notification with the new message,
 * mention and fan counts.
 */
package com.tencent.microblog.utils;

import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;

class ForegroundRefreshListener extends MicroblogCallbackStub {
	final ForegroundRefreshStrategy owner;

	ForegroundRefreshListener(ForegroundRefreshStrategy owner) {
		this.owner = owner;
	}
	@Override
	public void onLatestInfo(final int requestId, final MicroblogLatestInfo latestInfo) {
		if (owner.pendingRequests.containsKey(requestId)) {
			owner.pendingRequests.remove(requestId);
			// A null result still clears the pending id but shows nothing.
			if (latestInfo != null) {
				AppLog.logDebugTagged("ForegroundRefreshStrategy", latestInfo.newFansCount + "," + latestInfo.newAtCount + ","
						+ latestInfo.newMsgCount);
				NotificationHelper.getInstance().showNotification(
						false,
						latestInfo.newMsgCount,
						latestInfo.newAtCount,
						latestInfo.newFansCount);
			}
		}
	}
}
