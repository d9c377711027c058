/*
 * Observable whose notifyObservers marks itself changed first, so every call reaches the observers
 * without a separate setChanged call.
 */
package com.tencent.microblog.activity;

import java.util.Observable;

class MessageListChangeNotifier extends Observable {
	final MessageListActivity activity;

	MessageListChangeNotifier(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyObservers() {
		setChanged();
		super.notifyObservers();
		clearChanged();
	}
}
