/*
 * Besides the items, the result carries the protocol result code in page and the request id in
 * total.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogSearchMsg;

/**
 * Converts a search reply off the main thread and posts a PagedResult to searchResultHandler, with
 * the request id as message what.
 */
class SearchResultThread extends Thread {


    final ProtocolResult response;
    final MicroblogMsgManager manager;

    SearchResultThread(MicroblogMsgManager manager, ProtocolResult response) {
        super();
        this.manager = manager;
        this.response = response;
    }

    @Override
    public void run() {
        MicroblogSearchMsg searchMsg = (MicroblogSearchMsg) this.response.model;
        PagedResult pagedResult = new PagedResult();
        pagedResult.page = this.response.resultCode;
        pagedResult.total = this.response.requestId;
        // A null model means no more pages.
        if (searchMsg != null)
            pagedResult.hasMore = searchMsg.hasMore;
        else
            pagedResult.hasMore = false;

        // Items are converted only when there are messages; otherwise they stay unset and the
        // result is still posted.
        if ((searchMsg != null) && (searchMsg.msgs != null)) {
            pagedResult.items = Utils.convertMessages(searchMsg.msgs, searchMsg.users, searchMsg.topics);
        }
        this.manager.searchResultHandler.obtainMessage(this.response.requestId.intValue(), pagedResult).sendToTarget();
    }
}
