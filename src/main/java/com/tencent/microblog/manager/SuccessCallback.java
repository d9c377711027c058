/*
 * Reports a successful location fix: deliver calls onData with true, a null second argument and
 * device data read from the manager's location service.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.DataCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;

/**
 * @file SuccessCallback.java
 */
class SuccessCallback implements ItemConsumer {

    final LocationNotifier owner;

    /**
     * The constructor.
     * 
     * @param owner Owner of this callback.
     */
    SuccessCallback(LocationNotifier owner) {
        this.owner = owner;
    }

    public void deliver(DataCallback callback) {

        // Device data is fetched through owner.manager when deliver runs, not at construction, so
        // each listener gets whatever getDeviceData returns at that moment.
        callback.onData(true, null, owner.manager.locationService.getDeviceData());
    }

    @Override
    public void accept(Object data) {

        deliver((DataCallback) data);
    }

}
