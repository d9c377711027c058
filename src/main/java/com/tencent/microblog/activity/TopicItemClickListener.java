/*
 * Opens the topic screen for the tapped topic row, building the topic URI by appending the topic
 * name.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.microblog.adapter.TopicItem;

class TopicItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	TopicItemClickListener(UserInfoActivity host) {
		owner = host;
	}

	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		String url = "microblog://t.qq.com/topic/";
		TopicItem topicItem = (TopicItem) owner.topicAdapter.getItem(pos);
		url += topicItem.getTopicName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Opens through the shared tab host; the last flag is true only when the host context is
		// not that tab instance.
		MicroblogTab.getInstance().openIntent(intent, true,
				owner.hostContext != MicroblogTab.getInstance());
	}

	final UserInfoActivity owner;
}
