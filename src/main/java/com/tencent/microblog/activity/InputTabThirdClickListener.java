/*
 * At-tab handler: a click while panel mode 0 is open closes it; otherwise it selects the at
 * button, loads users and opens panel mode 0.
 */
package com.tencent.microblog.activity;

import android.view.View;

class InputTabThirdClickListener implements View.OnClickListener {

	final MicroblogInput input;

	InputTabThirdClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		input.expressionButton.setSelected(false);
		input.topicButton.setSelected(false);
		if (input.panelMode == 0) {
			input.setPanelMode(-1);
		} else {
			input.atButton.setSelected(true);
			input.loadUsers();
			input.setPanelMode(0);
		}
	}

}
