/*
 * Click handler that closes the picture panel and opens the photo preview screen for the current
 * image.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MicroblogInputPreviewClickListener implements OnClickListener {

	final MicroblogInput input;

	MicroblogInputPreviewClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		input.cameraButton.setSelected(false);
		input.picGalleryButton.setSelected(false);
		input.upImageView.setSelected(false);

		input.setPanelMode(-1);
		Intent intent = new Intent();
		intent.setClass(input, MicroblogPhotoPreviewActivity.class);
		// The preview receives the current imagePath, which is empty after a clear.
		intent.putExtra("imgRealPath", input.imagePath);
		// Request code 2 routes the preview's result back to the input screen's result handling.
		input.startActivityForResult(intent, 2);
	}
}
