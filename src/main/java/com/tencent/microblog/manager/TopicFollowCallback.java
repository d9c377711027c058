/*
 * Broadcast item that tells each StatusCallback, through onToggle, whether the stored protocol
 * result is ok, together with the StatusInfo message and success values. A null result or null
 * info fails with NullPointerException when dispatch runs.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.StatusCallback;
import com.tencent.microblog.protocol.ProtocolResult;

class TopicFollowCallback
    implements ItemConsumer
{
    TopicFollowCallback(TopicManager topicManager, ProtocolResult result, StatusInfo statusInfo)
    {
        manager = topicManager;
        request = result;
        info = statusInfo;
    }

    final TopicManager manager;
    final ProtocolResult request;
    final StatusInfo info;

    public void dispatch(StatusCallback callback)
    {
        callback.onToggle(request.isOk(), info.message, info.success);
    }

    @Override
    public void accept(Object obj)
    {
        dispatch((StatusCallback)obj);
    }
}
