/*
 * On its own thread, downloads the image at the URI built from the message owner id and avatar
 * URL, stores it in lbsBitmap, then sends what 1 for the handler.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.utils.Utils;

class MessageDetailLoader extends Thread {
	
	final MessageDetailActivity activity;
	
	 MessageDetailLoader(MessageDetailActivity instance) {
		this.activity = instance;
	}

	@Override
	public void run() {
		activity.lbsBitmap = Utils.downloadBitmap(Utils.buildUserUri(activity.msgItem.ownerId, activity.msgItem.getAvatarUrl()));
		activity.handler.sendEmptyMessage(1);
	}
}
