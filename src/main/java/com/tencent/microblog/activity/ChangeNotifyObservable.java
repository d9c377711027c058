/*
 * Observable whose no-argument notifyObservers always sets the changed flag first, so each call
 * reaches every observer, then clears it.
 */
package com.tencent.microblog.activity;

import java.util.Observable;

class ChangeNotifyObservable extends Observable {

    ChangeNotifyObservable(UserListActivity host) {
        owner = host;
    }

    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
        clearChanged();
    }

    final UserListActivity owner;
}
