package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MicroblogInputClearClickListener implements OnClickListener {

	final MicroblogInput input;

	MicroblogInputClearClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		input.shotButton.setSelected(false);
		input.folderButton.setSelected(false);
		input.previewButton.setSelected(false);

		// Every input button calls selectType with -1 before acting.
		input.selectType(-1);
		// Clears the image and the draft; the paths become empty strings, not null.
		input.pendingImage = null;
		input.imageRealPath = "";
		input.draft.clear();
		input.draft.setText("");
		input.draft.setPath("");
		input.previewContainer.setVisibility(View.GONE);
	}
}
