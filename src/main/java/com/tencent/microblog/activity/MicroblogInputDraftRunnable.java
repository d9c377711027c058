package com.tencent.microblog.activity;

import com.tencent.microblog.model.MicroblogMsgType;

class MicroblogInputDraftRunnable implements Runnable {

	final MicroblogInput input;

	MicroblogInputDraftRunnable(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void run() {
		// Only ORIGINAL drafts can restore an image, and for them the draft label is the image
		// path.
		input.initialPhoto = false;
		if (input.draft.getCurrentType().equals(MicroblogMsgType.ORIGINAL)) {
			input.initialPhoto = input.draft.isPhoto();
			if (input.initialPhoto) {
				input.bitmap = input.draft.loadImage(input);
				input.originalLabel = input.draft.getLabel();
				input.imagePath = input.originalLabel;
				input.updatePhotoPreview();
			}
		}
		
		// initialText is read after binding, so it holds the draft's text.
		input.inputEdit.showDraftMsg(input.draft);
		input.initialText = input.inputEdit.getEditableText().toString();
	}
}
