/*
 * Removes one avatar entry view from the scroller's container and relayouts it, then sends the
 * scroll handler message 2 with the removed index in arg1.
 */
package com.tencent.microblog.component;

import android.os.Message;
import android.view.View;

class AvatarRemoveViewRunnable implements Runnable {
	final AvatarListScroller scroller;
	final View view;
	final int index;
	
	AvatarRemoveViewRunnable(AvatarListScroller ref, View view, int index) {
		scroller = ref;
		this.view = view;
		this.index = index;
	}
	
	@Override
	public void run() {
		final AvatarListScroller ref = scroller;
		ref.container.removeView(view);
		ref.container.requestLayout();
		
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = index;
		ref.scrollHandler.sendMessage(msg);
	}
}
