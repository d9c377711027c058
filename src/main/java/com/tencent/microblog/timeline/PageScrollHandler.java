/*
 * Scrolls the HallChannelList to its first row when TypedPageCallback's delayed message arrives.
 */
package com.tencent.microblog.timeline;

import android.os.Handler;
import android.os.Message;

class PageScrollHandler extends Handler {

	final TypedPageCallback owner;

	PageScrollHandler(TypedPageCallback owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.owner.listView.setSelection(0);
	}
}
