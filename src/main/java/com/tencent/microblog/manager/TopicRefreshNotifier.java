package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.protocol.ProtocolResult;

class TopicRefreshNotifier
        implements ItemConsumer {

    final Integer requestId;
    final ProtocolResult response;
    final TypedPageToken callback;
    final MicroblogMsgManager manager;

    TopicRefreshNotifier(MicroblogMsgManager manager, Integer requestId, ProtocolResult response, TypedPageToken callback) {
        this.manager = manager;
        this.requestId = requestId;
        this.response = response;
        this.callback = callback;
    }

    public void notifyListener(MicroblogCallback listener) {
        // Each listener gets onFullPageLoaded, then onPageLoaded, both with false and no items. Only the
        // first carries the relogin check of the result code; the trailing booleans differ (true, then
        // false).
        listener.onFullPageLoaded(this.requestId.intValue(), false, ProtocolResult.isReloginCode(this.response.resultCode), this.callback.pageType, null, null, 0, 0, true, (byte) 0);
        listener.onPageLoaded(this.requestId.intValue(), false, this.callback.pageType, null, null, 0, 0, false, (byte) 0);
    }

    @Override
    public void accept(Object item) {
        notifyListener((MicroblogCallback) item);
    }
}
