/*
 * Runs on the handler's thread to apply a by-thread message page, posted by ByThreadMsgThread, to
 * the MSG_BY_THREAD list and then broadcast a CommentCallback. The request state is taken out of
 * msgByThreadMap, so each request is applied at most once, and the cancelled check plus the list
 * edits happen under that state's lock.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.AppLog;

import java.util.List;

class ByThreadHandler extends Handler {

    final MicroblogMsgManager manager;

    ByThreadHandler(MicroblogMsgManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            ThreadMsgsResult threadMsgsResult = (ThreadMsgsResult) message.obj;
            // The result's total holds the request id; if its entry is gone, nothing is changed or
            // broadcast.
            ByThreadRequest requestState = (ByThreadRequest) this.manager.msgByThreadMap.remove(threadMsgsResult.total);
            ProtocolResult protocolResult = threadMsgsResult.result;
            if (requestState != null)
                synchronized (requestState) {
                    if (!requestState.cancelled) {

                        // Lists are kept per thread and page, e.g. key "t1" with pageNum 2 gives
                        // "t1_2".
                        String key = requestState.key + "_" + requestState.pageNum;
                        if (requestState.pageType == ParameterEnums.PageType.FIRST_PAGE) {
                            // A whole-thread first page leaves the list as it is, but CommentCallback
                            // is still posted.
                            if (!requestState.fromStart) {
                                List<MsgItem> list = this.manager.getListByType(MsgListType.MSG_BY_THREAD).clearItems(key);
                                this.manager.getListByType(MsgListType.MSG_BY_THREAD).addAllTo(list, key, threadMsgsResult.items, true);
                            }
                        } else {
                            // Later pages append whether or not the request is from the start.
                            this.manager.getListByType(MsgListType.MSG_BY_THREAD).addItems(key, threadMsgsResult.items, false);
                        }

                        this.manager.asyncQueue.broadcast(new CommentCallback(this, requestState, protocolResult, threadMsgsResult));
                    }

                }
        } catch (Exception e) {
            // Any exception, such as a bad cast of message.obj, is logged and the message is
            // dropped without a broadcast.
            e.printStackTrace();
            AppLog.logFault("microblog", e.toString());
        }
    }
}
