/*
 * Observer that marks the favourite list loaded, resets its load time to -1 and raises
 * publishRefreshed, then logs in again with the current account.
 */
package com.tencent.microblog.activity;

import java.util.Observable;
import java.util.Observer;

class UserInfoRefreshObserver implements Observer {

	final UserInfoActivity activity;

	UserInfoRefreshObserver(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		activity.favoriteLoaded = true;
		activity.favoriteLoadTime = -1;
		activity.publishRefreshed = true;
		activity.app.getAccountManager().loginWithCurrentAccount();
	}
}
