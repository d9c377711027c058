/*
 * Dialog button handler that closes the input screen without saving. It marks saving as skipped
 * and the draft as not saved, deletes a temporary draft by its id, then finishes.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class ExitConfirmDialogListener implements DialogInterface.OnClickListener {

	final MicroblogInput input;

	ExitConfirmDialogListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		input.skipSave = true;
		input.draftSaved = false;
		if (input.tempDraft) {
			input.draftManager.deleteDraft(input.draft.getDraftId());
		}
		input.finish();
	}

}
