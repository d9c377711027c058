/*
 * Passes a ProtocolResult to an UpdateCallback's onCancel; DeleteReplyCallback calls a method of
 * the same name, but on AccountCallback.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.UpdateCallback;
import com.tencent.microblog.protocol.ProtocolResult;

/**
 * @file ProfileCallback.java
 */
class ProfileCallback implements ItemConsumer {

    final MicroblogRequestManager manager;

    final ProtocolResult request;

    ProfileCallback(MicroblogRequestManager manager, ProtocolResult data) {
        this.manager = manager;
        this.request = data;
    }

    public void deliver(UpdateCallback callback) {

        callback.onCancel(request);
    }

    @Override
    public void accept(Object data) {

        // A listener of any other type makes this cast throw ClassCastException.
        deliver((UpdateCallback) data);
    }

}
