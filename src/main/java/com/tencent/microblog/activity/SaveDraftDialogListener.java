/*
 * Dialog handler that saves the post as a hidden draft when its text, photo, location flag or
 * location differ from the starting values. It then trims the draft store and closes the screen.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class SaveDraftDialogListener implements DialogInterface.OnClickListener {

	final MicroblogInput input;

	SaveDraftDialogListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When skipSave is already set, nothing is saved or trimmed and the screen just finishes.
		if (!input.skipSave) {
			String draft = input.inputEdit.getText().toString();
			if (!draft.equals(input.initialText)
					|| input.initialPhoto != input.draft
							.isPhoto()
					|| input.locationSet != input.draft.isLocationSet()
					|| !input.draft.getLocation().equals(
							input.gpsInfo)) {
				input.draft.setTextWithDefaults(draft);
				input.draft.setVisible(false);
				input.draftSaved = input.draftManager.saveDraftMsg(input.draft);
			}
			input.draftManager.trimDrafts();
		}
		input.skipSave = true;
		input.finish();
	}

}
