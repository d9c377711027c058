/*
 * Click handler that only closes whatever selection panel is open, using panel mode -1.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MicroblogInputResetClickListener implements OnClickListener {

	final MicroblogInput input;

	MicroblogInputResetClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		input.setPanelMode(-1);
	}
}
