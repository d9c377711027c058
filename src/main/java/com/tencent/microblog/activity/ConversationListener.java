/*
 * Turns layout bound changes into messages for the conversation handler, with top in arg1 and
 * bottom in arg2.
 */
package com.tencent.microblog.activity;

import android.os.Message;

import com.tencent.microblog.component.BoundsListener;

class ConversationListener implements BoundsListener {

	final ConversationActivity activity;

	ConversationListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBoundsChanged(int left, int top, int right, int bottom) {
		Message msg = new Message();
		// what holds keyboardShown as it was before the reset below, so only the first change
		// after it is set to 1 carries 1.
		msg.what = ConversationActivity.keyboardShown;

		if (ConversationActivity.keyboardShown == 1) {
			if (bottom != 0) {
				// Records the top minus bottom gap only while sInitFlag is 0, e.g. top 800 and
				// bottom 500 store 300 and later changes keep it.
				if (top > bottom && ConversationActivity.sInitFlag == 0) {
					ConversationActivity.sInitFlag = top - bottom;
				}
			}
			ConversationActivity.keyboardShown = 0;
		}
		msg.arg1 = top;
		msg.arg2 = bottom;
		activity.handler5.sendMessage(msg);
	}

}
