/*
 * List dialog handler that maps the chosen item to a photo source: item 0 opens the preview with
 * "shot" and item 1 with "folder". Any other index does nothing.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {

	final MicroblogInput input;

	PhotoSourceDialogListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			input.openPhotoPreview("shot");
			break;
		case 1:
			input.openPhotoPreview("folder");
			break;
		default:
			break;
		}
	}

}
