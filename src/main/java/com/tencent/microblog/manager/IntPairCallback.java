/*
 * Captures a flag change (fid, type and new status) so a broadcaster can hand it to each
 * MicroblogCallback; accept casts its argument and forwards it to onFlagChanged.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class IntPairCallback implements ItemConsumer {

	final MicroblogMsgManager msgManager;

	final int fid;

	final boolean status;

	final int type;

	IntPairCallback(MicroblogMsgManager microblogmsgmanager, int i, int j,
			boolean flag) {
		super();
		msgManager = microblogmsgmanager;
		fid = i;
		type = j;
		status = flag;
	}

	public void deliver(MicroblogCallback callback) {
		callback.onFlagChanged(fid, type, status);
	}

	@Override
	public void accept(Object obj) {
		deliver((MicroblogCallback) obj);
	}
}
