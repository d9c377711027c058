/*
 * Captures a boolean and a text once and replays them to an UpdateCallback through onResult.
 * accept casts its argument to UpdateCallback, and because the fields are final, each deliver call
 * passes the same pair.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.UpdateCallback;

/**
 * @file FlagCallback.java
 */
class FlagCallback implements ItemConsumer {

    final MicroblogRequestManager manager;

    final boolean flag;

    final String text;

    FlagCallback(MicroblogRequestManager manager, boolean flag, String text) {
        this.manager = manager;
        this.flag = flag;
        this.text = text;
    }

    public void deliver(UpdateCallback callback) {

        callback.onResult(flag, text);
    }

    @Override
    public void accept(Object data) {

        deliver((UpdateCallback) data);
    }

}
