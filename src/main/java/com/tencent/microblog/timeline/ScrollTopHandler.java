/*
 * Scrolls the list of the PublishCallback's owner to its first row when a message arrives.
 */
package com.tencent.microblog.timeline;

import android.os.Handler;
import android.os.Message;

class ScrollTopHandler extends Handler {
	final PublishCallback host;
	ScrollTopHandler(PublishCallback host) {
		this.host = host;
	}
	
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        host.owner.listView.setSelection(0);
    }
}
