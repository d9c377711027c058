/*
 * Dialog button handler that empties the post input box by clearing its editable text in place.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class ClearInputDialogListener implements DialogInterface.OnClickListener {
	final MicroblogInput input;

	ClearInputDialogListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		input.inputEdit.getEditableText().clear();
	}

}
