/*
 * When an update is acknowledged, requests hot topics with arguments 1 and 5 and keeps the request
 * id in owner.hotTopicTaskId.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.UpdateCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;

class TopicRefreshTask extends UpdateCallbackStub {
	TopicRefreshTask(MicroblogSessionManager sessionManager) {
		super();
		owner = sessionManager;
	}

	final MicroblogSessionManager owner;

	@Override
	public void onAck(ProtocolResult result) {
		owner.hotTopicTaskId = owner.app.getTopicManager().getHotTopicsPage(1, 5);
	}
}
