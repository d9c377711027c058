/*
 * Reports a failed location fix: LocationNotifier creates it when the notification type is 0, and
 * deliver calls onData with false on the DataCallback that accept casts from its argument.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.DataCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;

/**
 * @file FailureCallback.java
 */
class FailureCallback implements ItemConsumer {

    final LocationNotifier owner;

    /**
     * The constructor.
     * 
     * @param owner Owner of this callback.
     */
    FailureCallback(LocationNotifier owner) {
        this.owner = owner;
    }

    public void deliver(DataCallback callback) {

        // Both data arguments are null, so no location data reaches the listener on failure.
        callback.onData(false, null, null);
    }

    @Override
    public void accept(Object data) {

        deliver((DataCallback) data);
    }

}
