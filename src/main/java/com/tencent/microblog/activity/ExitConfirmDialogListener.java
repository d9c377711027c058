package com.tencent.microblog.activity;

import android.content.DialogInterface;

class ExitConfirmDialogListener implements DialogInterface.OnClickListener {

	final MicroblogInput input;

	ExitConfirmDialogListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		input.exiting = true;
		input.draftSaved = false;
		if (input.fromDraft) {
			input.draftManager.deleteDraft(input.message.getId());
		}
		input.finish();
	}

}
