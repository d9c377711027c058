/*
 * Follow button handler: it makes the follow layout unclickable, then asks the topic manager to
 * keep the activity's topic with true as the last argument.
 */
package com.tencent.microblog.activity;

import android.view.View;

/**
 * 话题关注按钮监听器。
 * 
 */
class TopicSubscribeClickListener implements View.OnClickListener {

	final TopicMsgListActivity activity;

	TopicSubscribeClickListener(TopicMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.followLayout.setClickable(false);
		activity.app.getTopicManager().keepTopic(0L,
				activity.topicName, true);
	}

}
