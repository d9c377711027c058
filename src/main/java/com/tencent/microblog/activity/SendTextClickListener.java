/*
 * Click handler that trims the text field's contents and passes them to MicroblogInput.insertInput
 * with 0 as the first argument. Blank text arrives as an empty string.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.EditText;

class SendTextClickListener implements View.OnClickListener {

	final MicroblogInput input;
	final EditText textField;

	SendTextClickListener(MicroblogInput input, EditText textField) {
		this.input = input;
		this.textField = textField;
	}

	@Override
	public void onClick(View v) {
		String content = textField.getText().toString().trim();
		input.insertInput(0, content);
	}

}
