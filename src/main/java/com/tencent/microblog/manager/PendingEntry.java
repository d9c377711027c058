/*
 * Pairs a draft message with an upload flag for the DraftPublisher that created it.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.model.DraftMessage;

class PendingEntry
{
    PendingEntry(DraftPublisher publisher, DraftMessage msgInfo, boolean flag)
    {
        super();
        owner = publisher;

        msg = msgInfo;
        isUpload = flag;
    }

    final DraftPublisher owner;
    DraftMessage msg;
    boolean isUpload;
}
