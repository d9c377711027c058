/*
 * Observer that marks the fans list loaded, resets its load time to -1 and raises
 * followingsRefreshed, which the next profile load consumes.
 */
package com.tencent.microblog.activity;

import java.util.Observable;
import java.util.Observer;

class UserInfoFeedObserver implements Observer {

	final UserInfoActivity activity;

	UserInfoFeedObserver(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		activity.fansLoaded = true;
		activity.fansLoadTime = -1;
		activity.followingsRefreshed = true;
	}
}
