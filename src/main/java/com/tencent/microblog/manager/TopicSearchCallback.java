/*
 * Broadcast item that forwards one topic search outcome to each StatusCallback through onEntries.
 * The stored RequestInfo supplies the text and id, and the protocol result supplies resultCode, so
 * neither may be null when dispatch runs.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.StatusCallback;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroBlogSearchTopic;

/**
 * Reports topic search results for the request's text and id, together with the protocol result
 * code.
 */
class TopicSearchCallback
    implements ItemConsumer
{
    TopicSearchCallback(TopicManager topicManager, MicroBlogSearchTopic result,
            RequestInfo topicRequest, ProtocolResult listener)
    {
        manager = topicManager;
        topic = result;
        data = topicRequest;
        response = listener;
    }

    final TopicManager manager;
    final MicroBlogSearchTopic topic;
    final RequestInfo data;
    final ProtocolResult response;

    public void dispatch(StatusCallback callback)
    {
        // Without a search model the callback still fires, with cursor 0, hasMore false and a null
        // topic list.
        if (topic != null)
            callback.onEntries(data.text, data.id, response.resultCode, topic.nextCursor, topic.hasMore, topic.topics);
        else
            callback.onEntries(data.text, data.id, response.resultCode, 0, false, null);
    }

    @Override
    public void accept(Object obj)
    {
        dispatch((StatusCallback)obj);
    }
}
