/*
 * Retries updateTitle every 2.5 seconds until it returns true.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;

class HomeMsgRetryHandler extends Handler {
    final HomeMsgListActivity activity;

    HomeMsgRetryHandler(HomeMsgListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The post-increment compares first, so starting from hintShown 0 this allows ten delayed
        // retries.
        if(!activity.updateTitle() && activity.hintShown++ < 10)
            sendEmptyMessageDelayed(0, 2500L);
    }
}
