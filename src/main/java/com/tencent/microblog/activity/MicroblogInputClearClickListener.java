/*
 * Clear-button handler that empties the whole post: text, label and attached picture, along with
 * the panel and button states.
 */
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
		input.cameraButton.setSelected(false);
		input.picGalleryButton.setSelected(false);
		input.upImageView.setSelected(false);

		input.setPanelMode(-1);
		// The bitmap, image path and the draft's photo are all dropped, so no picture is left
		// attached.
		input.bitmap = null;
		input.imagePath = "";
		input.draft.detachPhoto();
		input.draft.setText("");
		input.draft.setLabel("");
		input.picViewLayout.setVisibility(View.GONE);
	}
}
