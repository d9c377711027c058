/*
 * Merges a search result page into the MSG_SEARCH list on the handler's thread, then broadcasts a
 * MsgUpdateCallback through owner.asyncQueue. The request is looked up in owner.searchMessages by
 * result.total. Type 1 replaces the entries for its search text; any other type appends to them.
 * Exceptions are printed and logged.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.utils.AppLog;

import java.util.List;

class SearchResultHandler
    extends Handler
{
    SearchResultHandler(MicroblogMsgManager manager)
    {
        super();
        owner = manager;
    }

    final MicroblogMsgManager owner;

    @Override
    public void handleMessage(Message message)
    {
        try {
        PagedResult result = (PagedResult)message.obj;
        RequestInfo requestInfo = (RequestInfo)owner.searchMessages.get(result.total);
        if (requestInfo.type == 1) {
            List list = owner.getListByType(MsgListType.MSG_SEARCH).clearItems(requestInfo.text);
            owner.getListByType(MsgListType.MSG_SEARCH).addAllTo(list, requestInfo.text, result.items, true);
        } else
            owner.getListByType(MsgListType.MSG_SEARCH).addItems(requestInfo.text, result.items, false);
        owner.asyncQueue.broadcast(new MsgUpdateCallback(this, result));
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFault("microblog", e.toString());
        }
    }
}
