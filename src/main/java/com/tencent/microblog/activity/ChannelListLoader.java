/*
 * Receives the channel list response and, when it answers the latest request, stores the list on
 * the hall activity, saves it with the account manager and rebuilds the channel buttons.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.AppLog;
import com.tencent.qqservice.sub.microblog.model.MicroblogChannelList;

class ChannelListLoader extends MicroblogCallbackStub {

	final HallNewActivity activity;

	ChannelListLoader(HallNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestDone(ProtocolResult data) {
		// A response whose request id differs from loadedChannelCount is dropped, so an older
		// request can't overwrite newer data.
		if (data != null
				&& data.requestId.intValue() == activity.loadedChannelCount) {
			if (data.isOk()) {
				activity.channelList = (MicroblogChannelList) data.model;
				AppLog.logFault("ajj",
						" channel list size = "
								+ activity.channelList.channels.size());
				// An empty list is kept on the activity but is neither saved nor turned into
				// buttons.
				if (!activity.isChannelListEmpty()) {
					activity.app.getAccountManager().setChannelList(activity.channelList);
					activity.loadChannelButtons();
				}
			} else {
				AppLog.logWarning("Channel", "get data fail**");
			}
		}
	}
}
