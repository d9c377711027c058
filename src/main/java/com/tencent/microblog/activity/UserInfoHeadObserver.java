/*
 * Observer that stores the Integer it receives as favoriteCount and redraws the tab counts; data
 * must be an Integer.
 */
package com.tencent.microblog.activity;

import java.util.Observable;
import java.util.Observer;

/** 微博发表总数观察者 */
class UserInfoHeadObserver implements Observer {

	final UserInfoActivity activity;

	UserInfoHeadObserver(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		activity.favoriteCount = (Integer) data;
		activity.updateTabCounts();
	}
}
