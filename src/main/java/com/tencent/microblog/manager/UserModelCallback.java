/*
 * Carries a DraftMessage so a broadcaster can pass it to each MicroblogCallback through
 * onModelChanged; accept casts the listener and forwards it.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.model.DraftMessage;

class UserModelCallback implements ItemConsumer {
	final MicroblogMsgManager msgManager;

	final DraftMessage message;

	UserModelCallback(MicroblogMsgManager microblogmsgmanager,
			DraftMessage DraftMessage) {
		super();
		msgManager = microblogmsgmanager;
		message = DraftMessage;
	}

	public void deliver(MicroblogCallback callback) {
		callback.onModelChanged(message);
	}

	@Override
	public void accept(Object obj) {
		deliver((MicroblogCallback) obj);
	}
}
