/*
 * Click handler that opens a new original draft prefilled with the current topic name wrapped in
 * '#'.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.microblog.utils.DraftUtils;

class TopicMsgTopicCopyClickListener implements OnClickListener {

	final TopicMsgListActivity activity;

	TopicMsgTopicCopyClickListener(TopicMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// For example, a topic named abc starts the draft as #abc#.
		DraftUtils.openOriginalDraft(activity.hostContext, "#" + activity.topicName + "#");

	}
}
