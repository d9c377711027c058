/*
 * Broadcast visitor that passes one request's id, flag and text to onTextResult on each
 * MicroblogCallback; accept casts the item, so every item must be a MicroblogCallback.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class StatusNotifier
        implements ItemConsumer {

    final String text;
    final boolean flag;
    final int requestId;
    final MicroblogMsgManager manager;

    StatusNotifier(MicroblogMsgManager manager, int requestId, boolean flag, String text) {
        this.manager = manager;
        this.requestId = requestId;
        this.flag = flag;
        this.text = text;
    }

    public void notifyListener(MicroblogCallback callback) {
        callback.onTextResult(this.requestId, this.flag, this.text);
    }

    @Override
    public void accept(Object item) {
        notifyListener((MicroblogCallback) item);
    }
}
