/*
 * Processes messages for the conversation screen. Each message may first scroll the list to its
 * end. Codes 10 to 12 then send a retweet of the first message or a comment through the resource
 * manager, and any other code only scrolls.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.model.MsgItem;

class ConversationHandler extends Handler {

	final ConversationActivity activity;

	ConversationHandler(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// arg1 and arg2 carry the top and bottom bounds posted by the layout listener; the list
		// scrolls only when top is below bottom in value and there is at least one row.
		if (msg.arg1 < msg.arg2 && activity.adapter.getCount() > 0) {
			// 滚到底部
			activity.listView.setSelectionFromTop(activity.adapter.getCount(),
					-500);
		}

		MsgItem item = (MsgItem) msg.obj;
		switch (msg.what) {
		// Code 10 ignores msg.obj and retweets the activity's first message, if there is one.
		case 10:
			item = activity.getFirstMessage();
			if (item != null) {
				activity.app.getResourceManager().sendRetweetAsync(activity.account,
						activity.nickname, activity.faceUrl, activity.isVip,
						item.text, item.thumbImageUrl, item.timestamp, true,
						item.ownerId);
			}
			break;
		// Codes 11 and 12 both send the item's display text as a comment and differ only in the
		// final boolean.
		case 11:
			activity.app.getResourceManager()
					.sendCommentAsync(activity.account, activity.nickname, activity.faceUrl,
							activity.isVip,
							item.displayText, null, false);
			break;
		case 12:
			activity.app.getResourceManager().sendCommentAsync(activity.account,
					activity.nickname, activity.faceUrl, activity.isVip,
					item.displayText, null, true);
			break;
		}
	}
}
