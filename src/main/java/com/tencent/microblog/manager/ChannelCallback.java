/*
 * Receives protocol results and stores them on the session manager. A finished request whose id
 * matches owner.messageTaskId sets owner.channelList when it is ok. An aborted-path result whose
 * id matches owner.messageCount sets owner.userGroups when ok; otherwise it counts the failure in
 * owner.currentPage and asks the owner to refresh again.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.AppLog;
import com.tencent.qqservice.sub.microblog.model.MicroblogChannelList;
import com.tencent.qqservice.sub.microblog.model.MicroblogGroupInf;

class ChannelCallback
    extends MicroblogCallbackStub
{

    ChannelCallback(MicroblogSessionManager sessionManager)
    {
        owner = sessionManager;
    }

    final MicroblogSessionManager owner;

    @Override
    public void onRequestDone(ProtocolResult result)
    {
        // Null results and results for any other request id are ignored, so only the channel
        // request changes channelList.
        if (result != null && result.requestId.intValue() == owner.messageTaskId)
            if (result.isOk())
            {
                owner.channelList = (MicroblogChannelList)result.model;
                AppLog.logFault("jordan", " channel list size = " + owner.channelList.channels.size());
            } else
            {
                AppLog.logDebugTagged("Channel", "get data fail**");
            }
    }

    @Override
    public void onRequestAborted(ProtocolResult result)
    {
        if (result == null || result.requestId.intValue() != owner.messageCount)
            return;
        if (result.isOk())
        {
            MicroblogGroupInf groupInfo = (MicroblogGroupInf)result.model;
            owner.userGroups = groupInfo.groups;
            // Clearing the counter after a success gives a later run of failures its full set of
            // attempts.
            owner.currentPage = 0;
            return;
        }
        // Retry the request up to three times
        owner.currentPage++;
        // Starting from zero, the first two failures raise the count to 1 and 2 and each sends a
        // refresh; the third makes it 3 and no further request is sent.
        if (owner.currentPage < 3)
        {
            owner.refreshMessageCount();
        }
    }
}
