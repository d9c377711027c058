/*
 * Click handler that deselects the three picture buttons, closes the open panel, then opens the
 * photo preview in "shot" mode.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MicroblogInputShotClickListener implements OnClickListener {

	final MicroblogInput input;

	MicroblogInputShotClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		input.cameraButton.setSelected(false);
		input.picGalleryButton.setSelected(false);
		input.upImageView.setSelected(false);

		input.setPanelMode(-1);
		input.openPhotoPreview("shot");
	}
}
