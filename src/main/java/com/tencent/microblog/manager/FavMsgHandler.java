/*
 * Applies a favourites page, built by KeptMsgThread, to the MSG_FAV cache on the handler's thread,
 * then broadcasts a MessageCallback carrying both the result and the message.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.utils.AppLog;

import java.util.List;

class FavMsgHandler extends Handler {

    final MicroblogMsgManager manager;

    FavMsgHandler(MicroblogMsgManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            MessageListResult listResult = (MessageListResult) message.obj;
            // listResult.count holds the request id; the page type stored for it is removed, so it
            // is read once. A missing entry yields null and takes the append branch.
            ParameterEnums.PageType pageType = (ParameterEnums.PageType) this.manager.keptMsgTypes.remove(listResult.count);
            if (pageType == ParameterEnums.PageType.FIRST_PAGE) {
                List<MsgItem> list = this.manager.getListByType(MsgListType.MSG_FAV).clearItems("");
                this.manager.getListByType(MsgListType.MSG_FAV).addAllTo(list, null, listResult.list, true);
            } else {
                // Non-first pages append under a null key.
                this.manager.getListByType(MsgListType.MSG_FAV).addItems(null, listResult.list, false);
            }
            this.manager.asyncQueue.broadcast(new MessageCallback(this, listResult, message));
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFault("microblog", e.toString());
        }
    }

}
