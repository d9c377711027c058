/*
 * Lets the message list notify its observers of a change, with no argument.
 */
package com.tencent.microblog.activity;

import java.util.Observable;

class MessageChangeObservable extends Observable {

	final OtherMessageListActivity activity;

	MessageChangeObservable(OtherMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyObservers() {
		// Without setChanged, Observable.notifyObservers returns without calling any observer.
		setChanged();
		super.notifyObservers();
		clearChanged();
	}
}
