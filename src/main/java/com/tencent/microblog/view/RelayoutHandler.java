/*
 * Handler that requests a fresh layout of its RejustableLayout for any message, whatever its
 * content.
 */
package com.tencent.microblog.view;

import android.os.Handler;
import android.os.Message;

class RelayoutHandler extends Handler {
	final RejustableLayout layout;

	RelayoutHandler(RejustableLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		layout.requestLayout();
	}
}
