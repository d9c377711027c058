/*
 * Click handler that forwards every click straight to MicroblogInput.toggleInput, with no checks
 * of its own.
 */
package com.tencent.microblog.activity;

import android.view.View;

class InputToggleClickListener implements View.OnClickListener {

	final MicroblogInput input;

	InputToggleClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		input.toggleInput();
	}

}
