/*
 * Handles the result of a topic subscribe or unsubscribe. For the activity's own topic, it updates
 * the following flag on success, toasts the outcome and refreshes the follow button. When a
 * UserInfoActivity is current, it also reloads that activity's kept topics.
 */
package com.tencent.microblog.activity;

import android.app.Activity;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.StatusCallbackStub;

class SubscribeStateCallback extends StatusCallbackStub {

	final TopicMsgListActivity activity;

	SubscribeStateCallback(TopicMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggle(boolean success, String name, boolean enable) {
		// Results for any other topic name are ignored. isFollowing changes only on success, so a
		// failure keeps the old state.
		if (name.equals(activity.topicName)) {
			if (enable) {
				if (success) {
					activity.isFollowing = true;
					activity.showToastResource(R.string.subscibe_ok);
				} else {
					activity.showToastResource(R.string.subscibe_fail);
				}
			} else {
				if (success) {
					activity.isFollowing = false;
					activity.showToastResource(R.string.cancel_subscibe_ok);
				} else {
					activity.showToastResource(R.string.cancel_subscibe_fail);
				}
			}
			// This also runs after failures, so the button shows the unchanged flag.
			activity.updateFollowButton();
			Activity currentActivity = MicroblogTab.getInstance()
					.getCurrentActivity();
			if (currentActivity instanceof UserInfoActivity) {
				((UserInfoActivity) currentActivity).getKeptTopicList();
			}
		}
	}
}
