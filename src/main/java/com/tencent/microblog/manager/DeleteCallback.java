/*
 * Holds the result of one delete request and hands it to an AccountCallback: accept casts its
 * Object argument and deliver calls onDone with the stored ProtocolResult.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.protocol.ProtocolResult;

/**
 * @file DeleteCallback.java
 */
class DeleteCallback implements ItemConsumer {

    final AccountRelationManager manager;

    final ProtocolResult request;

    /**
     * The constructor.
     * 
     * @param manager Account manager.
     * @param request Original request.
     */
    DeleteCallback(AccountRelationManager manager, ProtocolResult request) {
        this.manager = manager;
        this.request = request;
    }

    public void deliver(AccountCallback callback) {

        callback.onDone(request);
    }

    @Override
    public void accept(Object data) {

        // An argument that is not an AccountCallback makes this cast throw ClassCastException.
        deliver((AccountCallback) data);
    }

}
