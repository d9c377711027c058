/*
 * On what == 0, requests a page from share cache 2 using owner.fanPageNum and adds positive
 * request ids to owner.followingList. The page number advances on every such message.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

class TopicLoadHandler extends Handler {
	TopicLoadHandler(MicroblogSessionManager sessionManager) {
		super();
		owner = sessionManager;
	}

	final MicroblogSessionManager owner;

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			int requestId = owner.app.getShareManager()
					.getCache(2)
					.searchAccounts(null, owner.fanPageNum++);
			if (requestId > 0) {
				owner.followingList.add(Integer.valueOf(requestId));
			}
			break;
		default:
			break;
		}
	}
}
