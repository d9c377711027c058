/*
 * Broadcast item that passes a stored protocol result to each StatusCallback's onAck. accept casts
 * the listener, so a listener of any other type raises ClassCastException.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.StatusCallback;
import com.tencent.microblog.protocol.ProtocolResult;

class TopicDispatchCallback
    implements ItemConsumer
{
    TopicDispatchCallback(TopicManager topicManager, ProtocolResult result)
    {
        manager = topicManager;
        request = result;
    }

    final TopicManager manager;
    final ProtocolResult request;

    public void dispatch(StatusCallback callback)
    {
        callback.onAck(request);
    }

    @Override
    public void accept(Object obj)
    {
        dispatch((StatusCallback)obj);
    }
}
