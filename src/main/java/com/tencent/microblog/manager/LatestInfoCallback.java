/*
 * Carries a position and a latest-info model so a broadcaster can hand them to each listener.
 * accept casts the item to MicroblogCallback, and dispatch calls onLatestInfo with the stored
 * values.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;

class LatestInfoCallback
    implements ItemConsumer
{

    LatestInfoCallback(MicroblogMsgManager manager,
            int i,
            MicroblogLatestInfo microblogLatestInfo)
    {
        owner = manager;
        position = i;
        info = microblogLatestInfo;
    }

    final MicroblogMsgManager owner;
    final int position;
    final MicroblogLatestInfo info;

    public void dispatch(MicroblogCallback callback)
    {
        callback.onLatestInfo(position, info);
    }

    @Override
    public void accept(Object obj)
    {
        // A listener that is not a MicroblogCallback throws ClassCastException here.
        dispatch((MicroblogCallback)obj);
    }
}
