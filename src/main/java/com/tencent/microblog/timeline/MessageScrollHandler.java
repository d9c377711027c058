/*
 * Scrolls the HotMessageList to its first row when ListPageCallback's delayed message arrives.
 */
package com.tencent.microblog.timeline;

import android.os.Handler;
import android.os.Message;

class MessageScrollHandler extends Handler {

	final ListPageCallback owner;

	MessageScrollHandler(ListPageCallback owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.owner.listView.setSelection(0);
	}
}
