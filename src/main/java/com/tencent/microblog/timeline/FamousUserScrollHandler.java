/*
 * Scrolls the famous-user list back to its first row when FamousUserListener's delayed message
 * arrives.
 */
package com.tencent.microblog.timeline;

import android.os.Handler;
import android.os.Message;

class FamousUserScrollHandler extends Handler {

	final FamousUserListener owner;

	FamousUserScrollHandler(FamousUserListener owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.owner2.listView.setSelection(0);
	}
}
