/*
 * Wraps one finished by-thread message page so it can be handed to a MicroblogCallback: accept
 * casts its Object argument and deliver passes the page number taken from the request, the
 * protocol result, the page's item list and the whole result object.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.protocol.ProtocolResult;

/**
 * @file CommentCallback.java
 */
class CommentCallback implements ItemConsumer {

    final ByThreadHandler manager;

    final ByThreadRequest account;

    final ProtocolResult request;

    final ThreadMsgsResult info;

    /**
     * The constructor.
     * 
     * @param manager Account manager.
     * @param account Request info.
     * @param request Original request.
     * @param info The info.
     */
    CommentCallback(ByThreadHandler manager, ByThreadRequest account,
            ProtocolResult request, ThreadMsgsResult info) {
        this.manager = manager;
        this.account = account;
        this.request = request;
        this.info = info;
    }

    public void deliver(MicroblogCallback callback) {

        // info goes in twice, first as its items list and then as the whole result, so listeners
        // can read either.
        callback.onUserItemsWithResult(account.pageNum, request, info.items, info);
    }

    @Override
    public void accept(Object data) {

        // An argument that is not a MicroblogCallback makes this cast throw ClassCastException.
        deliver((MicroblogCallback) data);
    }

}
