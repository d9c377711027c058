/*
 * Applies converted conversation pages, posted by ConversationSortThread, to the MSG_CONVERSATION
 * cache on the handler's thread and then broadcasts a callback. message.what selects the branch: 2
 * updates the list and reports the first private user, any other value only broadcasts a
 * HomeTimelineCallback.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateUser;

import java.util.Iterator;
import java.util.List;

class ConversationHandler extends Handler {

    final MicroblogMsgManager manager;

    ConversationHandler(MicroblogMsgManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        PageRequestParams requestParams = (PageRequestParams) message.obj;
        String key = requestParams.pageKey;
        MicroblogPrivateUser privateUser;
        // what comes from the callback's pageNum, set by ConversationSortThread.
        if (message.what == 2) {
            if (requestParams.pageType == ParameterEnums.PageType.FIRST_PAGE) {
                MsgItemCache msgItemCache = manager.getListByType(MsgListType.MSG_CONVERSATION);
                // First pages start from the list returned by removeRead for this key; listType
                // chooses how the new items join it.
                List<MsgItem> list = msgItemCache.removeRead(key);
                if (requestParams.listType == 0) { // 覆盖
                    list.clear();
                    msgItemCache.addAllTo(list, key, requestParams.idList, true);
                } else if (requestParams.listType == 1) { // 增量插入
                    msgItemCache.addAllTo(list, key, requestParams.idList, true);
                } else if (requestParams.listType == 2) { // 插入并排序
                    // Example: the list holds A,B. Incoming B,C shares B, so both are merged, then
                    // deduped and sorted; incoming C,D shares nothing, so the list is replaced by
                    // C,D.
                    Iterator<MsgItem> iterator = requestParams.idList.iterator();
                    boolean flag = false;
                    for (; ; ) {
                        if (!iterator.hasNext())
                            break;
                        if (list.contains((MsgItem) iterator.next())) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        msgItemCache.addAllTo(list, key, requestParams.idList, true);
                        Utils.dedupeAndSort(list);
                    } else {
                        list.clear();
                        msgItemCache.addAllTo(list, key, requestParams.idList, true);
                    }
                } else {
                    // Any other listType adds with false as the last argument, the same flag that
                    // later pages use.
                    msgItemCache.addAllTo(list, key, requestParams.idList, false);
                }

                privateUser = null;
                // The first entry of userList is the user passed on; an absent or empty list gives
                // null.
                if ((requestParams.userList != null) && (requestParams.userList.size() != 0))
                    privateUser = (MicroblogPrivateUser) requestParams.userList.get(0);
                this.manager.asyncQueue.broadcast(new PrivateUserFollowCallback(this, requestParams, privateUser));
            } else {
                // Later pages append to the cached list without removeRead, and userList has to be
                // non-null here because its size is read directly.
                this.manager.getListByType(MsgListType.MSG_CONVERSATION).addItems(key, requestParams.idList, false);
                privateUser = null;
                if (requestParams.userList.size() != 0)
                    privateUser = (MicroblogPrivateUser) requestParams.userList.get(0);
                this.manager.asyncQueue.broadcast(new PrivateUserPageCallback(this, requestParams, privateUser));
            }
        } else {
            // No list change happens for what values other than 2.
            this.manager.asyncQueue.broadcast(new HomeTimelineCallback(this, requestParams));
        }
    }
}
