/*
 * Wraps one protocol result so that it can be delivered to any MicroblogCallback passed to accept,
 * which reports it through onRequestDone.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.protocol.ProtocolResult;

class AddFavoriteCallback implements ItemConsumer<MicroblogCallback> {
    final MicroblogMsgManager manager;
    final ProtocolResult result;

    AddFavoriteCallback(MicroblogMsgManager manager2, ProtocolResult result2) {
        this.manager = manager2;
        this.result = result2;
    }

    /**
     * Each call passes the same result reference, so every callback reached this way sees one
     * shared object rather than its own copy.
     */
    @Override
    public void accept(MicroblogCallback callback) {
        callback.onRequestDone(this.result);
    }
}
