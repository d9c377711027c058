/*
 * Applies a page from HotMsgThread to the MSG_LOOK_AROUND cache on the handler's thread and
 * broadcasts a CountCallback with the result.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.utils.AppLog;

import java.util.List;

class LookAroundHandler extends Handler {

    final MicroblogMsgManager manager;

    LookAroundHandler(MicroblogMsgManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            CountedPageResult pagedResult = (CountedPageResult) message.obj;
            // Every result replaces the list, since no page type is consulted. An exception is
            // logged and skips the broadcast.
            List<MsgItem> list = this.manager.getListByType(MsgListType.MSG_LOOK_AROUND).clearItems("");
            this.manager.getListByType(MsgListType.MSG_LOOK_AROUND).addAllTo(list, null, pagedResult.items, true);
            this.manager.asyncQueue.broadcast(new CountCallback(this, pagedResult));
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFault("microblog", e.toString());
        }
    }

}
