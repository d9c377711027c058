/*
 * Applies a hot-topic reply to MicroblogTab when its request id is in unreadCounts. A successful
 * reply resets topicIndex to -1 and replaces the topics only if the reply holds some, so an empty
 * reply keeps the old list. refreshTopics runs on success and failure alike, and then the id is
 * dropped.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.manager.callback.StatusCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotTopic;

class MicroblogTabHotTopicCallback extends StatusCallbackStub {
	final MicroblogTab activity;

	MicroblogTabHotTopicCallback(MicroblogTab activity) {
		this.activity = activity;
	}

	@Override
	public void onAck(ProtocolResult result) {
		if (!this.activity.unreadCounts.containsKey(result.requestId)) {
			return;
		}
		if (result.isOk()) {
			this.activity.topicIndex = -1;
			MicroblogHotTopic tops = (MicroblogHotTopic) result.model;
			if (tops.topics.size() > 0) {
				this.activity.topics.clear();
				this.activity.topics.addAll(tops.topics);
			}
		}
		this.activity.refreshTopics();

		this.activity.unreadCounts.remove(result.requestId);
	}
}
