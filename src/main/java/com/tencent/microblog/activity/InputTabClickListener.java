/*
 * Toggles the expression panel. A click while panel mode 2 is open closes it; otherwise the topic
 * and at buttons are deselected, the caret saved and mode 2 opened.
 */
package com.tencent.microblog.activity;

import android.view.View;

class InputTabClickListener implements View.OnClickListener {

	final MicroblogInput input;

	InputTabClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		input.topicButton.setSelected(false);
		input.atButton.setSelected(false);
		if (input.panelMode == 2) {
			input.setPanelMode(-1);
		} else {
			// savedSelection keeps the caret end from before the edit box loses focus.
			input.savedSelection = input.inputEdit.getSelectionEnd();
			input.inputEdit.setSelected(false);
			input.inputEdit.clearFocus();
			input.expressionButton.setSelected(true);
			input.setPanelMode(2);
		}
	}

}
