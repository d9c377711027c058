/*
 * Handles a kept-topics page reply for the user info screen: it drops replies that are not the
 * request in flight, appends topics to the adapter up to a cap of 64, and chains a next-page
 * request while the cap allows more. Every accepted reply ends in showKeptTopics, with null passed
 * on failure.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptTopicList;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;

class KeptTopicCallback extends
        com.tencent.microblog.manager.callback.StatusCallbackStub {

    KeptTopicCallback(UserInfoActivity host) {
        owner = host;
    }

    @Override
    public void onCancel(ProtocolResult task) {
        // keptTopicTotal holds the id of the request in flight; replies with any other id are
        // dropped.
        if (owner.keptTopicTotal != task.requestId.intValue()) {
            return;
        }
        // Clears the in-flight id and resets the load time to -1 before the result is processed.
        owner.keptTopicTotal = 0;
        owner.concernLoadTime = -1L;
        if (task.isOk()) {
            // A reply to the request whose id is kept in keptTopicRequested empties the adapter
            // first, so those topics replace the old list.
            if (owner.keptTopicRequested == task.requestId.intValue()) {
                owner.topicAdapter.clearTopics();
            }
            MicroblogKeptTopicList microblogTopicList = (MicroblogKeptTopicList) task.model;
            if (microblogTopicList == null || microblogTopicList.topics == null
                    || microblogTopicList.topics.size() <= 0) {
                owner.showKeptTopics(microblogTopicList);
                return;
            }
            int curCount = owner.topicAdapter.getCount();
            // Once 64 topics are shown, nothing more is added and no further page is asked for.
            if (curCount >= 64) {
                owner.showKeptTopics(microblogTopicList);
                return;
            }
            boolean hasMore = true;
            int realAdd = microblogTopicList.topics.size();
            // Trims the batch to the cap, e.g. 60 shown and 10 received adds only 4 and stops
            // paging.
            if (curCount + realAdd > 64) {
                hasMore = false;
                realAdd = 64 - curCount;
            }
            owner.topicAdapter.addTopics(microblogTopicList.topics.subList(0,
                    realAdd));
            if (hasMore) {
                // The last topic's message count and id seed the next-page request, whose id
                // becomes the new in-flight id.
                MicroblogTopic topic = (MicroblogTopic) microblogTopicList.topics
                        .get(microblogTopicList.topics.size() - 1);
                owner.keptTopicTotal = owner.topicManager.getKeptTopics(
                        ParameterEnums.PageType.NEXT_PAGE, topic.msgCount, topic.topicId);
            }
            owner.showKeptTopics(microblogTopicList);
        } else {
            owner.showKeptTopics(null);
        }
    }

    private final UserInfoActivity owner;
}
