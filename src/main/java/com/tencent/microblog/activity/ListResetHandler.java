/*
 * Any message, whatever it holds, resets the private session list's saved scroll position and
 * offset to zero and selects its first row.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;

class ListResetHandler extends Handler {

	final PrivateSessionListCallback owner;

	ListResetHandler(PrivateSessionListCallback privatesessionlistcallback) {
		owner = privatesessionlistcallback;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		owner.activity.scrollPosition = 0;
		owner.activity.scrollOffset = 0;
		owner.activity.listView.setSelection(0);
	}
}
