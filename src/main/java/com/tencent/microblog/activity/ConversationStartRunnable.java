/*
 * Marks the keyboard as shown through the static keyboardShown flag, then opens the soft keyboard
 * for the conversation's input field, using the MicroblogTab instance.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.utils.Utils;

class ConversationStartRunnable implements Runnable {

	final ConversationActivity activity;
	
	 ConversationStartRunnable(ConversationActivity instance) {
		this.activity = instance;
	}

	@Override
	public void run() {
		ConversationActivity.keyboardShown = 1;
		Utils.showKeyboard(MicroblogTab.getInstance(), activity.inputEdit);
	}

}
