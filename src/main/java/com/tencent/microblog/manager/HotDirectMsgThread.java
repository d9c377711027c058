/*
 * The request id is carried twice, as message what and in listResult.code, which HotMsgHandler
 * uses to look up the page kind in hotDirectMsgs.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotDirectMsg;

/**
 * Converts a hot-message reply off the main thread and posts a CodedListResult to hotMsgHandler.
 */
class HotDirectMsgThread extends Thread {


    final ProtocolResult response;
    final MicroblogMsgManager manager;

    HotDirectMsgThread(MicroblogMsgManager manager, ProtocolResult response) {
        super();
        this.manager = manager;
        this.response = response;
    }

    @Override
    public void run() {
        MicroblogHotDirectMsg hotDirectMsg = (MicroblogHotDirectMsg) this.response.model;
        CodedListResult listResult = new CodedListResult();
        listResult.code = this.response.requestId;
        // A null model still posts a result, with hasMore and items left unset.
        if (hotDirectMsg != null) {
            listResult.hasMore = hotDirectMsg.hasMore;
            listResult.items = Utils.convertMessages(hotDirectMsg.msgs, null, hotDirectMsg.topics);
        }
        this.manager.hotMsgHandler.obtainMessage(this.response.requestId.intValue(), listResult).sendToTarget();
    }
}
