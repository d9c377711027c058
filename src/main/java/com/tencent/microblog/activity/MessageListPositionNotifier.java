/*
 * Observable that marks itself changed on each notifyObservers call and passes the activity's
 * current scrollState to observers as the argument.
 */
package com.tencent.microblog.activity;

import java.util.Observable;

class MessageListPositionNotifier extends Observable {
	final MessageListActivity activity;

	MessageListPositionNotifier(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyObservers() {
		setChanged();
		super.notifyObservers(activity.scrollState);
		clearChanged();
	}
}
