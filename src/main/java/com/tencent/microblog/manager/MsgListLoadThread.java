/*
 * Converts a fetched message list into timeline items off the main thread. The items are posted to
 * the manager's msgLoadHandler, with the page type value as the message code.
 */
package com.tencent.microblog.manager;

import android.os.Handler;

import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgList;

class MsgListLoadThread extends Thread {

	final MicroblogMsgManager msgManager;
	
	final TimelineRequest timeline;
	
	final MicroblogMsgList msgList;
	
	MsgListLoadThread(MicroblogMsgManager microblogmsgmanager,
			TimelineRequest timeline, MicroblogMsgList microblogmsglist) {
		super();
		msgManager = microblogmsgmanager;
		this.timeline = timeline;
		msgList = microblogmsglist;
	}

	@Override
	public void run() {
		synchronized (timeline) {
			// If the timeline is already marked loading, its msgListMap entry, keyed by page size,
			// is removed and nothing is converted or posted.
			if (timeline.loading) {
				msgManager.msgListMap.remove(Integer
						.valueOf(timeline.pageSize));
				return;
			}
		}
		// With no messages, items keeps its previous value but the message is still sent.
		if (msgList.msgs != null)
			timeline.items = Utils.convertMessages(
					msgList.msgs, msgList.topics,
					msgList.users);
		Handler handler = msgManager.msgLoadHandler;
		handler.obtainMessage(timeline.pageType.getValue(), timeline)
				.sendToTarget();
	}
}
