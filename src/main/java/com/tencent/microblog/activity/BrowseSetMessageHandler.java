/*
 * Runs queued messages for the settings activity on the handler's thread. A what=0 message carries
 * two ints that go straight to applyTextSize(arg1, arg2), and every other code is ignored.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;

class BrowseSetMessageHandler extends Handler {

    final BrowseSetActivity activity;

    BrowseSetMessageHandler(BrowseSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        switch (what) {

        // 设置项
            case 0:
                activity.applyTextSize(message.arg1, message.arg2);
                break;

            default:
                break;
        }
    }
}
