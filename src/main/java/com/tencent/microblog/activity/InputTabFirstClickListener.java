package com.tencent.microblog.activity;

import android.view.View;

class InputTabFirstClickListener implements View.OnClickListener {

	final MicroblogInput input;

	InputTabFirstClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		input.presetTabButton.setSelected(false);
		input.mentionTabButton.setSelected(false);
		input.prepareTopicPanel();
		if (input.topicList.size() == 0) {
			input.showPanel(-1);
			input.contentEdit.insertTopicTag();
		} else if (input.currentPanel == 1) {
			input.showPanel(-1);
		} else {
			input.topicTabButton.setSelected(true);
			input.showPanel(1);
		}
	}

}
