package com.tencent.microblog.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.utils.Base64;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;

class MicroblogTabClickListener implements View.OnClickListener {

	final MicroblogTab tab;
	
	 MicroblogTabClickListener(MicroblogTab instance) {
		this.tab = instance;
	}

	@Override
	public void onClick(View v) {
		String action;
		Intent intent;
		MsgItem item;
		MicroblogTopic topic;
		switch(v.getId()){
		case R.id.topictextView1: // hot topic
			// Row 1 topic; the name is put into the URI path as it is, with no encoding.
			topic = (MicroblogTopic) tab.topicViews[0].getTag();
			if (topic != null) {
				action = "microblog://t.qq.com/topic/" + topic.name;
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
				MicroblogTab.getInstance().openIntent(intent, false, true);
			}
			break;
		case R.id.broadcasttextView1: // hot message
			item = (MsgItem) tab.broadcastViews[0].getTag();
			// A broadcast opens only if the tagged item is still in tab.broadcasts, so a tag left
			// over from an older broadcast list is not followed.
			if (item != null && tab.broadcasts != null && tab.broadcasts.contains(item)) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("microblog://t.qq.com/messagedetail/"
						+ item.msgId));
				intent.putExtra("hostId", "");
				intent.putExtra("msg_from", MsgListType.MSG_HOT.getValue());
				// list_read_seq carries the row index: 0 here and 1 for the second row.
				intent.putExtra("list_read_seq", 0L);
				MicroblogTab.getInstance().openIntent(intent, false, true);
			}
			break;
		case R.id.broadcastImageView1: // hot broadcast speaker
			item = (MsgItem) tab.broadcastViews[0].getTag();
			if (item != null && tab.broadcasts != null && tab.broadcasts.contains(item)) {
				// The nick is Base64-encoded before it joins the query, while acc takes the raw
				// ownerId; head_url passes the avatar URL along.
				action = Base64.encodeString(item.nick);
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/user?acc="
						+ item.ownerId
						+ "&nick="
						+ action));
				intent.putExtra("head_url", item.getAvatarUrl());
				// Author pages pass (true, false) to openIntent, while topic and message pages
				// pass (false, true).
				MicroblogTab.getInstance().openIntent(intent, true, false);
			}
			break;
		case R.id.topictextView2: // hot topic
			topic = (MicroblogTopic) tab.topicViews[1].getTag();
			if (topic != null) {
				action = "microblog://t.qq.com/topic/" + topic.name;
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
				MicroblogTab.getInstance().openIntent(intent, false, true);
			}
			break;
		case R.id.broadcasttextView2: // hot message
			item = (MsgItem) tab.broadcastViews[1].getTag();
			if (item != null && tab.broadcasts != null && tab.broadcasts.contains(item)) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("microblog://t.qq.com/messagedetail/"
						+ item.msgId));
				intent.putExtra("hostId", "");
				intent.putExtra("msg_from", MsgListType.MSG_HOT.getValue());
				intent.putExtra("list_read_seq", 1L);
				MicroblogTab.getInstance().openIntent(intent, false, true);
			}
			break;
		case R.id.broadcastImageView2:// hot broadcast speaker
			item = (MsgItem) tab.broadcastViews[1].getTag();
			if (item != null && tab.broadcasts != null && tab.broadcasts.contains(item)) {
				action = Base64.encodeString(item.nick);
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/user?acc="
						+ item.ownerId
						+ "&nick="
						+ action));
				intent.putExtra("head_url", item.getAvatarUrl());
				MicroblogTab.getInstance().openIntent(intent, true, false);
			}
			break;
		// The third row has a topic view only; no case reads broadcastViews[2].
		case R.id.topictextView3: // hot topic
			topic = (MicroblogTopic) tab.topicViews[2].getTag();
			if (topic != null) {
				action = "microblog://t.qq.com/topic/" + topic.name;
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
				MicroblogTab.getInstance().openIntent(intent, false, true);
			}
			break;
		}
	}

}
