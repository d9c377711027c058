/*
 * Send-button handler that gathers topics from the typed text before the post is sent, so sendPost
 * sees them.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MicroblogInputSendClickListener implements OnClickListener {

	final MicroblogInput input;

	MicroblogInputSendClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		input.addTopicsFromInput();
		input.sendPost();
	}
}
