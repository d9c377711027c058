/*
 * Applies a hot-message page from HotDirectMsgThread to the MSG_HOT cache on the handler's thread
 * and broadcasts a SyncResultCallback. The result's code selects, and removes, the page kind
 * stored in hotDirectMsgs.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.utils.AppLog;

import java.util.List;

class HotMsgHandler extends Handler {

    final MicroblogMsgManager manager;

    HotMsgHandler(MicroblogMsgManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            CodedListResult listResult = (CodedListResult) message.obj;
            // If no entry exists the unboxing throws; the catch logs it and nothing is changed or
            // broadcast.
            int i = ((Integer) this.manager.hotDirectMsgs.remove(listResult.code)).intValue();
            // Kind 1 replaces the list; any other value appends.
            if (i == 1) {
                List<MsgItem> list = this.manager.getListByType(MsgListType.MSG_HOT).clearItems("");
                this.manager.getListByType(MsgListType.MSG_HOT).addAllTo(list, null, listResult.items, true);
            } else {
                this.manager.getListByType(MsgListType.MSG_HOT).addItems(null, listResult.items, false);
            }
            this.manager.asyncQueue.broadcast(new SyncResultCallback(this, listResult));
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFault("microblog", e.toString());
        }
    }

}
