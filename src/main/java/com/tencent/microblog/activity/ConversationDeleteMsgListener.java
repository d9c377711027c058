/*
 * Confirms deletion of one conversation message: a message with a server id is deleted through a
 * request, while one without is removed from the local list at once.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

import com.tencent.microblog.R;
import com.tencent.microblog.model.MsgItem;

class ConversationDeleteMsgListener implements DialogInterface.OnClickListener {

	final ConversationActivity activity;
	final MsgItem item;
	
	ConversationDeleteMsgListener(ConversationActivity instance, MsgItem message) {
		this.activity = instance;
		this.item = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With msgId above 0 the list is not touched here; a returned request id above 0 is
		// recorded in tempMessages.
		if (item.msgId > 0) {
			int reqId = activity.app.getResourceManager().deletePrivateMsg(activity.account, Long.valueOf(item.msgId));
			if (reqId > 0) {
				activity.tempMessages.add(Integer.valueOf(reqId));
			}
		} else {
			// No request is made for ids of 0 or below: the item is dropped, the list redrawn, a
			// success toast shown and message 10 sent to handler5.
			activity.messages.remove(item);
			activity.adapter.notifyDataSetChanged();
			activity.showToastResource(R.string.delete_private_msg_succ);
			activity.handler5.sendEmptyMessage(10);
		}
	}

}
