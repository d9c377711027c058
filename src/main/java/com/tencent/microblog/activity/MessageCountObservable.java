/*
 * Lets the message list notify its observers, passing the activity's current itemCount as the
 * argument.
 */
package com.tencent.microblog.activity;

import java.util.Observable;

class MessageCountObservable extends Observable {

	final OtherMessageListActivity activity;

	MessageCountObservable(OtherMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyObservers() {
		// setChanged is required first, or no observer is called.
		setChanged();
		super.notifyObservers(activity.itemCount);
		clearChanged();
	}
}
