/*
 * Click handler that opens the input screen's dialog with id 2 through the activity's
 * managed-dialog mechanism.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MicroblogInputDialogClickListener implements OnClickListener {

	final MicroblogInput input;

	MicroblogInputDialogClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		input.showDialog(2);
	}
}
