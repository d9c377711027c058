/*
 * Handles a kept-topic reply for TopicSuggestionManager through the onCancel hook. It sends
 * message 1 on an error or a missing or empty topic list; otherwise it sends message 0 and caches
 * the topic names for the current user.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.StatusCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptTopicList;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;

class TopicListCallback extends StatusCallbackStub {
    final TopicSuggestionManager owner;

    TopicListCallback(TopicSuggestionManager topicSuggestionManager) {
        owner = topicSuggestionManager;
    }

    @Override
    public void onCancel(ProtocolResult result) {
        if (!result.isOk()) {
            owner.handler.sendEmptyMessage(1);
        } else {
            MicroblogKeptTopicList model = (MicroblogKeptTopicList) result.model;
            if (model != null && (model.topics != null && model.topics.size() > 0)) {
                // Only the last topic's id and message count are kept, as expireTime and
                // loadCount.
                MicroblogTopic lastTopic = (MicroblogTopic) model.topics.get(model.topics.size() - 1);
                owner.expireTime = lastTopic.topicId;
                owner.loadCount = lastTopic.msgCount;
                owner.handler.sendEmptyMessage(0);

                // Names are appended to owner.topics without clearing it first, and that same list
                // object is stored in the cache under the current uin as a string.
                for (int i = 0; i < model.topics.size(); i++) {
                    MicroblogTopic topic = (MicroblogTopic) model.topics.get(i);
                    owner.topics.add(topic.name);
                }
                owner.cache.put(""+owner.app.getCurrentUin(), owner.topics);
            } else {
                owner.handler.sendEmptyMessage(1);
            }
        }
    }
}
