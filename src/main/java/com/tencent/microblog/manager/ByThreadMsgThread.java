/*
 * Background step that turns a by-thread protocol reply into MsgItems and hands a ThreadMsgsResult
 * to the manager's byThreadHandler, with the request id as message what and in total. It reads the
 * request state from msgByThreadMap without removing it; ByThreadHandler removes it later.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgsByThread;

class ByThreadMsgThread extends Thread {


    final ProtocolResult response;
    final MicroblogMsgManager manager;

    ByThreadMsgThread(MicroblogMsgManager manager, ProtocolResult response) {
        super();
        this.manager = manager;
        this.response = response;
    }

    @Override
    public void run() {
        MicroblogMsgsByThread msgsByThread = (MicroblogMsgsByThread) this.response.model;
        ThreadMsgsResult threadMsgsResult = new ThreadMsgsResult();
        threadMsgsResult.total = this.response.requestId;
        ByThreadRequest requestState = (ByThreadRequest) this.manager.msgByThreadMap.get(this.response.requestId);
        if (requestState != null)
            synchronized (requestState) {
                // A cancelled request is dropped here: its map entry is removed and nothing is
                // posted.
                if (requestState.cancelled) {
                    this.manager.msgByThreadMap.remove(threadMsgsResult.total);
                    return;
                }
            }
        if (msgsByThread != null && requestState != null) {
            // The first non-null replies and users lists are kept in the request state; each later
            // reply gets those lists appended to its own before conversion, so e.g. users from
            // page 1 are available when page 2 is converted.
            if (requestState.replies == null) {
                requestState.replies = msgsByThread.replies;
            }
            if (requestState.users == null) {
                requestState.users = msgsByThread.users;
            }
            if ((msgsByThread.users != null) && (requestState.users != null) && (requestState.users != msgsByThread.users)) {
                msgsByThread.users.addAll(requestState.users);
            }
            if ((msgsByThread.replies != null) && (requestState.replies != null) && (requestState.replies != msgsByThread.replies)) {
                msgsByThread.replies.addAll(requestState.replies);
            }
            threadMsgsResult.items = Utils.convertMessages(msgsByThread.msgs, msgsByThread.replies, msgsByThread.users);
        }
        threadMsgsResult.result = this.response;
        threadMsgsResult.threadMsgs = msgsByThread;
        // Posted even when the model is null or the state is missing, with items left unset.
        this.manager.byThreadHandler.obtainMessage(this.response.requestId.intValue(), threadMsgsResult).sendToTarget();
    }
}
