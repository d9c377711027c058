package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.DataCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;

/**
 * @file LocationErrorCallback.java
 */
class LocationErrorCallback implements ItemConsumer {

    final LocationNotifier owner;

    final int errorCode;

    final int subCode;

    final String message;

    /**
     * The constructor.
     * 
     * @param owner Owner of this callback.
     * @param errorCode Error code.
     * @param subCode Error sub code.
     * @param message Error message.
     */
    LocationErrorCallback(LocationNotifier owner, int errorCode, int subCode, String message) {
        // LocationNotifier passes reqType as errorCode and its own errorCode as subCode. So
        // onStatus receives (reqType, errorCode, message).
        this.owner = owner;
        this.errorCode = errorCode;
        this.subCode = subCode;
        this.message = message;
    }

    public void deliver(DataCallback callback) {

        callback.onStatus(errorCode, subCode, message);
    }

    /**
     * The consumer must be a DataCallback, or the cast throws ClassCastException.
     */
    @Override
    public void accept(Object data) {

        deliver((DataCallback) data);
    }

}
