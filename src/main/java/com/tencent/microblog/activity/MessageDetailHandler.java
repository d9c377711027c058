/*
 * Runs MessageDetailActivity's work on the handler's thread: what 0 calls onInitData, and what 1
 * applies lbsBitmap, which MessageDetailLoader fills before sending 1; other codes are ignored.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;

class MessageDetailHandler extends Handler {

	final MessageDetailActivity activity;
	
	MessageDetailHandler(MessageDetailActivity instance) {
		this.activity = instance;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.onInitData();
			break;
		case 1:
			activity.detailView.setLbsMap(activity.lbsBitmap);
			break;
		}
	}

}
