/*
 * The cancel check uses the TopicMsgInfo handed in by the caller rather than a map lookup, and the
 * request id placed in code lets TopicHandler find that same state in topicMsgs.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopicMsgList;

import java.util.List;

/**
 * Converts a topic reply off the main thread and posts a ResponseData to topicHandler.
 */
class TopicMsgThread extends Thread {


    final ProtocolResult response;
    /**
     * Request state shared with TopicHandler; its monitor guards cancelled.
     */
    final TopicMsgInfo cache;
    final MicroblogMsgManager manager;

    TopicMsgThread(MicroblogMsgManager manager, ProtocolResult response, TopicMsgInfo cache) {
        super();
        this.manager = manager;
        this.response = response;
        this.cache = cache;
    }

    @Override
    public void run() {
        MicroblogTopicMsgList topicMsgList = (MicroblogTopicMsgList) this.response.model;
        ResponseData responseData = new ResponseData();
        responseData.code = this.response.requestId;
        // Uses the same lock as TopicHandler. A cancelled request posts nothing.
        synchronized (this.cache) {
            if (this.cache.cancelled)
                return;
        }
        // A null model still yields a posted result, with list left unset.
        if (topicMsgList != null) {
            List msgs = topicMsgList.msgs;
            responseData.list = Utils.convertMessages(msgs, topicMsgList.users, topicMsgList.related);
        }
        responseData.request = this.response;
        // The request id is also the message what.
        this.manager.topicHandler.obtainMessage(this.response.requestId.intValue(), responseData).sendToTarget();
    }
}
