/*
 * Scrolls the owning LookAroundList's list view back to its first row whenever it receives a
 * message, whatever the message holds.
 */
package com.tencent.microblog.timeline;

import android.os.Handler;
import android.os.Message;

class ScrollToTopHandler extends Handler {

    final LookAroundList owner;

    ScrollToTopHandler(LookAroundList obj) {
        owner = obj;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.listView.setSelection(0);
    }
}
