/*
 * Ignores every message except 1000. On 1000 it turns the owning adapter's scrollState of 2 into
 * 0, leaves any other value alone, and makes the adapter redraw.
 */
package com.tencent.microblog.adapter;

import android.os.Handler;
import android.os.Message;

class ListPictureHandler extends Handler {

	final ListWithPictureAdapter owner;

	ListPictureHandler(ListWithPictureAdapter adapter) {
		this.owner = adapter;
	}

	public void handleMessage(Message message) {
		if (message.what == 1000) {
			owner.scrollState = owner.scrollState == 2 ? 0 : owner.scrollState;
			owner.notifyDataSetChanged();
		}
	}
}
