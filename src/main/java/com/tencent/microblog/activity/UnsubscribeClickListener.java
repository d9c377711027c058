/*
 * Unfollow button handler: it makes the unfollow layout unclickable, then calls keepTopic for the
 * activity's topic with false as the last argument.
 */
package com.tencent.microblog.activity;

import android.view.View;

/**
 * 话题取消关注按钮监听器。
 * 
 */
class UnsubscribeClickListener implements View.OnClickListener {

	final TopicMsgListActivity activity;

	UnsubscribeClickListener(TopicMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.unfollowLayout.setClickable(false);
		activity.app.getTopicManager().keepTopic(0L,
				activity.topicName, false);
	}

}
