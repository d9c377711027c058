/*
 * Observer that writes the Integer it receives into the loaded account's level and redraws the tab
 * counts.
 */
package com.tencent.microblog.activity;

import java.util.Observable;
import java.util.Observer;

class UserInfoLevelObserver implements Observer {

	final UserInfoActivity activity;

	UserInfoLevelObserver(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		activity.account.level = (Integer) data;
		activity.updateTabCounts();
	}
}
