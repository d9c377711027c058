/*
 * On a what == 0 message, asks share cache 1 for the page numbered by owner.followingPageNum and
 * records positive request ids in owner.fanList. The page counter advances even when no id is
 * recorded; other messages are ignored.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

class TimelineLoadHandler extends Handler {
    TimelineLoadHandler(MicroblogSessionManager sessionManager)
    {
        super();
        owner = sessionManager;
    }

    final MicroblogSessionManager owner;

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        case 0:
            int requestId = owner.app.getShareManager().getCache(1).searchAccounts(null, owner.followingPageNum++);
            if (requestId > 0)
                owner.fanList.add(Integer.valueOf(requestId));
            break;
        }
    }
}
