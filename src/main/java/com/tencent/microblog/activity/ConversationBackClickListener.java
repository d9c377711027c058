/*
 * Back-button click handler for ConversationActivity; every click calls setPanelState(-1) on the
 * owning activity.
 */
package com.tencent.microblog.activity;

import android.view.View;

class ConversationBackClickListener implements View.OnClickListener {

	final ConversationActivity activity;
	
	ConversationBackClickListener(ConversationActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onClick(View v) {
		activity.setPanelState(-1);
	}

}
