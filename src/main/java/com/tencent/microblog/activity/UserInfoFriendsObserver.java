/*
 * Observer that marks the publish list loaded, resets its load time to -1 and raises
 * concernRefreshed, which the next profile load consumes.
 */
package com.tencent.microblog.activity;

import java.util.Observable;
import java.util.Observer;

class UserInfoFriendsObserver implements Observer {

	final UserInfoActivity activity;

	UserInfoFriendsObserver(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		activity.publishLoaded = true;
		activity.publishLoadTime = -1;
		activity.concernRefreshed = true;
	}
}
