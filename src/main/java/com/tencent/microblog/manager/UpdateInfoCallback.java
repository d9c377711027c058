/*
 * Replays an update-check outcome, a numeric code and a MicroblogCheckForUpdate model, to an
 * UpdateCallback's onUpdateInfo; accept casts its Object argument to UpdateCallback.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.UpdateCallback;
import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;

/**
 * @file UpdateInfoCallback.java
 */
class UpdateInfoCallback implements ItemConsumer {

    final MicroblogRequestManager manager;

    final int code;

    final MicroblogCheckForUpdate update;

    UpdateInfoCallback(MicroblogRequestManager manager, int code, MicroblogCheckForUpdate update) {
        this.manager = manager;
        this.code = code;
        this.update = update;
    }

    public void deliver(UpdateCallback callback) {

        // Both values pass through unchanged, and this class reads neither, so a null update
        // reaches the listener as it is.
        callback.onUpdateInfo(code, update);
    }

    @Override
    public void accept(Object data) {

        deliver((UpdateCallback) data);
    }

}
