package com.tencent.microblog.activity;

import android.view.View;

class InputTabThirdClickListener implements View.OnClickListener {

	final MicroblogInput input;

	InputTabThirdClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		input.presetTabButton.setSelected(false);
		input.topicTabButton.setSelected(false);
		if (input.currentPanel == 0) {
			input.showPanel(-1);
		} else {
			input.mentionTabButton.setSelected(true);
			input.prepareMentionPanel();
			input.showPanel(0);
		}
	}

}
