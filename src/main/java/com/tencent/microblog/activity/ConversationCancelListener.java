/*
 * Dialog button handler for ConversationActivity that closes the dialog it belongs to and changes
 * no activity state.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class ConversationCancelListener implements DialogInterface.OnClickListener {

	final ConversationActivity activity;
	
	ConversationCancelListener(ConversationActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
