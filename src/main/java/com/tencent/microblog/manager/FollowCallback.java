/*
 * Passes one ProtocolResult to an UpdateCallback via onAck; accept casts the Object it receives
 * and calls deliver.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.UpdateCallback;
import com.tencent.microblog.protocol.ProtocolResult;

/**
 * @file FollowCallback.java
 */
class FollowCallback implements ItemConsumer {

    final MicroblogRequestManager manager;

    final ProtocolResult request;

    FollowCallback(MicroblogRequestManager manager, ProtocolResult data) {
        this.manager = manager;
        this.request = data;
    }

    public void deliver(UpdateCallback callback) {

        // The same request reference goes to every listener this instance is delivered to.
        callback.onAck(request);
    }

    @Override
    public void accept(Object data) {

        deliver((UpdateCallback) data);
    }

}
