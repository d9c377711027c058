package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptMsg;

import java.util.List;

/**
 * Converts a favorites reply off the main thread and posts a MessageListResult to favMsgHandler.
 */
class KeptMsgThread extends Thread {


    final ProtocolResult response;
    final MicroblogMsgManager manager;

    KeptMsgThread(MicroblogMsgManager manager, ProtocolResult response) {
        super();
        this.manager = manager;
        this.response = response;
    }

    @Override
    public void run() {
        MicroblogKeptMsg keptMsg = (MicroblogKeptMsg) this.response.model;
        // A null model posts nothing, so the handler never runs for this request id.
        if (keptMsg != null) {
            List list = Utils.convertMessages(keptMsg.msgs, keptMsg.topics, keptMsg.users);
            MessageListResult listResult = new MessageListResult();
            listResult.list = list;
            listResult.hasMore = keptMsg.hasMore;
            // count carries the request id, which FavMsgHandler uses as the keptMsgTypes key.
            // pageIndex and status hold the total, which the favourites list and the profile read.
            listResult.count = this.response.requestId;
            listResult.pageIndex = keptMsg.total;
            listResult.pageSize = keptMsg.count;
            listResult.startTime = keptMsg.beginTime;
            listResult.status = keptMsg.total;
            listResult.endTime = keptMsg.endTime;

            this.manager.favMsgHandler.obtainMessage(this.response.requestId.intValue(), listResult).sendToTarget();
        }
    }
}
