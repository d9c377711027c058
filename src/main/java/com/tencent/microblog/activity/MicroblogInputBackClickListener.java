/*
 * Back-button handler for the input screen: it first closes an open selection panel, and only with
 * no panel open does it leave the screen.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MicroblogInputBackClickListener implements OnClickListener {

	final MicroblogInput input;

	MicroblogInputBackClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		if (input.selectItemPanel.getVisibility() == View.VISIBLE) {
			input.setPanelMode(-1);
		} else {
			// Result code 3 is set before the close request so the caller receives it.
			input.setResult(3);
			input.onCloseRequested();
		}
	}
}
