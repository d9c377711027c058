package com.tencent.microblog.activity;

import com.tencent.microblog.model.MicroblogMsgType;

class MicroblogInputDraftRunnable implements Runnable {

	final MicroblogInput input;

	MicroblogInputDraftRunnable(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void run() {
		// Only ORIGINAL drafts can restore an image, and for them the draft text is the image
		// path.
		input.hasDraftImage = false;
		if (input.draft.getType().equals(MicroblogMsgType.ORIGINAL)) {
			input.hasDraftImage = input.draft.hasImage();
			if (input.hasDraftImage) {
				input.pendingImage = input.draft.getImage(input);
				input.imageRealPath = input.draft.getText();
				input.imagePath = input.imageRealPath;
				input.refreshView();
			}
		}
		
		// inputText is read after binding, so it holds the draft's text.
		input.editor.bindDraft(input.draft);
		input.inputText = input.editor.getEditableText().toString();
	}
}
