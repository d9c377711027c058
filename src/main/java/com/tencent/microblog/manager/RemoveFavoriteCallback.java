/*
 * Holds one protocol result and reports it to any MicroblogCallback given to accept through
 * onRequestFailed, unchanged.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.protocol.ProtocolResult;

class RemoveFavoriteCallback implements ItemConsumer<MicroblogCallback> {
    final MicroblogMsgManager manager;
    final ProtocolResult result;

    RemoveFavoriteCallback(MicroblogMsgManager manager2, ProtocolResult result2) {
        this.manager = manager2;
        this.result = result2;
    }

    @Override
    public void accept(MicroblogCallback callback) {
        // The same result reference reaches every callback this object is applied to, and null is
        // passed through without a check.
        callback.onRequestFailed(this.result);
    }
}
