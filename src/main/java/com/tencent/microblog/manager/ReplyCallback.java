/*
 * Holds a ProtocolResult named reply and reports it as a success to an AccountCallback through
 * onSuccess; accept casts its Object argument and calls deliver.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.protocol.ProtocolResult;

/**
 * @file ReplyCallback.java
 */
class ReplyCallback implements ItemConsumer {

    final AccountRelationManager manager;

    final ProtocolResult reply;

    /**
     * The constructor.
     * 
     * @param manager Account manager.
     * @param reply Reply info.
     */
    ReplyCallback(AccountRelationManager manager, ProtocolResult reply) {
        this.manager = manager;
        this.reply = reply;
    }

    public void deliver(AccountCallback callback) {

        // Every deliver call passes the same stored result, so one instance can be delivered to
        // several listeners.
        callback.onSuccess(reply);
    }

    @Override
    public void accept(Object data) {

        deliver((AccountCallback) data);
    }

}
