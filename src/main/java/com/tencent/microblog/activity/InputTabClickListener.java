package com.tencent.microblog.activity;

import android.view.View;

class InputTabClickListener implements View.OnClickListener {

	final MicroblogInput input;

	InputTabClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		input.topicTabButton.setSelected(false);
		input.mentionTabButton.setSelected(false);
		if (input.currentPanel == 2) {
			input.showPanel(-1);
		} else {
			input.selectionEnd = input.contentEdit.getSelectionEnd();
			input.contentEdit.setSelected(false);
			input.contentEdit.clearFocus();
			input.presetTabButton.setSelected(true);
			input.showPanel(2);
		}
	}

}
