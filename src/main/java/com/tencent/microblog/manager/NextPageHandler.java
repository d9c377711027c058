/*
 * Handles what == 0 by asking the status manager for the next favorites page of 30 items, with
 * message.obj as the timestamp and arg1 as the last argument. The returned id is stored in
 * owner.firstPageTaskId.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.protocol.ParameterEnums.PageType;

class NextPageHandler
    extends Handler
{
    NextPageHandler(MicroblogSessionManager sessionManager)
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
        case 0:
            int i = message.arg1;
            long timeStamp = (Long) message.obj;
            owner.firstPageTaskId = owner.app.getStatusManager().getFavoriteMsgIdList(PageType.NEXT_PAGE, 30, timeStamp, 0, i);
            break;

        default:
            break;
        }
    }
}
