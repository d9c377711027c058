package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MicroblogInputFolderClickListener implements OnClickListener {

	final MicroblogInput input;

	MicroblogInputFolderClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View view) {

		// Same reset as the shot and preview buttons, then starts the "folder" source instead.
		input.shotButton.setSelected(false);
		input.folderButton.setSelected(false);
		input.previewButton.setSelected(false);

		input.selectType(-1);
		input.startSource("folder");
	}
}
