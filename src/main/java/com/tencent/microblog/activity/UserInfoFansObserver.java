/*
 * Observer that marks the followings list loaded, resets its load time to -1 and raises
 * fansRefreshed, which the next profile load consumes.
 */
package com.tencent.microblog.activity;

import java.util.Observable;
import java.util.Observer;

class UserInfoFansObserver implements Observer {

	final UserInfoActivity activity;

	UserInfoFansObserver(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		activity.followingsLoaded = true;
		activity.followingsLoadTime = -1;
		activity.fansRefreshed = true;
	}
}
