/*
 * Topic tab handler: reloads topics, then toggles panel mode 1 and the topic button's selection.
 * When there are no topics, it calls insertTopic on the edit box instead.
 */
package com.tencent.microblog.activity;

import android.view.View;

class InputTabFirstClickListener implements View.OnClickListener {

	final MicroblogInput input;

	InputTabFirstClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		input.expressionButton.setSelected(false);
		input.atButton.setSelected(false);
		input.loadTopics();
		// An empty topic list closes any open panel rather than opening panel mode 1.
		if (input.topics.size() == 0) {
			input.setPanelMode(-1);
			input.inputEdit.insertTopic();
		} else if (input.panelMode == 1) {
			input.setPanelMode(-1);
		} else {
			input.topicButton.setSelected(true);
			input.setPanelMode(1);
		}
	}

}
