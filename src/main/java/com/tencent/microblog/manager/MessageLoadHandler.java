/*
 * Applies a finished timeline page to the matching message list on the handler's thread, then
 * notifies listeners. The TimelineRequest arrives in message.obj, and its msgListMap entry is
 * removed first. Under the request's lock, nothing more happens once request.loading is set. Group
 * home timelines are keyed by lastUpdateTime; other lists use the account, joined with sinceId
 * when that is non-zero.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.protocol.ParameterEnums.PageType;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;

import java.util.List;

class MessageLoadHandler
    extends Handler
{

    MessageLoadHandler(MicroblogMsgManager manager)
    {
        super();
        owner = manager;
    }

    final MicroblogMsgManager owner;
    
    @Override
    public void handleMessage(Message message)
    {
        try {
        TimelineRequest request = (TimelineRequest) message.obj;
        owner.msgListMap.remove(Integer.valueOf(request.pageSize));
        synchronized(request) {
            if (!request.loading) {
                if (request.msgListType == MsgListType.MSG_HOME_GROUP) {
                    String s1 = String.valueOf(request.lastUpdateTime);
                    if (request.pageType == PageType.FIRST_PAGE) {
                        List list = owner.getListByType(MsgListType.MSG_HOME_GROUP).removeRead(s1);
                        // When the page holds exactly flag items, the entries returned by
                        // removeRead are cleared before the new items are merged; otherwise they
                        // are kept.
                        if (request.flag == request.items.size())
                            owner.getListByType(MsgListType.MSG_HOME_GROUP).clearList(list);
                        owner.getListByType(MsgListType.MSG_HOME_GROUP).addAllTo(list, s1, request.items, true);
                    } else {
                        // Pages other than the first are appended through addItems with false
                        // instead of the first-page merge.
                        owner.getListByType(request.msgListType).addItems(s1, request.items, false);
                    }
                } else {
                    String s = request.sinceId != 0L ? Utils.buildKey(request.account, request.sinceId) : request.account;
                    if (request.pageType == PageType.FIRST_PAGE) {
                        List list1 = owner.getListByType(request.msgListType).removeRead(s);
                        if (request.flag == request.items.size())
                            owner.getListByType(request.msgListType).clearList(list1);
                        owner.getListByType(request.msgListType).addAllTo(list1, s, request.items, true);
                    } else {
                        owner.getListByType(request.msgListType).addItems(s, request.items, false);
                    }
                }
                // Listeners receive pageSize, the item count and hasMore, even when no items came
                // back.
                owner.dispatchAsync(request.pageSize, request.items.size(), request.hasMore);
            }
        }
        } catch (Exception e) {
            // Any failure, including a null or wrong-typed message.obj, is printed and logged
            // instead of leaving handleMessage.
            e.printStackTrace();
            AppLog.logFault("microblog", e.toString());
        }
    }
}
