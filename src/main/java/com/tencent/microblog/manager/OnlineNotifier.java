/*
 * Broadcast visitor that calls onTimestamp(true, userId) on each MicroblogCallback it is given;
 * accept casts the item, so every item must be a MicroblogCallback.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class OnlineNotifier
        implements ItemConsumer {
    final long userId;
    final MicroblogMsgManager manager;

    OnlineNotifier(MicroblogMsgManager manager, long userId) {
        this.manager = manager;
        this.userId = userId;
    }

    public void notifyListener(MicroblogCallback callback) {
        callback.onTimestamp(true, this.userId);
    }

    @Override
    public void accept(Object item) {
        notifyListener((MicroblogCallback) item);
    }
}
