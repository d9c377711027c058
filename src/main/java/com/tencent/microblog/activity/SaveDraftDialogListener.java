package com.tencent.microblog.activity;

import android.content.DialogInterface;

class SaveDraftDialogListener implements DialogInterface.OnClickListener {

	final MicroblogInput input;

	SaveDraftDialogListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!input.exiting) {
			String draft = input.contentEdit.getText().toString();
			if (!draft.equals(input.originalText)
					|| input.originalAttachment != input.message
							.getAttachment()
					|| input.originalMode != input.message.getMode()
					|| !input.message.getPoi().equals(
							input.originalPoi)) {
				input.message.setContent(draft);
				input.message.setSending(false);
				input.draftSaved = input.draftManager.saveDraft(input.message);
			}
			input.draftManager.notifyDraftsChanged();
		}
		input.exiting = true;
		input.finish();
	}

}
