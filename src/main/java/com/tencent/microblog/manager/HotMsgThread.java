/*
 * Packs the request id into total and the reply's total into count, so LookAroundHandler receives
 * both.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotMsg;

/**
 * Converts a hot-message reply off the main thread and posts a CountedPageResult to lookAroundHandler.
 */
class HotMsgThread extends Thread {


    final ProtocolResult response;
    final MicroblogMsgManager manager;

    HotMsgThread(MicroblogMsgManager manager, ProtocolResult response) {
        super();
        this.manager = manager;
        this.response = response;
    }

    @Override
    public void run() {
        MicroblogHotMsg hotMsg = (MicroblogHotMsg) this.response.model;
        CountedPageResult pagedResult = new CountedPageResult();
        pagedResult.total = this.response.requestId;
        if (hotMsg != null) {
            pagedResult.count = hotMsg.total;
            pagedResult.items = Utils.convertMessages(hotMsg.msgs, null, hotMsg.topics);
        }
        // Posted even when the model is null; then count and items stay unset.
        this.manager.lookAroundHandler.obtainMessage(this.response.requestId.intValue(), pagedResult).sendToTarget();
    }
}
